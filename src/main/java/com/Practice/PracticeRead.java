/*
 * Reuses the word list screen but hides each translation until its row is tapped. Tapped positions
 * are remembered for the life of this screen, and the parent then plays the sound.
 */
package com.Practice;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.Category_description.ListView_Description;

import java.util.HashSet;

/** Practice: the words of the list in English alone; a tap shows the translation and plays the sound. */
public class PracticeRead extends ListView_Description
{
	private HashSet<Integer> shown = new HashSet<Integer>();

	@Override
	protected boolean showTranslation(int position)
	{
		return shown.contains(position);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		// The set outlives redraws, so a shown translation stays shown; notifyDataSetChanged makes
		// getView ask showTranslation again.
		shown.add(position);
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		super.onListItemClick(l, v, position, id);
	}
}
