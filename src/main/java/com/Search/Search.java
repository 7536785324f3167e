/*
 * Runs the word search again on every edit of the search box and lists each hit as "word -
 * translation". Each search opens the database, reads the flat triples, closes the database and
 * replaces the adapter.
 */
package com.Search;

import android.app.ListActivity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.DataBase.MainDatabase;
import com.MelteZa.R;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/** Lists the words whose English or translated text contains the typed text, with translations. */
public class Search extends ListActivity implements TextWatcher
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setContentView comes after requestWindowFeature, which must run before any content is
		// added.
		setContentView(R.layout.search);
		((EditText) findViewById(R.id.EditSearch)).addTextChangedListener(this);
	}

	public void afterTextChanged(Editable s)
	{
		ArrayList<String> rows = new ArrayList<String>();
		// An empty box clears the list without a query, because empty text would match every word.
		if (s.length() > 0)
		{
			MainDatabase myDbHelper = new MainDatabase(this);
			myDbHelper.openDB();
			ArrayList<String> words = myDbHelper.SearchWords(s.toString());
			myDbHelper.CloseDB();
			// Steps over triples of WLSeqNo, English word and translation; the sequence number is
			// not shown.
			for (int i = 0; i < words.size(); i += 3)
				rows.add(words.get(i + 1) + " - " + words.get(i + 2));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Only the finished text matters, so the two other TextWatcher callbacks do nothing.
	 */
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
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
