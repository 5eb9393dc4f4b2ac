package kr.co.pelnolin.android.smartbranch;

import android.app.Application;
import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import kr.co.pelnolin.finlab.app.appiron.ForegroundTracker;
import kr.co.pelnolin.finlab.app.appiron.AppState;
import kr.co.pelnolin.finlab.app.appiron.ForwardingExceptionHandler;

/**
 * SKSApplication
 *
 * 애플리케이션 전역 초기화 및 상태 관리
 *
 */
public class SKSApplication extends Application {

    public final static boolean DEBUG_MODE = true;

    private final String TAG = SKSApplication.class.getSimpleName();

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    private static Context appContext;

    // ============================================================
    // 백그라운드 감지 상태 변수
    // ============================================================
    // 현재 앱 상태 (FOREGROUND / BACKGROUND / RETURNED_TO_FOREGROUND)
    private AppState foregroundState = AppState.FOREGROUND;

    /**
     * 예외 핸들러에서 사용하는 기본 예외 핸들러 접근자
     */
    public static Thread.UncaughtExceptionHandler getDefaultExceptionHandler(SKSApplication application) {
        // Null when no default handler was installed before onCreate ran.
        return application.defaultExceptionHandler;
    }

    /**
     * 생명주기 콜백에서 사용하는 앱 상태 설정자
     */
    public static AppState setForegroundState(SKSApplication application, AppState state) {
        // Returns the state it was given so a caller can use the value in the same expression.
        application.foregroundState = state;
        return state;
    }


    @Override
    public void onCreate() {

        // Assigned before super.onCreate, so the static context is already set while the
        // framework's own creation work runs.
        appContext = this;
        super.onCreate();

        // 기본 예외 핸들러 저장 및 커스텀 핸들러 등록
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous handler must be read before this call. Swapping the two lines would store
        // the forwarding handler as its own default.
        Thread.setDefaultUncaughtExceptionHandler(new ForwardingExceptionHandler(this));

        // Activity 생명주기 콜백 등록 (백그라운드 감지용)
        registerActivityLifecycleCallbacks(new ForegroundTracker(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * 현재 앱의 상태(FOREGROUND / BACKGROUND / RETURNED_TO_FOREGROUND)를 반환
     */
    public AppState getForegroundState() {
        return foregroundState;
    }

    /**
     * 앱이 백그라운드에서 포그라운드로 돌아왔는지를 여부를 반환
     */
    public boolean isReturnedToForeground() {
        // Ordinal equality here is the same as comparing the enum constants. A null state set
        // through setForegroundState would throw here.
        return foregroundState.ordinal() == AppState.RETURNED_TO_FOREGROUND.ordinal();
    }


    /**
     * Throwable로부터 전체 스택 트레이스 문자열을 생성
     *
     * @param throwable 스택 트레이스를 만들 예외
     * @return stack trace String
     */
    private String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        Throwable currentThrowable = throwable;
        while (currentThrowable != null) {
            // printStackTrace already appends the "Caused by" sections. For A caused by B, the
            // text holds A with B, then B again on its own.
            currentThrowable.printStackTrace(printWriter);
            currentThrowable = currentThrowable.getCause();
        }

        String stacktrace = writer.toString();
        printWriter.close();
        return stacktrace;
    }

}
