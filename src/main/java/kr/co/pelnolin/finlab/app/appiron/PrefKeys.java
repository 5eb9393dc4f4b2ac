package kr.co.pelnolin.finlab.app.appiron;

/**
 * Preference key strings; renaming one orphans values already stored under the old key.
 */
public class PrefKeys {
    /**
     * 튜토리얼 확인 여부 키
     */
    public static final String KEY_TUTORIAL = "KeyTutorial";

    /**
     * 메뉴바 비활성화 옵션 키
     */
    public static final String KEY_MENU_OFF = "KeyMenuOff";
}
