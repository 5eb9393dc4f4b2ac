package kr.co.pelnolin.finlab.utility.define;

/**
 * JSON keys of the hybrid bridge (web page <-> native) and the result codes it reports.
 */
public class SKSHybridParamDef
{
	public static final String PARAM_1 = "param1";
	public static final String PARAM_2 = "param2";
	public static final String PARAM_3 = "param3";
	public static final String PARAM_4 = "param4";
	public static final String PARAM_5 = "param5";
	public static final String PARAM_6 = "param6";
	public static final String PARAM_7 = "param7";
	public static final String PARAM_8 = "param8";
	public static final String PARAM_9 = "param9";
	public static final String PARAM_10 = "param10";
	public static final String PARAM_11 = "param11";
	public static final String PARAM_ACTION_ID = "action_id";
	public static final String PARAM_AUTH_CODE = "auth_code";
	public static final String PARAM_AUTO_LOGIN = "auto_login";
	public static final String PARAM_BIO = "bio";
	public static final String PARAM_BIO_DN_INFO_S = "bio_dn_info_s";
	public static final String PARAM_BIO_DN_S = "bio_dn_s";
	public static final String PARAM_BODY = "body";
	public static final String PARAM_BRIDGE = "bridge";
	public static final String PARAM_CALLBACK = "callback";
	public static final String PARAM_CALLBACK_FULL = "callback_full";
	public static final String PARAM_CANCEL = "cancel";
	public static final String PARAM_CLOSE = "close";
	public static final String PARAM_CODE = "cd";
	public static final String PARAM_DATA = "data";
	public static final String PARAM_DN = "dn";
	public static final String PARAM_DN_INFO_S = "dn_info_s";
	public static final String PARAM_DN_S = "dn_s";
	public static final String PARAM_DTO = "dto";
	public static final String PARAM_ENCRYPT = "encrypt";
	public static final String PARAM_HINT = "hint";
	public static final String PARAM_HTML = "html";
	public static final String PARAM_ICON = "icon";
	public static final String PARAM_ID = "id";
	public static final String PARAM_LATITUDE = "latitude";
	public static final String PARAM_LENGTH = "length";
	public static final String PARAM_LOCK = "lock";
	public static final String PARAM_LOG = "log";
	public static final String PARAM_LOGIN = "$login";
	public static final String PARAM_LONGITUDE = "longitude";
	public static final String PARAM_MAIN = "main";
	public static final String PARAM_MESSAGE = "message";
	public static final String PARAM_NUMBER = "number";
	public static final String PARAM_OK = "ok";
	public static final String PARAM_OTP = "otp";
	public static final String PARAM_OTP_LENGTH = "otp_length";
	public static final String PARAM_OUTPUT = "output";
	public static final String PARAM_PASSWORD = "password";
	public static final String PARAM_PASSWORD_1 = "password_1";
	public static final String PARAM_PASSWORD_2 = "password_2";
	public static final String PARAM_PASSWORD_3 = "password_3";
	public static final String PARAM_PATTERN = "pattern";
	public static final String PARAM_PTEXT = "ptext";
	public static final String PARAM_RANDOM = "random";
	public static final String PARAM_RANDOM_NUMBER = "random_number";
	public static final String PARAM_REFER_CODE = "refer_code";
	public static final String PARAM_RVALUE = "rvalue";
	public static final String PARAM_SECURITY_NUM = "security_num";
	public static final String PARAM_SIGN = "sign";
	public static final String PARAM_SIGN_TYPE = "sign_type";
	public static final String PARAM_SKS_SIGN = "sks_sign";
	public static final String PARAM_STATUS = "status";
	public static final String PARAM_TEXT = "text";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_TOKEN = "token";
	public static final String PARAM_TX = "tx";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_URI = "uri";
	public static final String PARAM_URL = "url";

	public static final String RESULT_SUCCESS = "1";
	public static final String RESULT_ERROR_2 = "2";
	public static final String RESULT_ERROR_3 = "3";
	public static final String RESULT_ERROR_4 = "4";
	public static final String RESULT_ERROR_5 = "5";
	public static final String RESULT_ERROR_6 = "6";
	public static final String RESULT_ERROR_7 = "7";
	public static final String RESULT_ERROR_8 = "8";
	public static final String RESULT_ERROR_9 = "9";
}
