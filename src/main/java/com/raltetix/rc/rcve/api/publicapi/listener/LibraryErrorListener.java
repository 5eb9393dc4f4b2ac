package com.raltetix.rc.rcve.api.publicapi.listener;

import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;

/**
 * 지원 라이브러리 사용중 발생하는 에러시 호출되는 콜백 인터페이스
 */
public interface LibraryErrorListener {
    /**
     * 지원 라이브러리 사용중 오류발생 시 호출되는 콜백 메소드
     * @param libraryError 발생한 오류에 대한 정보 객체
     */
    void onLibraryError(LibraryError libraryError);
}
