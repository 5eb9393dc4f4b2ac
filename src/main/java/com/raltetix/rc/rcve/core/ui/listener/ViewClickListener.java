/*
 * Callback that receives the View which was clicked.
 */
package com.raltetix.rc.rcve.core.ui.listener;

import android.view.View;

public interface ViewClickListener {
	public void onClick(View view);
}
