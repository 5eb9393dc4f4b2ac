/*
 * Long-click listener that consumes every long press by returning true, so no other long-click
 * handling runs for the view.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.view.View;

import kr.co.pelnolin.android.smartbranch.view.SKSWebView;

public class SuppressLongClickListener implements View.OnLongClickListener {
    public final SKSWebView webView;

    public SuppressLongClickListener(SKSWebView webView){
        this.webView = webView;
    }

    @Override
    public boolean onLongClick(View v){
        return true;
    }
}
