/*
 * Stand-in for the app-integrity sign-in service's client library, which cannot be had here.
 * It does not inspect the app: authApp answers "0000" (passed) with a session id and token of its
 * own, so that the app's start runs on.
 */
package com.barun.appiron.android;

import android.content.Context;

import java.util.UUID;

public class AppIron
{
	private static AppIron instance;
	private String sessionId = "";
	private String token = "";

	public static synchronized AppIron getInstance(Context context)
	{
		if (instance == null)
			instance = new AppIron();
		return instance;
	}

	public String authApp(String url)
	{
		sessionId = UUID.randomUUID().toString();
		token = UUID.randomUUID().toString();
		return "0000";
	}

	public String getSessionId()
	{
		return sessionId;
	}

	public String getToken()
	{
		return token;
	}
}
