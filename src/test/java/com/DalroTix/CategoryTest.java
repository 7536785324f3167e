/*
 * Exercises the categories screen and its downloads under Robolectric: labels, pictures and
 * prices, what a tile tap opens, and how a category's files are fetched. Downloads use real
 * sockets. Either FileServer serves a temporary folder, or a raw ServerSocket on loopback port 80
 * accepts the connection and then stalls or cuts it. A test knows a download has ended when the
 * marker file on external storage disappears.
 */
package com.DalroTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;

import com.Category_description.ListView_Description;
import com.MelteZa.AppTest;
import com.MelteZa.R;
import com.TorveRia.CommonStrings;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.FileServer;

public class CategoryTest extends AppTest
{
	@Rule
	public TemporaryFolder web = new TemporaryFolder();
	/**
	 * Only tests that serve files set this; stopServer skips it when it is null.
	 */
	private HttpServer server = null;

	@After
	public void stopServer()
	{
		if (server != null)
			server.stop(0);
	}

	@Test
	public void categoriesShowNamesPicturesPricesAndBuyPanel()
	{
		Activity categories = categories(start());
		assertEquals("Categories", ((android.widget.TextView) categories.findViewById(R.id.TxtMainHeading)).getText());
		// Tile 0 is free and shows no price; tile 1 is locked and shows the per-category price
		// that newProcess set.
		assertEquals(2, ((GridView) categories.findViewById(R.id.CategoryList)).getCount());
		View free = tile(categories, 0), food = tile(categories, 1);
		assertEquals("People", text(free, R.id.icon_text));
		assertEquals(View.INVISIBLE, free.findViewById(R.id.butPrice).getVisibility());
		assertEquals(R.drawable.people, shadowOf(((android.widget.ImageView) free.findViewById(R.id.icon_image)).getDrawable()).getCreatedFromResId());
		assertEquals("Food", text(food, R.id.icon_text));
		assertEquals("3.99", text(food, R.id.butPrice));
		// The panel shows the discount with a percent sign and the full price with a dollar sign.
		assertEquals("70% Off", text(categories.getWindow().getDecorView(), R.id.ButDiscount));
		assertEquals("$9.99", text(categories.getWindow().getDecorView(), R.id.ButPriceAll));
		assertEquals("Buy all categories", text(categories.getWindow().getDecorView(), R.id.txt_in_app));
	}

	@Test
	public void newPricesFromThePriceServiceShowAtOnce() throws Exception
	{
		Files.write(web.newFile("GetBasicPrices.json").toPath(), "{\"CompleteCourse\":\"19.99\",\"Lesson\":\"4.99\",\"Discount\":\"50\"}".getBytes());
		server = FileServer.start(web.getRoot());
		Activity categories = categories(start());
		// Polls up to 200 times at 25 ms each, about five seconds, and idles the looper each time
		// so the price update posted to the main thread can run.
		for (int i = 0; i < 200 && !text(categories.getWindow().getDecorView(), R.id.ButPriceAll).equals("$19.99"); i++)
		{
			Thread.sleep(25);
			idle();
		}
		assertEquals("$19.99", text(categories.getWindow().getDecorView(), R.id.ButPriceAll));
		assertEquals("50% Off", text(categories.getWindow().getDecorView(), R.id.ButDiscount));
		assertEquals("4.99", text(tile(categories, 1), R.id.butPrice));
		// The fetched JSON is also kept in the shared preferences.
		assertTrue(categories.getSharedPreferences("preferences", 0).getString("jsonResponse", "").contains("19.99"));
	}

