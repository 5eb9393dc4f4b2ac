package com.raltetix.rc.rcve.api.publicapi.listener;

/**
 * 지원 라이브러리 실행 후 웹서버와 연결 후 인증응답에 대한 결과를 전달받는 콜백 인터페이스
 */
public interface LibraryIdentityCodeEventListener {

    /**
     * 상대방의 연결 요청에 대해 허락
     */
    public static final int IDENTITY_CODE_ACCEPTED = 0;

    /**
     * 상대방의 연결 요청에 대해 거절
     */
    public static final int IDENTITY_CODE_DECLIED = 1;

    /**
     * 기본값
     */
    public static final int IDENTITY_CODE_DEFAULT = -1;

    /**
     * 지원 라이브러리가 웹서버와 상호 인증 후 인증 결과를 통보받는 콜백 메소드
     * @param code 인증 응답 결과
     */
    void onReceiveIdentityCode(int code);
}
