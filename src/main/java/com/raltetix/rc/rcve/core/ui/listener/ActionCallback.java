package com.raltetix.rc.rcve.core.ui.listener;

/**
 * ActionCallback.java
 * <p/>
 * 액션 발생 시 호출되는 콜백 인터페이스
 */
public interface ActionCallback {
    public void execute();
}
