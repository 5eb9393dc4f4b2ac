package com.raltetix.rc.rcve.api.publicapi.value;

public enum LibraryError {
    /**
     * 유효하지 않은 Context 입력
     */
    ERROR_INVALID_PARAMETER_CONTEXT,

    /**
     * 유효하지 않은 ConnectionConfig 입력
     */
    ERROR_INVALID_PARAMETER_CONNECTION_CONFIG,

    /**
     * 유효하지 않은 ServerAddress 입력
     */
    ERROR_INVALID_PARAMETER_SERVER_ADDRESS_LENGTH,

    /**
     * 유효하지 않은 PortNumber 입력
     */
    ERROR_INVALID_PARAMETER_SERVER_PORT_NUMBER,

    /**
     * 유효하지 않은 PINCode 입력
     */
    ERROR_INVALID_PARAMETER_PIN_CODE,

    /**
     * 권한 요청 거부
     */
    ERROR_DENIED_RUNTIME_PERMISSION,

    /**
     * 카메라 사용가능 유무 체크 실패
     */
    ERROR_NO_FRONT_CAMERA,

    /**
     * 이미 실행중인 지원 라이브러리에 대해 재실행 요청
     */
    ERROR_ALREADY_STARTED_LIBRARY,

    /**
     * 이미 종료된 지원 라이브러리에 대해 재종료 요청
     */
    ERROR_ALREADY_FINISHED_LIBRARY,

    /**
     * 유효하지 않은 네트워크 상태
     */
    ERROR_INVALID_NETWORK_STATUS,

    /**
     * 유효하지 않은 웹서버 URL
     */
    ERROR_INVALID_URL,

    /**
     * 웹서버 접속 시 타임아웃 발생
     */
    ERROR_NETWORK_TIMEOUT,

    /**
     * 웹서버 내부 오류
     */
    ERROR_INTERNAL_SERVER_EXCEPTION,

    /**
     * 유효하지 않은 PINCode 입력
     */
    ERROR_INVALID_PIN_CODE,

    /**
     * 웹서버 인증을 위한 쿼리 전송 중  전송 오류 발생
     */
    ERROR_WEB_QUERY_UNCAUGHT_EXCEPTION,

    /**
     * 웹서버와의 연결 실패
     */
    ERROR_FAILED_TO_CONNECT_SESSION,
}
