package com.raltetix.rc.rcve.core.ui.listener;

/**
 * ResultCallback.java
 * <p/>
 * 결과 값을 리턴하는 콜백 인터페이스
 */
public interface ResultCallback<T> {
    public void onComplete();
    public void onResult(T result);
}
