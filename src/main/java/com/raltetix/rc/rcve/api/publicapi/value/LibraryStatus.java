package com.raltetix.rc.rcve.api.publicapi.value;

public enum LibraryStatus {
    /**
     * 지원 라이브러리 실행
     */
    LIBRARY_STARTED,

    /**
     * 웹서버와 연결된 상태
     */
    SESSION_CONNECTED,

    /**
     * 웹서버와의 연결이 끊어진 상태
     */
    SESSION_DISCONNECTED,

    /**
     * 지원 라이브러리 종료
     */
    LIBRARY_FINISHED,
}
