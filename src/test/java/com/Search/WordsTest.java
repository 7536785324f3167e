/*
 * Checks the search, learn and practice screens, each reached from a started app through AppTest's
 * startIn and next helpers. The words helper opens a word list by picking the first tile image on
 * two screens in turn. The row helper builds one list row from the adapter so that its text views
 * can be read. Before it runs, the learn test puts a picture and a one-byte sound in the external
 * audio folder and registers the sound with Robolectric's media player shadow.
 */
package com.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.Category_description.ListView_Description;
import com.MelteZa.AppTest;
import com.MelteZa.R;
import com.Practice.PracticeRead;
import com.TorveRia.CommonStrings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class WordsTest extends AppTest
{
	@Test
	public void searchListsMatchingWordsWithTranslations()
	{
		Search search = (Search) next(startIn(1), R.id.ButSearch);
		EditText field = (EditText) search.findViewById(R.id.EditSearch);
		// One row matches, in "word - translation" form, and filtering follows setText with no
		// further call.
		field.setText("anza");
		assertEquals(1, search.getListAdapter().getCount());
		assertEquals("apple - manzana", search.getListAdapter().getItem(0));
		field.setText("");
		// An empty query lists nothing rather than every word.
		assertEquals(0, search.getListAdapter().getCount());
	}

	@Test
	public void learnShowsTheWordsWithTranslationsPicturesAndSound() throws Exception
	{
		File audio = new File(Environment.getExternalStorageDirectory(), CommonStrings.StringAudioFolder);
		audio.mkdirs();
		Files.copy(Paths.get("res/drawable/family.png"), new File(audio, "101.png").toPath());
		Files.write(new File(audio, "101.mp3").toPath(), new byte[] { 1 });
		// Gives the file a 100 ms duration and a zero preparation delay, which lets the shadow
		// player prepare and start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(audio, "101.mp3").getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
		// A one-slot array lets the lambda keep the last created shadow, since a captured local
		// must be effectively final.
		final ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = shadow);

		ListActivity learn = words(next(startIn(1), R.id.ButLearn));
		assertEquals(ListView_Description.class, learn.getClass());
		assertEquals("mother", row(learn, 0, android.R.id.text1).getText().toString());
		assertEquals("madre", row(learn, 0, android.R.id.text2).getText().toString());
		assertEquals("padre", row(learn, 1, android.R.id.text2).getText().toString());
		// Index 0 is the left compound drawable, where the row's picture must sit.
		assertNotNull(row(learn, 0, android.R.id.text1).getCompoundDrawables()[0]);
		learn.getListView().performItemClick(null, 0, 0);
		assertEquals(ShadowMediaPlayer.State.STARTED, played[0].getState());
	}

	@Test
	public void practiceShowsTheTranslationWhenTapped()
	{
		ListActivity practice = words(next(startIn(1), R.id.ButPractice));
		assertEquals(PracticeRead.class, practice.getClass());
		assertEquals("mother", row(practice, 0, android.R.id.text1).getText().toString());
		assertEquals("", row(practice, 0, android.R.id.text2).getText().toString());
		practice.getListView().performItemClick(null, 0, 0);
		assertEquals("madre", row(practice, 0, android.R.id.text2).getText().toString());
		// Tapping row 0 reveals only its own translation.
		assertEquals("", row(practice, 1, android.R.id.text2).getText().toString());
	}

	/** The first word list of the first category of that categories screen. */
	private ListActivity words(Activity categories)
	{
		Activity lists = next(categories, tileImage(categories, 0));
		return (ListActivity) next(lists, tileImage(lists, 0));
	}

	private TextView row(ListActivity screen, int position, int id)
	{
		ListAdapter adapter = screen.getListAdapter();
		// A null convertView makes the adapter build a fresh row, so each call shows the adapter's
		// current state.
		return (TextView) adapter.getView(position, null, screen.getListView()).findViewById(id);
	}
}
