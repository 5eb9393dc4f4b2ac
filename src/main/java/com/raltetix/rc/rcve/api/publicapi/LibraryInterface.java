package com.raltetix.rc.rcve.api.publicapi;

import android.content.Context;

import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.api.impl.LibraryIdentityCodeEventManager;
import com.raltetix.rc.rcve.api.impl.LibraryManagerImpl;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryErrorListener;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryIdentityCodeEventListener;
import com.raltetix.rc.rcve.api.publicapi.listener.LibraryStatusChangedEventListener;
import com.raltetix.rc.rcve.api.publicapi.value.ConnectionConfig;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryStatus;

/**
 * Library 에서 제공하는 API 에 대한 인터페이스
 */
public class LibraryInterface {
    private static class Singleton {
        private static final LibraryInterface INSTANCE = new LibraryInterface();
    }

    public static LibraryInterface getInstance() {
        return Singleton.INSTANCE;
    }

    private LibraryInterface() {
    }

    /**
     * 지원 라이브러리를 실행하는 함수
     *
     * @param context
     *         실행에 필요한 Context
     * @param connectionConfig
     *         접속 및 보안 관련 설정
     * @return 라이브러리 실행 결과 여부
     */
    public boolean start(Context context, ConnectionConfig connectionConfig) {
        return LibraryManagerImpl.getInstance().getExecuteManager().start(context, connectionConfig);
    }

    /**
     * 지원 라이브러리를 종료하는 함수
     * @return 라이브러리 종료 결과 여부
     */
    public boolean finish() {
        return getExecuteManager().finish();
    }

    /**
     * 지원 라이브러리의 현재 상태값을 반환하는 함수
     * @return 현재 상태값
     */
    public LibraryStatus getCurrentLibraryStatus() {
        return getStatusManager().getCurrentStatus();
    }

    /**
     * 지원 라이브러리의 상태 전환 시 상태 정보를 반환하는 이벤트 리스너 등록
     * @param listener 상태 변화 이벤트 리스너
     */
    public void addLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        getStatusManager().addLibraryStatusChangedEventListener(listener);
    }

    /**
     * 지원 라이브러리의 상태 변화 이벤트 리스너 제거
     * @param listener 상태 변화 이벤트 리스너
     */
    public void removeLibraryStatusChangedEventListener(LibraryStatusChangedEventListener listener) {
        getStatusManager().removeLibraryStatusChangedEventListener(listener);
    }

    /**
     * 지원 라이브러리의 상태 변화 이벤트 리스너 전체 제거
     */
    public void clearLibraryStatusChangedEventListenerList() {
        getStatusManager().clearLibraryStatusChangedEventListenerList();
    }

    /**
     * 지원 라이브러리의 인증 응답 결과를 반환하는 이벤트 리스너 등록
     * @param listener 인증 응답 결과 이벤트 리스너
     */
    public void addIdentityCodeEventListener(LibraryIdentityCodeEventListener listener) {
        getIdentityCodeEventManager().addIdentityCodeEventListener(listener);
    }

    /**
     * 지원 라이브러리의 인증 응답 결과 이벤트 리스너 제거
     * @param listener 인증 응답 결과 이벤트 리스너
     */
    public void removeIdentityCodeEventListener(LibraryIdentityCodeEventListener listener) {
        getIdentityCodeEventManager().removeIdentityCodeEventListener(listener);
    }

    /**
     * 지원 라이브러리의 인증 응답 결과 이벤트 리스너 전체 제거
     */
    public void clearIdentityCodeEventListenerList() {
        getIdentityCodeEventManager().clearIdentityCodeEventListenerList();
    }

    /**
     * 지원 라이브러리의 에러발생 이벤트 리스너 등록
     * @param listener 에러발생 이벤트 리스너
     */
    public void addLibraryErrorListener(LibraryErrorListener listener) {
        getErrorManager().addLibraryErrorListener(listener);
    }

    /**
     * 지원 라이브러리의 에러발생 이벤트 리스너 제거
     * @param listener 에러발생 이벤트 리스너
     */
    public void removeLibraryErrorListener(LibraryErrorListener listener) {
        getErrorManager().removeLibraryErrorListener(listener);
    }

    /**
     * 지원 라이브러리의 에러발생 이벤트 리스너 전체 제거
     */
    public void clearLibraryErrorListenerList() {
        getErrorManager().clearLibraryErrorListenerList();
    }

    /**
     * 권한 유효성 체크 후 Denied 된(허용되지 않은) 권한 리스트를 반환하는 함수
     * @param context 체크 시 필요한 컨텍스트
     * @return 사용자가 아직 승인하지 않은 권한 리스트
     */
    public String[] getDeniedRuntimePermissions(Context context) {
        return getExecuteManager().getDeniedRuntimePermissions(context);
    }

    private static LibraryExecuteManager getExecuteManager() {
        return LibraryManagerImpl.getInstance().getExecuteManager();
    }

    private static LibraryStatusManager getStatusManager() {
        return LibraryManagerImpl.getInstance().getStatusManager();
    }

    private static LibraryErrorManager getErrorManager() {
        return LibraryManagerImpl.getInstance().getErrorManager();
    }

    private static LibraryIdentityCodeEventManager getIdentityCodeEventManager() {
        return LibraryManagerImpl.getInstance().getIdentityCodeEventManager();
    }
}
