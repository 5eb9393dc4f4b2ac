/*
 * Uncaught-exception handler that passes every thread and throwable on, unchanged, to the handler
 * that SKSApplication.getDefaultExceptionHandler returns for the stored application.
 */
package kr.co.pelnolin.finlab.app.appiron;

import kr.co.pelnolin.android.smartbranch.SKSApplication;

public class ForwardingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final SKSApplication application;

    public ForwardingExceptionHandler(SKSApplication application) {
        this.application = application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SKSApplication.getDefaultExceptionHandler(application).uncaughtException(thread, ex);
    }
}
