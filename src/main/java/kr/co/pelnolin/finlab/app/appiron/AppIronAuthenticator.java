package kr.co.pelnolin.finlab.app.appiron;

import android.content.Context;
import android.util.Log;

import com.barun.appiron.android.AppIron;

/**
 * 앱 위변조 인증 처리 클래스 (AppIron SDK 사용)
 *
 * <p>서버에 등록된 앱인지, 위변조 여부 등을 확인한다.</p>
 *
 * <b>사용 예</b>
 * <pre>
 * AppIronAuthenticator auth = new AppIronAuthenticator();
 * if (auth.authenticate(context)) { ... }
 * </pre>
 *
 */
public class AppIronAuthenticator {

    private final String authUrl = "https://fgnf2.securities.example/appiron_inspect/authCheck.call";

    /** 앱아이론 서버로부터 받은 인증 결과 코드 */
    public String authCode;

    /** 사용자에게 보여줄 인증 오류 메시지 */
    public String authMessage = "";

    /** 파싱된 인증 결과 코드 (정수) */
    public int resultCode = -1;

    /** 인증 결과 플래그 ({@code true}: 통과, {@code false}: 오류 메시지 설정됨) */
    public boolean authPassed = false;

    /** 인증 성공 시 발급된 세션 ID */
    public String sessionId;

    /** 인증 성공 시 발급된 토큰 */
    public String token;

    /** 인증 실패 시 에러 메시지 */
    private String errorMessage = "";

    /**
     * 앱 위변조 인증을 수행한다.
     *
     * <p>AppIron SDK의 {@code authApp()} 호출 후, 결과 코드에 따라
     * 성공/실패 여부를 판단하고 적절한 메시지를 설정한다.</p>
     *
     * @param context 애플리케이션 컨텍스트
     * @return 인증 통과 시 {@code true}, 오류 메시지가 설정된 경우 {@code false}
     */
    public boolean authenticate(Context context) {

        AppIron appiron = AppIron.getInstance(context);
        authCode = appiron.authApp(authUrl);
        Log.e("Auth","######### Auth : "+authCode);

        if (authCode.equals("0000")) {
            // 인증 성공
            sessionId = appiron.getSessionId();
            token = appiron.getToken();
            return true;
        }

        try {
            resultCode = parseResultCode(authCode);
            authPassed = false;

            switch (resultCode) {
                case 0:
                    authPassed = true;
                    break;

                case 1100:
                case 1101:
                case 1102:
                case 1103:
                    authMessage = "통신상태 확인 후 다시 시도해 주십시오, \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 2001:
                    authMessage = "통신상태 확인 후 다시 시도해 주십시오, \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 2004:
                case 2005:
                case 2006:
                case 2007:
                    authMessage = "통신상태 확인 후 다시 시도해 주십시오, \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 3002:
                case 3003:
                case 3004:
                case 3005:
                case 3006:
                case 3007:
                case 3008:
                case 3009:
                case 3010:
                case 3011:
                case 3012:
                case 3013:
                    authMessage = "통신상태 확인 후 다시 시도해 주십시오, \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 5003:
                case 5101:
                    authMessage = "통신상태 확인 후 다시 시도해 주십시오, \n\n 예시금융 앱을 종료합니다.";
                    break;

                // 라이브러리 사용중 오류 메시지
                case 6000:
                case 6001:
                case 6002:
                case 6500:
                case 6600:
                case 6601:
                case 6602:
                case 6900:
                case 7000:
                    authMessage =
                            "라이브러리 사용중 오류 입니다. \n\n " +
                                    "다시 시도해 주십시오. \n\n " +
                                    "예시금융 앱을 종료합니다.";
                    break;

                // ===== 위변조 관련 메시지 =====
                case 9000:
                    authMessage = "가상 Divice가 감지 되었습니다. \n\n 예시금융 앱을 종료합니다.";
                    break;
                case 9001:
                    authMessage = "앱이 위변조 되었습니다. \n\n " +
                            "삭제하신 후 올바른 앱을 다시 설치해 주시기 바랍니다. \n\n " +
                            "예시금융 앱을 종료합니다.";
                    break;
                case 9002:
                    authMessage = "루팅이 감지되었습니다.  \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 9003:
                    authMessage = "앱에 포함된 라이브러리가 위변조 되었습니다. \n\n " +
                            "삭제하신 후 올바른 앱을 다시 설치해 주시기 바랍니다. \n\n " +
                            "예시금융 앱을 종료합니다.";
                    break;

                case 9004:
                    authMessage = "루팅 위험이 감지 되었습니다. \n\n " +
                            "해당 앱을 삭제하신 후 다시 실행해 주시기 바랍니다. \n\n " +
                            "예시금융 앱을 종료합니다.";
                    break;

                case 8000:
                    authMessage = "서버에 등록된 앱이 없습니다. \n\n 예시금융 앱을 종료합니다.";
                    break;
                case 8001:
                    authMessage = "앱을 찾을 수 없습니다. \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 9998:
                    authMessage = "지원하지 않는 메소드 입니다. \n\n 예시금융 앱을 종료합니다.";
                    break;

                case 9999:
                    authMessage = "알수 없는 에러가 발생했습니다. \n\n 예시금융 앱을 종료합니다.";
                    break;

                default:
                    authMessage = "앱 위변조 검사에 실패하였습니다. \n\n 예시금융 앱을 종료합니다.";
                    break;
            }
            if (!authPassed) {
                errorMessage = authMessage;
            }
        } catch (Exception e) {
            authPassed = false;
            authMessage = "앱 위변조 검사에 실패하였습니다. \n\n 예시금융 앱을 종료합니다.";
            errorMessage = authMessage;
        }
        return authPassed;
    }

    /**
     * 인증 실패 시 화면에 표시할 오류 메시지를 반환한다.
     *
     * @return 오류 메시지 문자열
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * 문자열 형태의 결과 코드를 정수로 파싱한다.
     *
     * <p>쉼표 제거, 소수점 처리, 부호 처리 등을 포함한다.</p>
     *
     * @param value 파싱할 문자열 결과 코드
     * @return 파싱된 정수 값
     */
    private int parseResultCode(String value) {
        String str = value.trim().replaceAll(",", "");
        int len = str.length();
        if (len <= 0) return 0;

        if (str.indexOf('.') > 0 && parseDecimal(str) == 0) {
            str = str.substring(0, str.indexOf('.'));
        }

        char ch = str.charAt(0);
        if (ch == '+' || ch == '-') {
            return Integer.parseInt(str.substring(1));
        }
        else
            return Integer.parseInt(str);
    }

    /**
     * 문자열을 실수(double)로 파싱한다.
     *
     * <p>부호 처리 및 선행 소수점(".") 보정을 포함한다.</p>
     *
     * @param value 파싱할 문자열 값
     * @return 파싱된 실수 값
     */
    private double parseDecimal(String value) {
        int len = value.length();
        if (len <= 0) return 0;

        String str = value;
        char ch = str.charAt(0);
        if (ch == '.') {
            str = "0" + str;
        }

        if (ch == '+') {
            return Double.parseDouble(str.substring(1));
        }
        else
            return Double.parseDouble(str);
    }
}
