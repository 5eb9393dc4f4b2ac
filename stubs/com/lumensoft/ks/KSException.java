/*
 * Stand-in (certificate library): the library's error, an error code with its message.
 */
package com.lumensoft.ks;

public class KSException extends Exception {
    public static final int WEAK_PASSWORD = -1001;
    public static final int EMPTY_PASSWORD = -1002;
    public static final int BAD_CERTIFICATE = -2001;
    public static final int NO_KEY_FILE = -2002;
    public static final int WRONG_PASSWORD = -2003;
    public static final int FILE_ERROR = -2004;
    public static final int SIGN_ERROR = -3001;
    public static final int NETWORK_ERROR = -4001;

    public int errorCode;

    public KSException(int code) {
        super(messageOf(code));
        errorCode = code;
    }

    static String messageOf(int code) {
        switch (code) {
            case WEAK_PASSWORD: return "비밀번호는 영문, 숫자, 특수문자를 모두 포함하여 10자리 이상이어야 하며 같은 문자를 3번 이상 연속하여 쓸 수 없습니다.";
            case EMPTY_PASSWORD: return "비밀번호를 입력해주세요.";
            case BAD_CERTIFICATE: return "인증서를 읽을 수 없습니다.";
            case NO_KEY_FILE: return "키 파일이 존재하지 않습니다.";
            case WRONG_PASSWORD: return "인증서 비밀번호가 틀렸습니다.";
            case FILE_ERROR: return "인증서 파일을 저장할 수 없습니다.";
            case SIGN_ERROR: return "전자서명에 실패하였습니다.";
            case NETWORK_ERROR: return "서버에 연결할 수 없습니다.";
            default: return "인증서 처리 중 오류가 발생하였습니다. (" + code + ")";
        }
    }
}