	@Test
	public void categoryOpensByWhatIsOwned()
	{
		Activity categories = categories(start());
		tap(tileImage(categories, 0));
		Intent free = shadowOf(categories).getNextStartedActivity();
		// Tile positions map to CatIDs one higher: tile 0 opens CatID 1 as purchased, and tile 1
		// opens CatID 2 as not purchased.
		assertEquals(1, free.getIntExtra("CatID", 0));
		assertTrue(free.getBooleanExtra("isPurchased", false));

		tap(tileImage(categories, 1));
		Intent locked = shadowOf(categories).getNextStartedActivity();
		assertEquals(2, locked.getIntExtra("CatID", 0));
		assertFalse(locked.getBooleanExtra("isPurchased", true));

		// Once category 2 is owned, a tap opens no screen and asks about downloading instead.
		own(2);
		tap(tileImage(categories, 1));
		assertNull(shadowOf(categories).getNextStartedActivity());
		assertEquals("Do you want to  Download this Category for Free?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void downloadSavesTheFilesThatAreNotStored() throws Exception
	{
		for (String seq : new String[] { "301", "302", "401", "402" })
		{
			// Sounds go under Android/BasicEnglishData and pictures under Android/BasicImages, the
			// server paths the download asks for.
			write(new File(web.getRoot(), "Android/BasicEnglishData/" + seq + ".mp3"), "sound " + seq);
			write(new File(web.getRoot(), "Android/BasicImages/" + seq + ".png"), "picture " + seq);
		}
		server = FileServer.start(web.getRoot());
		File audio = new File(Environment.getExternalStorageDirectory(), CommonStrings.StringAudioFolder);
		// A sound that is already stored must survive the download unchanged.
		write(new File(audio, "301.mp3"), "stored");

		Activity categories = categories(start());
		own(2);
		download(categories);
		waitForDownload();
		assertEquals("stored", new String(Files.readAllBytes(new File(audio, "301.mp3").toPath())));
		// Sounds and pictures both end up in the one audio folder.
		assertEquals("picture 402", new String(Files.readAllBytes(new File(audio, "402.png").toPath())));

		tap(tileImage(categories, 1));
		// Once its files are downloaded, an owned category opens SubCategory.
		assertEquals(SubCategory.class.getName(), shadowOf(categories).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void secondDownloadIsRefusedAndALostConnectionAlerts() throws Exception
	{
		// a server that takes the connection and never answers keeps the first download running
		try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1")))
		{
			Activity categories = categories(start());
			own(2);
			download(categories);
			// This second request arrives while the first download still waits on the silent
			// socket.
			download(categories);
			assertEquals("Another download is running Please wait..!", ShadowToast.getTextOfLatestToast());

			// Closing the socket cuts the waiting connection, and the app reports that as an
			// interrupted network.
			silent.close();
			waitForDownload();
			assertEquals("Network connection interrupted.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	@Test
	public void aConnectionLostPartwayThroughAFileKeepsNoPartOfIt() throws Exception
	{
		try (ServerSocket dropping = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1")))
		{
			Activity categories = categories(start());
			own(2);
			download(categories);
			// the price service asks this server too; the download's request names a file under /Android/
			Socket client = dropping.accept();
			while (!new BufferedReader(new InputStreamReader(client.getInputStream())).readLine().contains("/Android/"))
			{
				client.close();
				client = dropping.accept();
			}
			try (Socket download = client)
			{
				// Announces a chunk longer than the four bytes that follow and then closes, so the
				// body ends partway through a file.
				download.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\npart".getBytes());
			}
			waitForDownload();
			assertEquals("Network connection interrupted.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			// The partial file is not kept, so the audio folder ends up empty.
			assertEquals(0, new File(Environment.getExternalStorageDirectory(), CommonStrings.StringAudioFolder).list().length);
		}
	}

	@Test
	public void wordListsOfACategory()
	{
		Activity categories = categories(start());
		Activity lists = next(categories, tileImage(categories, 0));
		assertEquals("Word lists", text(lists.getWindow().getDecorView(), R.id.TxtMainHeading));
		assertEquals(2, ((GridView) lists.findViewById(R.id.CategoryList)).getCount());
		assertEquals("Family", text(tile(lists, 0), R.id.icon_text));
		assertEquals("Body", text(tile(lists, 1), R.id.icon_text));
		assertEquals(R.drawable.body, shadowOf(((android.widget.ImageView) tile(lists, 1).findViewById(R.id.icon_image)).getDrawable()).getCreatedFromResId());

		tap(tileImage(lists, 1));
		assertEquals(ListView_Description.class.getName(), shadowOf(lists).getNextStartedActivity().getComponent().getClassName());
		// Opening a list stores its WLNO in CommonStrings.AppWL, which ListView_Description reads.
		assertEquals("WL2", CommonStrings.AppWL);
		tap(lists.findViewById(R.id.ButGroups));
		// Groups finishes the word-list screen, and List opens the one-column categories screen.
		assertTrue(lists.isFinishing());
		assertEquals(CategoryListView.class, next(lists, R.id.ButList).getClass());
	}

	@Test
	public void categoriesAsAListOpenACategoryAndGoBackToTheGrid()
	{
		Activity list = next(categories(start()), R.id.ButList);
		// The list form has one column but the same tiles, so tile 1 is still Food.
		assertEquals(1, ((GridView) list.findViewById(R.id.CategoryList)).getNumColumns());
		assertEquals("Food", text(tile(list, 1), R.id.icon_text));
		assertEquals(SubCategory.class, next(list, tileImage(list, 0)).getClass());
		assertEquals(MainCategory.class, next(list, R.id.ButGroups).getClass());
		assertTrue(list.isFinishing());
	}

	private void own(int catId)
	{
		// Reports the category as purchased the way the store would, then idles so the posted
		// callback has run.
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, "tablet_basic_english_cat_" + catId, 0, null);
		idle();
	}

	private void download(Activity categories)
	{
		// A tap on an owned category raises the download question, and its positive button starts
		// the download.
		tap(tileImage(categories, 1));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private void waitForDownload() throws InterruptedException
	{
		File marker = new File(Environment.getExternalStorageDirectory(), "Please_do_not_remove.txt");
		// Waits up to 400 times 25 ms, about ten seconds, for the marker to go away. The looper is
		// idled afterwards so the alert or screen posted at the end of the download is shown.
		for (int i = 0; i < 400 && marker.exists(); i++)
			Thread.sleep(25);
		assertFalse(marker.exists());
		idle();
	}

	private void write(File file, String text) throws Exception
	{
		// Missing parent folders are created first, so nested server paths can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes());
	}
}
