package com.raltetix.rc.rcve.api.publicapi.listener;

import com.raltetix.rc.rcve.api.publicapi.value.LibraryStatus;

/**
 * 지원 라이브러리의 현재 상태값을 브로드캐스트 하는 콜백 인터페이스
 */
public interface LibraryStatusChangedEventListener {

    /**
     * 지원 라이브러리의 현재 상태값을 브로드캐스트 하는 콜백 메소드
     * @param libraryStatus 상태값
     */
    void onLibraryStatusChanged(LibraryStatus libraryStatus);
}
