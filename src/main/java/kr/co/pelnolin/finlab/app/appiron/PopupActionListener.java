package kr.co.pelnolin.finlab.app.appiron;

/**
 * 팝업 액션 리스너 인터페이스
 *
 * <p>팝업의 설정/종료 버튼 클릭 이벤트를 전달한다.</p>
 */
public interface PopupActionListener {

    /** 설정 버튼 클릭 시 호출 */
    void onSettingClick();

    /** 종료 버튼 클릭 시 호출 */
    void onDestroyClick();
}
