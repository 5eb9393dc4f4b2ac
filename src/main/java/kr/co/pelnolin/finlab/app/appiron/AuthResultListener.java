package kr.co.pelnolin.finlab.app.appiron;

/**
 * 결과 콜백 인터페이스
 *
 * <p>{@link PopupDialog}에서 사용하는 결과 전달 리스너이다.</p>
 */
public interface AuthResultListener {

    /**
     * 결과 콜백
     *
     * @param isSuccess 결과 값
     */
    void onAuthResult(boolean isSuccess);

    // The popup's buttons report under this name.
    default void onResult(boolean isSuccess) { onAuthResult(isSuccess); }
}
