/*
 * Shows one word list as rows of word, translation and picture, and plays a word's sound when its
 * row is tapped. onCreate reads the list named by CommonStrings.AppWL from MainDatabase into a
 * flat list of triples and then closes the database. The inner adapter and the click handler both
 * find a row's entries at position times three. Pictures and sounds come from one folder on
 * external storage, and each file is named by the word's sequence number.
 */
package com.Category_description;

import android.app.ListActivity;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.DataBase.MainDatabase;
import com.TorveRia.CommonStrings;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Learn: the words of the list CommonStrings.AppWL, each with its translation and its downloaded
 * picture; a tap plays the word's downloaded sound.
 */
public class ListView_Description extends ListActivity
{
	/** Per word: its WLSeqNo, the English word, its translation. */
	protected ArrayList<String> arrayWords = null;
	/**
	 * Computed once per screen from the external storage root; a word's files are this folder plus
	 * its WLSeqNo plus .png or .mp3.
	 */
	private String strFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + CommonStrings.StringAudioFolder + "/";
	private MediaPlayer player = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must run before any content is set, and ListActivity adds its list view only when
		// setListAdapter runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MainDatabase myDbHelper = new MainDatabase(this);
		myDbHelper.openDB();
		arrayWords = myDbHelper.GetWordList(CommonStrings.AppWL);
		myDbHelper.CloseDB();
		setListAdapter(new WordAdapter());
	}

	/** Whether the row shows its translation. */
	protected boolean showTranslation(int position)
	{
		return true;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// For row 2 this reads index 6, which is the WLSeqNo; if the sound file is missing, the
		// tap does nothing.
		File sound = new File(strFolder + arrayWords.get(position * 3) + ".mp3");
		if (!sound.exists())
			return;
		try
		{
			// The previous player is released first, so only one sound plays at a time.
			if (player != null)
				player.release();
			player = new MediaPlayer();
			player.setDataSource(sound.getPath());
			player.prepare();
			player.start();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	class WordAdapter extends BaseAdapter
	{
		public int getCount()
		{
			// Integer division: 8 entries give 2 rows, and a trailing partial triple is never
			// shown.
			return arrayWords.size() / 3;
		}

		public Object getItem(int position)
		{
			return arrayWords.get(position * 3 + 1);
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, null);
			TextView txtWord = (TextView) convertView.findViewById(android.R.id.text1);
			txtWord.setText(arrayWords.get(position * 3 + 1));
			// createFromPath gives null when the picture file is missing, and the row then shows
			// no picture.
			txtWord.setCompoundDrawablesWithIntrinsicBounds(Drawable.createFromPath(strFolder + arrayWords.get(position * 3) + ".png"), null, null, null);
			// The view is inflated fresh every time, so when this returns false the second line
			// stays empty.
			if (showTranslation(position))
				((TextView) convertView.findViewById(android.R.id.text2)).setText(arrayWords.get(position * 3 + 2));
			return convertView;
		}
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
