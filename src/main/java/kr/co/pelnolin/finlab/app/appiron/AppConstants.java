package kr.co.pelnolin.finlab.app.appiron;

/**
 * 애플리케이션 상수 정의 클래스
 *
 * <p>코드 값, 시작 링크 키, 서버 URL 등 앱 전반에서 사용하는 상수를 정의한다.</p>
 */
public class AppConstants {

    public static final String CODE_10 = "10";
    public static final String CODE_9 = "9";
    public static final String CODE_8 = "8";
    public static final String CODE_7 = "7";
    public static final String CODE_6 = "6";
    public static final String CODE_5= "5";
    public static final String CODE_4 = "4";
    public static final String CODE_3 = "3";
    public static final String CODE_2 = "2";
    public static final String CODE_1 = "1";
    public static final String CODE_S = "S";
    public static final String CODE_0= "0";

    /** 시작 링크 키 */
    public static final String START_LINK_KEY = "START_LINK";

    /**  운영 서버 URL  */
    public static final String PROD_URL = "https://www.securities.example/main/index.cmd?templetPass=N";
    /**  개발 서버 URL  */
    public static final String DEV_URL = "https://dev.securities.example/main/index.cmd?templetPass=N";
    /**  테스트 서버 URL */
    public static final String TEST_URL = "https://test.securities.example/main/index.cmd?templetPass=N";

}
