package com.raltetix.rc.rcve.api.publicapi.value;

/**
 * 웹서버 연결 및 보안 관련 정보를 담고 있는 객체
 */
public class ConnectionConfig {
    /**
     * 연결할 웹서버 주소. 해당 필드의 Null 체크 필요
     */
    public final String serverAddress;

    /**
     * 웹서버와 통신에 사용될 PortNum Null 체크 무의미
     */
    public final int serverPortNum;

    /**
     * 웹서버 접속 시 HTTPS 사용 여부. Null 체크 무의미
     */
    public final boolean useSSL;

    /**
     * 웹서버와 연결 후 인증 시 필요한 값
     * 해당 필드의 Null 체크 필요
     */
    public final String pinCode;

    private ConnectionConfig(Builder builder) {
        this.serverAddress = builder.serverAddress;
        this.serverPortNum = builder.serverPortNum;
        this.useSSL = builder.useSSL;
        this.pinCode = builder.pinCode;
    }

    public static class Builder {
        public String serverAddress;
        public int serverPortNum;
        public boolean useSSL = true;
        public String pinCode;

        public Builder() {
        }

        public Builder setServerAddress(String serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }

        public Builder setServerPortNum(int serverPortNum) {
            this.serverPortNum = serverPortNum;
            return this;
        }

        public Builder setUseSSL(boolean useSSL) {
            this.useSSL = useSSL;
            return this;
        }

        public Builder setPinCode(String pinCode) {
            this.pinCode = pinCode;
            return this;
        }

        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }
    }
}
