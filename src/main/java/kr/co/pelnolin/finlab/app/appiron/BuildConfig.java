package kr.co.pelnolin.finlab.app.appiron;

/**
 * 빌드 설정 클래스
 *
 * <p>빌드 타입, 버전 등 빌드 정보를 제공한다.</p>
 */
public final class BuildConfig {

    /** 디버그 빌드 여부 */
    public static final boolean DEBUG = false;

    /** 애플리케이션 ID */
    public static final String APPLICATION_ID = "kr.co.pelnolin.android.smartbranch";

    /** 빌드 타입 (debug, release 등) */
    public static final String BUILD_TYPE = "release";

    /** 버전명 */
    public static final String VERSION_NAME = "2.06.05";

    /** 버전 코드 */
    public static final int VERSION_CODE = 206052;
}
