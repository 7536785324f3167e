/*
 * Checks the first start, the language choice, sharing and the About screen through taps. The
 * first launch must open Settings once and label the main buttons. A chosen Settings row must
 * survive a reset of the statics. Share and Contact must start choosers that wrap mail intents,
 * and About must show the about text.
 */
package com.MelteZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.BelreZa.Hello_Setting;
import com.DalroTix.AboutUS;

import org.junit.Test;

public class StartTest extends AppTest
{
	@Test
	public void newInstallOpensSettingsOnceAndLabelsMainScreen()
	{
		MelteZaMain main = launch();
		// Only a first start opens Settings by itself.
		assertEquals(Hello_Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		View screen = main.getWindow().getDecorView();
		// Prints the three main labels, so a failing run shows what was drawn.
		System.out.println("Main screen: [" + text(screen, R.id.ButLearn) + "] [" + text(screen, R.id.ButPractice) + "] ["
				+ text(screen, R.id.ButSearch) + "]");
		assertEquals("Learn", text(screen, R.id.ButLearn));
		assertEquals("Practice", text(screen, R.id.ButPractice));

		// After a second launch, the first main screen has started nothing more.
		launch();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void chosenLanguageSurvivesRestart()
	{
		Hello_Setting settings = (Hello_Setting) next(categories(start()), R.id.ButSetting);
		// Row 3 picks the language whose labels are Impara and Esercitati.
		settings.getListView().performItemClick(null, 3, 3);
		Intent back = shadowOf(settings).getNextStartedActivity();
		assertEquals(MelteZaMain.class.getName(), back.getComponent().getClassName());
		assertTrue(settings.isFinishing());

		// Resetting the statics as a new process would leaves only what the app stored, so these
		// labels show that the choice was saved.
		newProcess();
		View screen = start().getWindow().getDecorView();
		assertEquals("Impara", text(screen, R.id.ButLearn));
		assertEquals("Esercitati", text(screen, R.id.ButPractice));
		settings = (Hello_Setting) next(categories(start()), R.id.ButSetting);
		ListView list = settings.getListView();
		// The chosen row is drawn blue and the others black.
		assertEquals(Color.BLUE, ((TextView) list.getAdapter().getView(3, null, list)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) list.getAdapter().getView(0, null, list)).getCurrentTextColor());
	}

	@Test
	public void shareAndContactOpenMailChoosers()
	{
		Activity settings = next(categories(start()), R.id.ButSetting);
		tap(settings.findViewById(R.id.ButShareApp));
		// Each button starts a chooser, and the mail intent itself is carried in the chooser's
		// EXTRA_INTENT.
		Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Super Cool Android App!", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Hello-Hello Basic English"));

		tap(settings.findViewById(R.id.ButContactus));
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Hello-Hello Basic (Tablet) feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void aboutUsOpensFromSettings()
	{
		AboutUS about = (AboutUS) next(next(categories(start()), R.id.ButSetting), R.id.ButAboutUS);
		// The about text is the second child of the layout's root view.
		ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.about_text), ((TextView) page.getChildAt(1)).getText().toString());
	}
}
