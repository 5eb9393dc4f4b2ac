package kr.co.pelnolin.finlab.base;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every URL and script given to any web view, in order. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
	public static final List<String> urls = new ArrayList<String>();

	@Implementation
	@Override
	protected void loadUrl(String url) {
		synchronized (urls) {
			urls.add(url);
		}
		super.loadUrl(url);
	}
}
