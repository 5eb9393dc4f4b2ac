package com.WellaVik.mVaccine.b2b2c.util;

/**
 * <p>One bottom banner: title, content, link and image address</p>
 * Also holds hidden strings; its decoders are not here and hand their argument back unchanged.
 */
public final class MainBottomBanner {
	private final String title;
	private final String content;
	private final String url;
	private final String imageUrl;

	public MainBottomBanner(String title, String content, String url, String imageUrl) {
		this.title = title;
		this.content = content;
		this.url = url;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public static String decodeString(String s) {
		return s;
	}

	public static String descramble(String s) {
		return s;
	}
}
