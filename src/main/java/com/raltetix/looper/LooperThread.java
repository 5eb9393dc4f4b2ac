package com.raltetix.looper;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.raltetix.logging.Logger;
import com.raltetix.permission.PermissionUtils;
import com.raltetix.net.protocol.Packet;

import java.util.concurrent.CountDownLatch;

/**
 * 쓰레드를 생성하고 루퍼스레드 핸들러를 넘겨준다.
 * 핸들러는 비동기 혹은 지연실행을 통해 메세지를 쓰레드로 넘겨준다.
 */
public final class LooperThread  extends HandlerThread {

    volatile public Handler handler = null;
    private CountDownLatch square = new CountDownLatch(1);

    public LooperThread() {
        super(PermissionUtils.decodeString("") + Thread.currentThread().getName() + Packet.xorDecode(""));
        start();
    }

    public LooperThread(String name) {
        super(name);
        start();
    }

    @Override
    protected void onLooperPrepared() {
        // 핸들러 생성(쓰레드 큐에 획득한 루퍼를 지정하여 핸들러 생성)
        handler = new Handler(getLooper());
        square.countDown();
    }

    private void awaitReady() {
        if (handler != null) return;
        try {
            square.await();
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    @Override
    public boolean quitSafely() {
        if (Build.VERSION.SDK_INT >= 18) {
            return super.quitSafely();
        }

        return super.quit();
    }

    private void sendDelayed(Message msg, int delay) {
        awaitReady();
        handler.sendMessageDelayed(msg, delay);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(Runnable runnable, long delay) {
        awaitReady();
        handler.postDelayed(runnable, delay);
    }

    public void removeCallback(Runnable r) {
        awaitReady();
        handler.removeCallbacks(r);
    }

    public void removeAllCallbacks() {
        awaitReady();
        handler.removeCallbacksAndMessages(null);
    }

}
