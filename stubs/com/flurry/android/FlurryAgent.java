/*
 * apiKey is ignored and nothing is sent, unlike Flurry's SDK.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/** Stand-in for Flurry's analytics SDK, which is not served here: it only logs each session. */
public final class FlurryAgent
{
	public static void onStartSession(Context context, String apiKey)
	{
		Log.d("FlurryAgent", "session starts: " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context)
	{
		Log.d("FlurryAgent", "session ends: " + context.getClass().getSimpleName());
	}
}
