/*
 * Base activity that sets the shared font on creation, reports pause and resume to the hybrid base
 * manager, and serves web file-upload requests through the camera or the image picker. A WebView
 * client hands a callback to launchFileChooser (one Uri) or showFileChooser (Uri array), and
 * startImageCapture stores a fresh camera output Uri in cameraImageUri before launching with
 * request code 6000 or 6001. onActivityResult matches that code, gives the picked or captured Uri
 * to the pending callback, clears it, and posts a CachePhotoRemover five seconds later. The
 * startHybrid helpers and their aliases each forward a fixed screen code to SKSHybridManager.
 */
package kr.co.pelnolin.android.smartbranch.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.pelnolin.finlab.app.appiron.CachePhotoRemover;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * BaseActvity
 *
 * 애플리케이션 기본 Activity
 * 모든 Activity가 상속받아야 하는 기본 클래스
 *
 * 주요 기능:
 * - 공통 폰트 적용
 * - 하이브리드 화면 전환 처리
 */
public class BaseActvity extends Activity {

    // ============================================================
    // 하이브리드 WebView 관련 변수
    // ============================================================
    public FrameLayout frameLayout;
    /**
     * onActivityResult uses these codes to tell which callback field to answer, so a subclass
     * launching its own activities must not reuse 6000 or 6001 or its result is handled here as an
     * upload.
     */
    private final int requestCodeSingle = 6000;   // Single 파일 업로드 요청 코드
    private final int requestCodeMulti = 6001;    // Multi 파일 업로드 요청 코드
    /**
     * A held callback is answered once, with a Uri or null, and then set to null so it is never
     * answered twice.
     */
    public ValueCallback<Uri> filePathCallback;   // Single 파일 업로드 콜백
    public ValueCallback<Uri[]> filePathCallbacks; // Multi 파일 업로드 콜백
    /**
     * Set on every launch so that a camera result carrying no data Uri can still be resolved; the
     * next launch overwrites it.
     */
    private Uri cameraImageUri = null;            // 카메라 촬영 이미지 URI

    /**
     * 캐시 삭제 작업에서 사용하는 카메라 이미지 URI 접근자
     */
    public static Uri getCameraImageUri(BaseActvity actvity) {
        return actvity.cameraImageUri;
    }

    /***********************************************************************
     * 하이브리드 처리 (사용 X)
     **********************************************************************/
    public void handleHybridMessage(Message msg) {
    }

    public void handleWebView(WebView mWebview) {
    }

    /***********************************************************************
     * 생명주기 관련
     * onCreate
     * onNewIntent
     * onPause
     * onResume
     * onDestroy
     **********************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Typeface font;
        try {
            // createFromAsset throws when the asset cannot be loaded, so the catch falls back to
            // Typeface.DEFAULT and FontManager never receives a null font before subclasses read
            // it in their own onCreate.
            font = Typeface.createFromAsset(getAssets(), "NANUMGOTHIC.TTF");
        } catch (Exception e) {
            e.printStackTrace();
            font = Typeface.DEFAULT;
        }
        FontManager.setFont(font);
        SKSLog.e(">>>>>>>>> onCreate");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SKSLog.e(">>>>>>>>> onNewIntent");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with setResume in onResume, so every subclass reports both states to the shared
        // manager without overriding these methods.
        SKSHybridBaseManager.getInstance().setPause();
        SKSLog.e(">>>>>>>>> onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        SKSHybridBaseManager.getInstance().setResume();
        SKSLog.e(">>>>>>>>> onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SKSLog.e(">>>>>>>>> onDestroy");
    }

    /***********************************************************************
     * 하이브리드 유틸
     **********************************************************************/
    public void startHybrid8() {
        // Each helper passes this activity, a fixed screen code string and null extras to the same
        // startHybrid call; they differ only in the code.
        SKSHybridManager.getInstance().startHybrid(this, "8", null);
    }

    public void startHybrid9() {
        SKSHybridManager.getInstance().startHybrid(this, "9", null);
    }

    public void startHybrid2() {
        SKSHybridManager.getInstance().startHybrid(this, "2", null);
    }

    public void startHybrid3() {
        SKSHybridManager.getInstance().startHybrid(this, "3", null);
    }

    public void startHybridS() {
        SKSHybridManager.getInstance().startHybrid(this, "S", null);
    }

    public void startHybrid7() {
        SKSHybridManager.getInstance().startHybrid(this, "7", null);
    }

    public void startHybrid10() {
        SKSHybridManager.getInstance().startHybrid(this, "10", null);
    }

    /**
     * 파일 피커 - Single File
     */
    // The screens' own names for the hybrid screens above.
    public void startCertCenter() { startHybrid3(); }

    /**
     * Goes through startCertCenter to startHybrid3, so both names start the screen with code "3".
     */
    public void openCenter() { startCertCenter(); }

    public void startMobileOtp() { startHybrid8(); }

    public void startWople() { startHybrid7(); }

    public void startSimpleSign() { startHybrid10(); }

