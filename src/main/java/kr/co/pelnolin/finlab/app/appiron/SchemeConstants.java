package kr.co.pelnolin.finlab.app.appiron;

/**
 * Bare URI scheme names, lowercase and without ":" or "//"; compare them against the scheme part
 * of a URI only.
 */
public class SchemeConstants {
    /**
     * 원격 상담 스키마
     */
    public static final String SCHEME_REMOTECALL = "remotecall";

    /**
     * 전자 서명 스키마
     */
    public static final String SCHEME_SIGN = "sign";

    /**
     * sksapp 스키마
     */
    public static final String SCHEME_SKSAPP = "sksapp";

    /**
     * Intent 스키마
     */
    public static final String SCHEME_INTENT = "intent";

    /**
     * 스마트 브랜치 스키마
     */
    public static final String SCHEME_SMARTBRANCH = "smartbranch";

    /**
     * 스토어 이동 스키마
     */
    public static final String SCHEME_MARKET = "market";

    /**
     * safetoken 스키마
     */
    public static final String SCHEME_SAFETOKEN = "safetoken";

    /**
     * 로그인 스키마
     */
    public static final String SCHEME_LOGIN = "login";

    /**
     * 인증서 스키마
     */
    public static final String SCHEME_CERTIFICATE = "certificate";

    /**
     * invest 스키마
     */
    public static final String SCHEME_INVEST = "invest";

    /**
     * 전화 걸기 스키마
     */
    public static final String SCHEME_TEL = "tel";

    /**
     * HTTP 스키마
     */
    public static final String SCHEME_HTTP = "http";

    /**
     * HTTPS 스키마
     */
    public static final String SCHEME_HTTPS = "https";

    /**
     * motp 스키마
     */
    public static final String SCHEME_MOTP = "motp";


}
