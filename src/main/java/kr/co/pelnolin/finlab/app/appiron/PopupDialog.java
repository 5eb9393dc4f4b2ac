package kr.co.pelnolin.finlab.app.appiron;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.finlab.utility.manager.FontManager;

/**
 * 설정/종료 버튼을 가진 팝업 다이얼로그
 *
 * <p>취소할 수 없는 커스텀 다이얼로그로,
 * 버튼 클릭 결과는 {@link AuthResultListener}로 전달된다.</p>
 */
public class PopupDialog extends Dialog {

    private AuthResultListener listener;

    /**
     * 생성자
     *
     * @param context 애플리케이션 컨텍스트
     */
    public PopupDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 배경 투명 처리
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.popup_joopasoo);
        setCancelable(false);

        try {
            ((TextView) findViewById(kr.co.pelnolin.finlab.base.R.id.textCancelView)).setTypeface(FontManager.getFont());
            ((TextView) findViewById(kr.co.pelnolin.finlab.base.R.id.textOkView)).setTypeface(FontManager.getFont());
        } catch (Exception e) {

        }

        ((LinearLayout) findViewById(R.id.btnSetting)).setOnClickListener(new ConfirmClickListener(this));
        ((LinearLayout) findViewById(R.id.btnDestroy)).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * 결과 리스너 설정
     *
     * @param listener 리스너
     */
    public void setListener(AuthResultListener listener) {
        this.listener = listener;
    }

    /**
     * 리스너 조회
     *
     * @param dialog PopupDialog
     * @return 설정된 리스너
     */
    public static AuthResultListener getListener(PopupDialog dialog) {
        return dialog.listener;
    }
}
