package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryErrorListener;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;

/**
 * 라이브러이 실행, 종료 등의 내부에서 발생하는 모든 에러를 통보하기 위한 매니저입니다.
 */
public final class LibraryErrorManager {

    /**
     * 라이브러리 에러를 전달하기 위한 리스너 리스트입니다.
     */
    final LibraryListenerContainer<LibraryErrorListener> listeners;

    public LibraryErrorManager() {
        listeners = new LibraryListenerContainer<>(LibraryErrorListener.class.getSimpleName());
    }

    /**
     * 라이브러리 에러가 발생할 때 전달 받기 위한 리스너를 추가합니다.
     *
     * @param listener 라이브러리 에러를 전달받기 위한 리스너입니다.
     */
    public void addLibraryErrorListener(LibraryErrorListener listener) {
        listeners.add(listener);
    }

    /**
     * 라이브러리 에러가 발생할 때 전달 받기 위한 리스너를 삭제합니다.
     *
     * @param listener 라이브러리 에러를 전달받기 위한 리스너입니다.
     */
    public void removeLibraryErrorListener(LibraryErrorListener listener) {
        listeners.remove(listener);
    }

    /**
     * 라이브러리 에러를 전달하기 위한 리스너 리스트를 지웁니다.
     * 리스너를 사용하지 않을 때 한번에 리스너들을 해제하기 위해 사용합니다.
     */
    public void clearLibraryErrorListenerList() {
        listeners.clearList();
    }

    /**
     * 반환된 에러를 등록된 리스너들에게 전달합니다.
     * 실제 전달은 새로운 쓰레드로 동작하며, 등록된 리스너가 없으면 동작하지 않습니다.
     *
     * @param error 발생된 에러값이 들어옵니다.
     */
    void notifyError(LibraryError error) {
        if (listeners.isEmpty()) {
            return;
        }

        new LibraryErrorNotifier(this, error).start();
    }

    /**
     * 인자로 들어온 암호화된 값을 풀어서 반환합니다.
     *
     * @param value 암호화된 값입니다.
     * @return 암호화가 풀린 값입니다.
     */
    public static String decodeString(String value) {
        final int len = value.length();
        char[] decodeValues = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            decodeValues[i] = (char) (value.charAt(i) ^ 100);
            if (i - 1 >= 0) {
                decodeValues[i - 1] = (char) (value.charAt(i - 1) ^ 43);
            } else {
                break;
            }
        }

        return new String(decodeValues);
    }

    public static String decode(String value) {
        return value;
    }
}
