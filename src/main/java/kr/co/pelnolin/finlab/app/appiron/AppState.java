package kr.co.pelnolin.finlab.app.appiron;

/**
 * App 상태 값
 */
public enum AppState {
    /**
     * Background app state.
     */
    BACKGROUND,     // 백그라운드 상태
    /**
     * Returned to foreground app state.
     */
    RETURNED_TO_FOREGROUND, // 백그라운드로 진입하였다가 포그라운드로 전환된 상태
    /**
     * Foreground app state.
     */
    FOREGROUND,     // 포그라운드 상태
}
