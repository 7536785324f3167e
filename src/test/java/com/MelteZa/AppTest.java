/*
 * Base class for the app's Robolectric tests. Before each test it resets the static language flags
 * and prices and marks the package as signed. Its helpers launch the app, tap views and open
 * whatever screen a tap started. Robolectric does not run a started screen by itself, so next
 * reads the next started intent and builds that screen. Every tap idles the main looper, so posted
 * work has run before the test looks.
 */
package com.MelteZa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import com.TorveRia.CommonStrings;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and walks its screens as a user's taps do. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	@Before
	public void newProcess()
	{
		// the language flags and prices as a new process has them
		CommonStrings.flagEng = true;
		CommonStrings.flagSpa = CommonStrings.flagPor = CommonStrings.flagIta = CommonStrings.flagGer = false;
		CommonStrings.flagFre = CommonStrings.flagChi = CommonStrings.flagDut = false;
		// Statics outlive a test in the same JVM, so these values come back before each test; they
		// also produce the 3.99, $9.99 and 70% Off labels.
		CommonStrings.priceCompleteCourse = "9.99";
		CommonStrings.pricePerCat = "3.99";
		CommonStrings.priceOff = "70";
		// the host's part: an installed package is signed
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.MelteZa").signatures = new Signature[] { new Signature("00") };
	}

	/** The app's start from its launcher entry, as Android starts it. */
	protected MelteZaMain launch()
	{
		// The launcher intent is resolved through the package manager, so the manifest's launcher
		// entry decides which class starts.
		return (MelteZaMain) open(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.MelteZa"));
	}

	/** The start with whatever it opened by itself (Settings, on the first start) left unopened. */
	protected MelteZaMain start()
	{
		MelteZaMain main = launch();
		// Drops the Settings screen that a first start queues, so later checks see only what the
		// test's own taps start.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** The app restarted after choosing the language of that Settings row. */
	protected MelteZaMain startIn(int row)
	{
		// Opens Settings from the categories screen, picks that row, and starts the app again so
		// the new language is read.
		Activity settings = next(categories(start()), R.id.ButSetting);
		((android.app.ListActivity) settings).getListView().performItemClick(null, row, row);
		return start();
	}

	protected Activity open(Intent intent)
	{
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the screen through create, start and resume; a class that cannot be
			// loaded fails the test.
			return Robolectric.buildActivity(screen, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected Activity next(Activity from, int id)
	{
		return next(from, from.findViewById(id));
	}

	/** Taps the view and opens the screen that the tap starts. */
	protected Activity next(Activity from, View view)
	{
		// The tap must start a screen; if it starts none, the intent is null and open fails.
		tap(view);
		return open(shadowOf(from).getNextStartedActivity());
	}

	protected Activity categories(MelteZaMain main)
	{
		return next(main, R.id.ButLearn);
	}

	protected void tap(View view)
	{
		view.performClick();
		idle();
	}

	protected void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The tile at that position of a categories or word-list grid. */
	protected View tile(Activity screen, int position)
	{
		GridView grid = (GridView) screen.findViewById(R.id.CategoryList);
		// This is a fresh view built without a convertView, so it shows the adapter's current data
		// and not what is on screen.
		return grid.getAdapter().getView(position, null, grid);
	}

	protected View tileImage(Activity screen, int position)
	{
		return tile(screen, position).findViewById(R.id.icon_image);
	}

	protected String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
