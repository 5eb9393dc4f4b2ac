package com.raltetix.rc.rcve.core.connection;

import android.graphics.Bitmap;

public interface ScreenListener {
	public void onStart();
	public void onFrame(Bitmap bitmap);
	public void onStop();
}
