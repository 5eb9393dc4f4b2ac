package com.quarira.transkey.cmvp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs doWork off or on the calling thread; a message sent to handler comes back on the main
 * thread to doHandleMsg and then updateGUI.
 */
public abstract class WorkHandler {
    protected final Context context;
    protected final Handler handler;

    public WorkHandler(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                doHandleMsg(msg);
                updateGUI();
            }
        };
    }

    /** Starts doWork: on a new thread when background is true, else here. */
    public void StartWork(boolean background) {
        if (background) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doWork();
                }
            }).start();
        } else {
            doWork();
        }
    }

    public abstract void doWork();

    public abstract void updateGUI();

    public abstract void doHandleMsg(Message msg);
}
