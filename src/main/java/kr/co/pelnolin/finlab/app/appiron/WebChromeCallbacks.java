package kr.co.pelnolin.finlab.app.appiron;

import android.net.Uri;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient 콜백 인터페이스
 *
 * <p>WebView의 Alert/Confirm 다이얼로그, 파일 선택, 팝업 중계를
 * 네이티브로 위임하기 위한 콜백 인터페이스이다.</p>
 *
 */
public interface WebChromeCallbacks {

    /**
     * 팝업 열기 요청 처리
     *
     * @param resultMessage 팝업을 표시할 WebView 메시지
     */
    void onCreateWindow(Message resultMessage);

    /**
     * 팝업 닫기 요청 처리
     *
     * @param window 닫을 WebView
     */
    void onCloseWindow(WebView window);

    /**
     * JavaScript Alert 콜백
     *
     * @param view    WebView
     * @param url     현재 페이지 URL
     * @param message Alert 메시지
     * @param result  JsResult (확인/취소 처리)
     * @return 처리 완료 여부
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    /**
     * JavaScript Confirm 콜백
     *
     * @param view    WebView
     * @param url     현재 페이지 URL
     * @param message Confirm 메시지
     * @param result  JsResult (확인/취소 처리)
     * @return 처리 완료 여부
     */
    boolean onJsConfirm(WebView view, String url, String message, JsResult result);

    /**
     * 파일 선택 요청 (단일 Uri 콜백)
     *
     * @param filePathCallback 파일 업로드 콜백
     * @param params           추가 플래그
     */
    void openFileChooser(ValueCallback<Uri> filePathCallback, boolean params);

    /**
     * 파일 선택 요청 (Uri 배열 콜백)
     *
     * @param filePathCallback       파일 업로드 콜백
     * @param fileChooserParamsWeb   파일 선택 파라미터
     */
    void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParamsWeb);

    /**
     * 페이지 로딩 진행률 콜백
     *
     * @param newProgress 진행률
     */
    void onProgress(int newProgress);
}
