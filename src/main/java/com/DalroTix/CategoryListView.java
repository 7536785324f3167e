/*
 * Reuses MainCategory's screen but sets its grid to one column, so the categories show as a list.
 * Groups goes back to the grid screen and passes on the CallingFrom extra; List does nothing here,
 * and every other button behaves as in MainCategory.
 */
package com.DalroTix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.MelteZa.R;

/** The categories screen with its categories in one column; Groups opens the grid again. */
public class CategoryListView extends MainCategory
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		((GridView) findViewById(R.id.CategoryList)).setNumColumns(1);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.ButGroups)
		{
			Intent intent = new Intent(this, MainCategory.class);
			intent.putExtra("CallingFrom", getIntent().getStringExtra("CallingFrom"));
			// Finishing first removes this list screen from the back stack, so Back from the grid
			// does not return to it.
			finish();
			startActivity(intent);
		}
		else if (v.getId() != R.id.ButList)
			super.onClick(v);
	}
}
