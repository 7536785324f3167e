/*
 * Shows the about_us layout without a title bar. A Flurry session is open while the screen is
 * started and ends when it stops.
 */
package com.DalroTix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.MelteZa.R;
import com.flurry.android.FlurryAgent;

/** The app's name and a short text about it. */
public class AboutUS extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