    public void launchFileChooser(ValueCallback<Uri> filePathCallback, boolean isCapture) {
        // 이전 콜백이 남아있으면 정리
        if (this.filePathCallback != null) {
            // A still-pending request is closed with null before its callback is replaced, so the
            // earlier request does not stay open.
            this.filePathCallback.onReceiveValue(null);
        }
        this.filePathCallback = filePathCallback;

        startImageCapture(requestCodeSingle, isCapture);
    }

    /**
     * 파일 피커 - Multi File
     */
    public void showFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // 이전 콜백이 남아있으면 정리
        if (this.filePathCallbacks != null) {
            this.filePathCallbacks.onReceiveValue(null);
        }
        this.filePathCallbacks = filePathCallback;

        // Only isCaptureEnabled is read from the params; the picker launched is always for images.
        startImageCapture(requestCodeMulti, fileChooserParams.isCaptureEnabled());
    }

    /**
     * 카메라 촬영 또는 이미지 선택 화면 시작
     *
     * @param requestCode 요청 코드
     * @param isCapture 카메라 촬영 활성화 여부
     */
    @SuppressLint("SimpleDateFormat")
    private void startImageCapture(int requestCode, boolean isCapture){
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named Photo_yyyyMMdd_HHmmss.jpg, so two launches within the same second get
        // the same name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File photoDir = getFilesDir();
            File photo = new File(photoDir, "Photo_" + timeStamp + ".jpg");
            String authority = getApplicationContext().getPackageName() + ".fileprovider";
            cameraImageUri = FileProvider.getUriForFile(this, authority, photo);
        } else {
            // Before Android 7.0 the photo goes in a FileUpload folder under the public Pictures
            // directory, created when absent, and is passed as a plain file Uri.
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                    , "FileUpload");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }

            File file = new File(imageStorageDir + File.separator + "Photo_" + timeStamp + ".jpg");
            cameraImageUri = Uri.fromFile(file);
        }
        // With EXTRA_OUTPUT the camera app writes the image to cameraImageUri and usually returns
        // no data Uri, which is why onActivityResult falls back to this field.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // true opens the camera alone; false opens a chooser of the gallery pick with the camera
        // added as an extra choice, both under the same request code.
        if (isCapture) {
            startActivityForResult(captureIntent, requestCode);
        } else {
            Intent pickIntent = new Intent(Intent.ACTION_PICK);
            pickIntent.setType(MediaStore.Images.Media.CONTENT_TYPE);
            pickIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            Intent chooser = Intent.createChooser(pickIntent, "원하는 방식을 선택하세요.");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
            startActivityForResult(chooser, requestCode);
        }
    }


    /**
     * 캐시된 파일 삭제
     *
     * @param isCamera 카메라 촬영 여부
     */
    private void removeCachePhoto(boolean isCamera) {

        SKSLog.e(">>>>>>>> removeCachePhoto start");

        Handler handler = new Handler();
        // The photo cleanup runs 5000 ms later on this thread's looper, with this activity and the
        // camera flag.
        handler.postDelayed(new CachePhotoRemover(this, isCamera), 5000L);
        SKSLog.e(">>>>>>>> removeCachePhoto end");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays false on cancel, so cleanup is told no camera photo was taken.
        boolean isCamera = false;
        // Single File 업로드 결과 처리
        if (requestCode == requestCodeSingle) {
            if (resultCode == Activity.RESULT_OK) {
                // 갤러리 또는 카메라 결과 처리
                Uri result = (data != null && data.getData() != null) ? data.getData() : cameraImageUri;

                // 카메라로 촬영한 경우 (data가 null이거나 getData()가 null)
                isCamera = (data == null || data.getData() == null);

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            } else {
                // 사용자가 취소한 경우
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }

            // Runs after both success and cancel.
            removeCachePhoto(isCamera);
        }

        // Multi File 업로드 결과 처리
        else if (requestCode == requestCodeMulti) {
            if (resultCode == RESULT_OK) {
                // Intent가 없으면 카메라로 촬영한 것
                if (data == null) {
                    // An empty Intent lets getData and setData below run without a null check.
                    data = new Intent();
                }

                // 카메라로 촬영한 경우 (getData()가 null)
                isCamera = (data.getData() == null);

                // 카메라 촬영 결과인 경우 data에 URI 설정
                if (data.getData() == null) {
                    data.setData(cameraImageUri);
                }

                if (filePathCallbacks != null) {
                    // With RESULT_OK and a data Uri this yields a one-element array holding that
                    // Uri.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                    // 업로드된 파일 결과를 WebView에 전달
                    filePathCallbacks.onReceiveValue(results);
                    filePathCallbacks = null;
                }

            } else {
                // 사용자가 취소한 경우
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                // A cancel on the multi-file path also answers and clears any pending single-file
                // callback.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }

            removeCachePhoto(isCamera);

        }
        // Called last, so super sees the Intent possibly replaced above and carrying the camera
        // Uri, not the original data.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
