package com.raltetix.rc.rcve.core.connection;

/**
 * 서버 연결 과정의 프로토콜 이벤트 리스너.
 * 
 * <p>{@link com.raltetix.rc.rcve.core.connection.ProtocolSession}에서 서버와 연결하는 과정에 이벤트를 발생한다.
 */
public interface SessionCallbacks {

    /**
     * 최초 성공 시.
     */
    void onConnected();

    /**
     * 데이터 수신 시.
     */
    void onData(byte[] data, int size);

    /**
     * 접속 종료 시.
     */
    void onClosed();

    void onReady();
}
