/*
 * Drives billing through the app's screens. It taps the buy-all panel and feeds purchase and
 * refund reports straight into ResponseHandler, then checks price labels, the buy-all panel, and
 * how many tiles a category's word-list grid holds. Every report is followed by an idle of the
 * main looper, so the observer's posted callback has run before the assertions.
 */
package com.DalroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.MelteZa.AppTest;
import com.MelteZa.R;

import org.junit.Test;

public class BillingTest extends AppTest
{
	@Test
	public void buyAllReachesTheStoreRestoresOnceAndUnlocksNothing()
	{
		Activity categories = categories(start());
		tap(categories.findViewById(R.id.RelBuyAllLesson));
		// After the tap, the screen's own preferences mark the database as initialized, and
		// CatPurchased holds only the first category's item id with a trailing semicolon.
		assertTrue(categories.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
		assertEquals("tablet_basic_english_cat_1;", categories.getSharedPreferences("preferences", 0).getString("CatPurchased", ""));
		// The panel stays and Food still shows its price, so nothing was unlocked.
		assertNotNull(categories.findViewById(R.id.RelBuyAllLesson));
		assertEquals(View.VISIBLE, tile(categories, 1).findViewById(R.id.butPrice).getVisibility());
	}

	@Test
	public void purchaseUnlocksAndRefundLocksAgain()
	{
		Activity categories = categories(start());
		report(Consts.PurchaseState.PURCHASED, "tablet_basic_english_cat_2");
		assertEquals(View.INVISIBLE, tile(categories, 1).findViewById(R.id.butPrice).getVisibility());
		report(Consts.PurchaseState.REFUNDED, "tablet_basic_english_cat_2");
		assertEquals(View.VISIBLE, tile(categories, 1).findViewById(R.id.butPrice).getVisibility());
		report(Consts.PurchaseState.PURCHASED, "tablet_basic_english_cat_all");
		// A buy-all purchase removes the panel from the view hierarchy, so findViewById returns
		// null until the refund brings it back.
		assertNull(categories.findViewById(R.id.RelBuyAllLesson));
		report(Consts.PurchaseState.REFUNDED, "tablet_basic_english_cat_all");
		assertNotNull(categories.findViewById(R.id.RelBuyAllLesson));

		Activity lists = next(categories, tileImage(categories, 1));
		GridView grid = (GridView) lists.findViewById(R.id.CategoryList);
		assertEquals("Food", text(tile(lists, 2), R.id.icon_text));
		assertEquals(View.VISIBLE, tile(lists, 2).findViewById(R.id.buy_text).getVisibility());
		tap(tileImage(lists, 2));
		// A tap on the locked Food tile leaves three tiles; owning category 2 drops the count to
		// two, and a refund brings it back to three.
		assertEquals(3, grid.getAdapter().getCount());
		report(Consts.PurchaseState.PURCHASED, "tablet_basic_english_cat_2");
		assertEquals(2, grid.getAdapter().getCount());
		report(Consts.PurchaseState.REFUNDED, "tablet_basic_english_cat_2");
		assertEquals(3, grid.getAdapter().getCount());
	}

	private void report(Consts.PurchaseState state, String itemId)
	{
		// The time and payload do not matter here, so 0 and null are passed.
		ResponseHandler.purchaseResponse(state, itemId, 0, null);
		idle();
	}
}
