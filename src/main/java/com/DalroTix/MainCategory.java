/*
 * Shows a grid of main categories read from MainDatabase, marks each one locked or unlocked from a
 * semicolon-separated purchase list kept in the "preferences" file, and routes taps either to
 * SubCategory or to an audio download prompt. In-app billing callbacks arrive through
 * HelloPurchaseObserver, which rewrites the stored purchase list and posts unlockItem on mHandler
 * to rebuild the body layout and the grid. Prices start from cached JSON in preferences and are
 * refreshed by GetNewPrices into static CommonStrings fields, which the grid reads. The observer
 * is registered in onCreate and onStart and unregistered in onStop, and the billing service is
 * unbound in onDestroy.
 */
package com.DalroTix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.TorveRia.DownLoadAudio;
import com.DataBase.MainDatabase;
import com.MelteZa.R;
import com.BelreZa.Hello_Setting;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCategory extends Activity implements  OnClickListener {

	private Handler mHandler;
	
	private HelloPurchaseObserver mHelloPurchaseObserver;
	private BillingService mBillingService;
	/**
	 * Key in the activity's own getPreferences file, which is separate from "preferences"; once a
	 * restore succeeds it is true, and restoreDatabase stops calling restoreTransactions.
	 */
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String TAG = "In App Purchase";
	/**
	 * Sent as the developer payload of the full-course purchase request; nothing here assigns it,
	 * so the request carries null.
	 */
	private String mPayloadContents = null;
	private SharedPreferences mPrefs = null;
	/**
	 * Raw product list, each ID followed by ';', e.g.
	 * "tablet_basic_english_cat_1;tablet_basic_english_cat_3;".
	 */
	private String purchased = "";
	/**
	 * Split form of purchased; the grid and callDetailView check ownership with contains on this
	 * list.
	 */
	private ArrayList<String> purchasedCat = new ArrayList<String>();
	private Context m_context=null;
	private Button butDiscount = null, butPriceAll = null;
	/**
	 * Shared by onCreate and GetNewPrices; the background task overwrites it with the server body,
	 * and onPostExecute parses it from here rather than from its argument.
	 */
	private String JsonResponse = "";
	private RelativeLayout RelBuy = null;
	private TextView TxtInApp = null;

	private String strCallingFrom=null;
	/**
	 * Flattened pairs: the entry at 2i is the image name and the entry at 2i+1 is the display name
	 * of category i.
	 */
	private ArrayList<String> arrayMainCategoryList = null;

	private GridView gridMainCategory=null;
	private Typeface typefacefont=null;
	private MainDatabase dbHelper = null;
	private String strRoot=Environment.getExternalStorageDirectory().getAbsolutePath();
	
	private String strCategoryName="";
	/**
	 * Filled by callDetailView for the tapped category and handed to the downloader if the user
	 * accepts the prompt.
	 */
	private ArrayList<String> arrayFileList = new ArrayList<String>();
	
	private Button butMainCategory=null,butCategoryList=null,butContactus=null,butShare=null,butSetting=null;
	private TextView TxtHeading=null; 
	private Button butSearch = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maincategory);
		
		// getExtras() must be non-null, so the launching intent has to carry extras; the value is
		// passed through unchanged to SubCategory.
		strCallingFrom=getIntent().getExtras().getString("CallingFrom");

		
		m_context = this;
		
		mPrefs = getSharedPreferences("preferences", MODE_PRIVATE);

		// The default string means that only the first category is owned.
		purchased = mPrefs.getString("CatPurchased","tablet_basic_english_cat_1;");
		// Default prices are used until a server response has been cached under "jsonResponse".
		JsonResponse = mPrefs.getString("jsonResponse","{\"CompleteCourse\":\"9.99\",\"Lesson\":\"3.99\",\"Discount\":\"70\"}");
		try {
			JSONObject json = new JSONObject(JsonResponse);
			CommonStrings.priceCompleteCourse = json.getString("CompleteCourse");
			CommonStrings.pricePerCat = json.getString("Lesson");
			CommonStrings.priceOff = json.getString("Discount");
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		// When the list still equals the default (e.g. on first launch), it is written back so
		// that the key exists in the file.
		if (purchased.equals("tablet_basic_english_cat_1;")) {
			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putString("CatPurchased",
					"tablet_basic_english_cat_1;");
			ed.commit();
		}		
		// "tablet_basic_english_cat_1;tablet_basic_english_cat_all;" splits into two entries,
		// because String.split drops the trailing empty string.
		String[] purchasedArray = purchased.split(";");
		for (int i = 0; i < purchasedArray.length; i++)
			purchasedCat.add(purchasedArray[i]);
		// A static flag; when true, every category counts as owned and the after_buy layout is
		// shown.
		CommonStrings.hasCompleteCourse = purchasedCat
				.contains("tablet_basic_english_cat_all")
				|| purchasedCat.contains("OldUser");

		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			packageInfo.signatures[0].hashCode();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Created on the UI thread, so Runnables posted from billing callbacks or worker threads
		// run where views can be touched.
		mHandler = new Handler();
		mHelloPurchaseObserver = new HelloPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(getApplicationContext());
		ResponseHandler.register(mHelloPurchaseObserver);
		

		butMainCategory = (Button)findViewById(R.id.ButGroups);
		butCategoryList = (Button)findViewById(R.id.ButList);
		butShare = (Button)findViewById(R.id.ButShareApp);
		butContactus = (Button)findViewById(R.id.ButContactus);
		butSetting = (Button)findViewById(R.id.ButSetting);
		butSearch = (Button) findViewById(R.id.ButSearch);
		butSearch.setOnClickListener(this);
		TxtHeading = (TextView)findViewById(R.id.TxtMainHeading);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		butMainCategory.setOnClickListener(this);
		butCategoryList.setOnClickListener(this);		
		dbHelper = new MainDatabase(this);
		dbHelper.openDB();
		arrayMainCategoryList = dbHelper.GetMainCategoryList();
		dbHelper.CloseDB();
		typefacefont=Typeface.createFromAsset(getAssets(), "ARIAL.TTF");
		// Yes downloads the files of the category most recently set by callDetailView, using
		// strCategoryName and arrayFileList.
		dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		        	DownLoadAudio downloader = new DownLoadAudio();
		        	downloader.DownloadAudio(strCategoryName, MainCategory.this, arrayFileList);
		            break;
		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
		setText();
		int optionId = 0;
		if (CommonStrings.hasCompleteCourse) {
			optionId = R.layout.after_buy;
		} else {
			optionId = R.layout.before_buy;
		}
		// Body Option
		View bodyPart = findViewById(R.id.BodyPart);
		// The BodyPart placeholder is replaced at the same child index, so the new layout keeps
		// its place among its siblings.
		ViewGroup parent = (ViewGroup) bodyPart.getParent();
		int index = parent.indexOfChild(bodyPart);
		parent.removeView(bodyPart);
		bodyPart = getLayoutInflater().inflate(optionId, parent, false);
		parent.addView(bodyPart, index);
		// The buy controls are looked up only for before_buy, the layout shown when the full
		// course is not owned.
		if (!CommonStrings.hasCompleteCourse) {
			RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);
			butDiscount = (Button) findViewById(R.id.ButDiscount);
			butPriceAll = (Button) findViewById(R.id.ButPriceAll);
			TxtInApp = (TextView) findViewById(R.id.txt_in_app);
			TxtInApp.setText(CommonStrings.Localization
					.get(57));
			butDiscount.setText(CommonStrings.priceOff + "% Off");
			butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
			
			RelBuy.setOnClickListener(this);
			try {						
				// Prices are refreshed only while the full course is unowned, because only then
				// are the price buttons shown.
				new GetNewPrices()
						.execute(new String[] { "http://www.lessons.example/dev/soap/android/WebServiceConv.php?method=GetBasicPrices" });
			} catch (Exception e) {				
				e.printStackTrace();
			}
		}
		gridMainCategory=(GridView)findViewById(R.id.CategoryList);
		gridMainCategory.setAdapter(new GridAdapter(this));

	}
	
	
	DialogInterface.OnClickListener dialogClickListener=null;
	/**
	 * Fills the labels from Localization at fixed indexes; it must run after the buttons and
	 * heading have been found in onCreate.
	 */
	public void setText() {
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(4));
		butMainCategory.setText(CommonStrings.Localization.get(34));
		butCategoryList.setText(CommonStrings.Localization.get(35));
	}
	/**
	 * intCatID is the zero-based grid position, and SubCategory receives it as a 1-based CatID.
	 * Example: intCatID 2 reads the name at index 5, checks "tablet_basic_english_cat_3" and sends
	 * CatID 3. Position 0 always opens as purchased and skips the file check.
	 */
	void callDetailView(final int intCatID)
	{
		boolean isPurchased = true;
		strCategoryName = arrayMainCategoryList.get((1 + (intCatID * 2)))
				.toString();
		if ((intCatID == 0)) {

			Intent categoryintent = new Intent(MainCategory.this,
					SubCategory.class);
			categoryintent.putExtra("CatID", (intCatID + 1));
			categoryintent.putExtra("CallingFrom",
					strCallingFrom);
			categoryintent.putExtra("isPurchased", true);
			startActivity(categoryintent);

		} else {
			isPurchased = purchasedCat
					.contains("tablet_basic_english_cat_"
							+ (intCatID + 1))
					|| CommonStrings.hasCompleteCourse ? true
					: false;
			if (isPurchased) {
				dbHelper = new MainDatabase(MainCategory.this);
				dbHelper.openDB();
				// Uses the 1-based ID, the same one that goes into the intent.
				arrayFileList = dbHelper
						.GetDownloadFileList((intCatID + 1));
				dbHelper.CloseDB();

				try {

					// Opening each audio file throws if it has not been downloaded yet
					for (int i = 0; i < arrayFileList.size(); i++) {
						Log.d("file--->>>> ", strRoot + "/"
								+ CommonStrings.StringAudioFolder + "/"
								+ arrayFileList.get(i));
						new FileInputStream(strRoot + "/"
								+ CommonStrings.StringAudioFolder + "/"
								+ arrayFileList.get(i)).close();

					}
					// Reached only if every listed file opened, so the category opens with all its
					// audio present.
					Intent categoryintent = new Intent(
							MainCategory.this, SubCategory.class);
					categoryintent.putExtra("CatID",
							(intCatID + 1));
					categoryintent.putExtra(
							"CallingFrom", strCallingFrom);
					categoryintent.putExtra("isPurchased", true);
					startActivity(categoryintent);
				} catch (Exception e) {


					// Any failure in the file loop, not only a missing file, ends here; both
					// buttons go to dialogClickListener.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							MainCategory.this);
					builder.setMessage(
							"Do you want to  Download this Category for Free?")
							.setPositiveButton("Yes",
									dialogClickListener)
							.setNegativeButton("No",
									dialogClickListener).show();

				}
			} else {
				// An unowned category still opens, but with isPurchased false.
				Intent categoryintent = new Intent(
						MainCategory.this, SubCategory.class);
				categoryintent.putExtra("CatID",
						(intCatID + 1));
				categoryintent.putExtra("CallingFrom",
						strCallingFrom);
				categoryintent.putExtra("isPurchased", false);
				startActivity(categoryintent);
			}

		}
	}
	/**
	 * Supplies one grid cell per name pair in arrayMainCategoryList; taps go to callDetailView
	 * with the cell position.
	 */
	public class GridAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;

		public GridAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Two entries per cell, e.g. 14 entries give 7 cells; an odd final entry gets no cell.
			return arrayMainCategoryList.size() / 2;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A fresh row is inflated for every call and convertView is not reused.
			convertView = getLayoutInflater().inflate(
					R.layout.flash_card_row_inflator, null);
			TextView txtFlashText = (TextView) convertView
					.findViewById(R.id.icon_text);
			ImageView imgFlashImage = (ImageView) convertView
					.findViewById(R.id.icon_image);
			Button butPrice = (Button) convertView.findViewById(R.id.butPrice);
			final int positionFinal = position;
			txtFlashText.setText(arrayMainCategoryList.get(1
					+ ((positionFinal * 2))).toString());
			txtFlashText.setTextSize(14);
			txtFlashText.setTypeface(typefacefont);
			// Same ownership rule as callDetailView, but with no special case for position 0, so
			// the first cell looks locked if "tablet_basic_english_cat_1" is missing from the
			// list.
			boolean isPurchased = purchasedCat
					.contains("tablet_basic_english_cat_"
							+ (positionFinal + 1))
					|| CommonStrings.hasCompleteCourse ? true : false;
			if (!isPurchased) {
				butPrice.setText(CommonStrings.pricePerCat);
				// Locked cells show the per-lesson price and a dimmed image (alpha 80 of 255);
				// owned cells hide the price but keep its space.
				imgFlashImage.setAlpha(80);
			} else {
				butPrice.setVisibility(View.INVISIBLE);
			}
			// Only the image is clickable, not the text or the price button.
			imgFlashImage.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					callDetailView(positionFinal);

				}
			});
			
			try {
				// The drawable name comes from the image-name entry, lowercased with spaces turned
				// into underscores, e.g. "Body Parts" becomes "body_parts", and is looked up in
				// the CommonStrings.StringCommonPkg package.
				int resId1 = getResources()
						.getIdentifier(
								arrayMainCategoryList
										.get((0 + ((positionFinal * 2))))
										.toString().toLowerCase()
										.replaceAll(" ", "_"), "drawable",
								CommonStrings.StringCommonPkg);
				imgFlashImage.setImageResource(resId1);

			} catch (Exception e) {

			}
			return convertView;
		}

	}
	@Override
	public void onClick(View v) 
	{
		// The buy area case exists only when before_buy was inflated, because only then is RelBuy
		// given this listener.
		switch (v.getId()) 
		{
		case R.id.ButShareApp:												
			new CommonFunction().Shareapplication(MainCategory.this);			
			break;
			
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(MainCategory.this);
			break;
			
		case R.id.ButSetting:
			Intent settingintent = new Intent(MainCategory.this,Hello_Setting.class);
			startActivity(settingintent);
			break;	
			
		case  R.id.RelBuyAllLesson:			
			// The outcome comes back through HelloPurchaseObserver; onPurchaseStateChange records
			// it and refreshes the screen.
			if (mBillingService.checkBillingSupported()) {
				mBillingService.requestPurchase("tablet_basic_english_cat_all", mPayloadContents);
			} else {
				Toast
						.makeText(m_context, "Try later.",
								Toast.LENGTH_LONG).show();													
			}			
			break;
			
		case R.id.ButSearch:
			Intent searchintent = new Intent(MainCategory.this,Search.class);
			startActivity(searchintent);
			break;
		case R.id.ButList:
			Intent listIntent= new Intent (MainCategory.this,CategoryListView.class);
			listIntent.putExtra("CallingFrom", "Practice");
			// This activity finishes before the list view starts, which always gets CallingFrom
			// "Practice".
			finish();
			startActivity(listIntent);
			break;
		}
	}
	/**
	 * Re-reads the stored purchase list, recomputes hasCompleteCourse, swaps in the matching body
	 * layout and resets the grid adapter. It touches views, so it is always posted through
	 * mHandler.
	 */
	private Runnable unlockItem() {
		return new Runnable() {
			public void run() {		
				purchased = mPrefs.getString("CatPurchased","tablet_basic_english_cat_1;");
				// Rebuild from the stored list so refunded items are dropped
				purchasedCat.clear();
				String[] purchasedArray = purchased.split(";");
				for (int i = 0; i < purchasedArray.length; i++)
					purchasedCat.add(purchasedArray[i]);
				CommonStrings.hasCompleteCourse = purchasedCat
						.contains("tablet_basic_english_cat_all")
						|| purchasedCat.contains("OldUser");								
				int optionId = 0;
				if (CommonStrings.hasCompleteCourse) {
					optionId = R.layout.after_buy;
				} else {
					optionId = R.layout.before_buy;
				}
				// Body Option
				View bodyPart = findViewById(R.id.BodyPart);
				ViewGroup parent = (ViewGroup) bodyPart.getParent();
				int index = parent.indexOfChild(bodyPart);
				// After a full-course purchase, this removes the before_buy body and replaces it
				// with after_buy.
				parent.removeView(bodyPart);
				bodyPart = getLayoutInflater().inflate(optionId, parent, false);
				parent.addView(bodyPart, index);
				if (!CommonStrings.hasCompleteCourse) {
					RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);
					butDiscount = (Button) findViewById(R.id.ButDiscount);
					butPriceAll = (Button) findViewById(R.id.ButPriceAll);
					TxtInApp = (TextView) findViewById(R.id.txt_in_app);
					TxtInApp.setText(CommonStrings.Localization
							.get(57));
					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
					RelBuy.setOnClickListener(MainCategory.this);
				}
				gridMainCategory = (GridView) findViewById(R.id.CategoryList);
				// A new adapter makes every cell recompute its lock state and price.
				gridMainCategory.setAdapter(new GridAdapter(MainCategory.this));
			}

		};

	}
	
	
	/**
	 * Asks the billing service to restore past transactions until a restore succeeds and sets
	 * DB_INITIALIZED.
	 */
	private void restoreDatabase() {
		boolean initialized = getPreferences(MODE_PRIVATE).getBoolean(
				DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
		}
	}

	/**
	 * Receives billing results; only onPurchaseStateChange changes stored ownership, and the other
	 * callbacks log or set the restore flag.
	 */
	private class HelloPurchaseObserver extends PurchaseObserver {
		public HelloPurchaseObserver(Handler handler) {
			super(MainCategory.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i(TAG, "supported: " + supported);
			// A supported result can trigger a restore, which leads to onPurchaseStateChange for
			// each previously owned item.
			if (supported) {
				restoreDatabase();
			} else {
				Toast.makeText(m_context, "Service not supported",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onRequestPurchaseResponse(
				BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// This callback only logs, because ownership is granted later by
			// onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log
						.i(TAG, "purchase was successfully sent to server");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
			} else {
				Log.i(TAG, "purchase failed");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			} else {
				// The flag stays false, so the next supported check tries the restore again.
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}

		@Override
		public void onPurchaseStateChange(
				Consts.PurchaseState purchaseState,
				String itemId, long purchaseTime, String developerPayload) 
		{
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
					+ purchaseState);
			
			// Appends the item unless the stored string already contains it, e.g.
			// "tablet_basic_english_cat_1;" plus "tablet_basic_english_cat_all" gives
			// "tablet_basic_english_cat_1;tablet_basic_english_cat_all;".
			if (purchaseState == Consts.PurchaseState.PURCHASED) {				
				
				purchased="";
				SharedPreferences.Editor ed = mPrefs.edit();
				purchased = mPrefs.getString("CatPurchased","tablet_basic_english_cat_1;");
				if (!purchased.contains(itemId)) {
					purchased = purchased + itemId + ";";
				}
				ed.putString("CatPurchased", purchased);
				ed.commit();
				 				
			}			
			// Removes the item together with its ';' terminator, so the remaining list still
			// splits correctly.
			if (purchaseState == Consts.PurchaseState.REFUNDED
					|| purchaseState == Consts.PurchaseState.CANCELED) {
				try {
					purchased="";
					SharedPreferences.Editor ed = mPrefs.edit();
					purchased = mPrefs.getString("CatPurchased","tablet_basic_english_cat_1;");
					purchased = purchased.replaceAll(itemId + ";", "");
					ed.putString("CatPurchased", purchased);
					ed.commit();
				} catch (Exception e) {
					
				}
			}
			// Posted for every state change, including ones that changed nothing, so the screen
			// always matches the stored list.
			mHandler.post(unlockItem());
		}
	}
	/**
	 * The worker thread only posts unlockItem, so after each onStart the screen is rebuilt from
	 * preferences on the UI thread.
	 */
	private void initializeOwnedItems() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		});
		thread.start();
	}
	private void doInitializeOwnedItems()
	{
		mHandler.post(unlockItem());
	}
	
	@Override
	protected void onStart() {
		super.onStart();		
		// Paired with the unregister in onStop, so callbacks are delivered only while the activity
		// is started.
		ResponseHandler.register(mHelloPurchaseObserver);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		initializeOwnedItems();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		ResponseHandler.unregister(mHelloPurchaseObserver);
	}
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // Releases the billing service bound during purchases and restores.
	    mBillingService.unbind();
	}
	
	
	/**
	 * No activity fields are saved; after recreation, onCreate rebuilds everything from
	 * preferences and the database.
	 */
	@Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        // Call the superclass so it can save the view hierarchy state 
        super.onSaveInstanceState(outState);
        
    }
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) 
    { 
        super.onRestoreInstanceState(savedInstanceState);
       
    }		
	
	

	/**
	 * Posts to the URL in params[0] off the UI thread and leaves the body in JsonResponse; on any
	 * failure the field keeps its previous value, normally the cached JSON.
	 */
	private class GetNewPrices extends AsyncTask<String, Integer, String> 
	{
		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(params[0]);
				HttpResponse httpResponse = httpClient
						.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				JsonResponse = EntityUtils.toString(httpEntity);

			} catch (Exception e) {
				
			}

			return JsonResponse;
		}

		@Override
		protected void onPostExecute(String JsonRes) {
			try {
				// Parsing here throws JSONException for a body that is not JSON, so nothing is
				// cached or applied in that case.
				Log.d("Json reposne is --->>> ", new JSONObject(JsonResponse)
						.toString());
				if (!JsonResponse.equalsIgnoreCase("")
						&& !JsonResponse.equals(null)) {
					// Cached so that the next onCreate starts with these prices.
					SharedPreferences.Editor ed = mPrefs.edit();
					ed.putString("jsonResponse", JsonResponse);
					ed.commit();
					JSONObject json = new JSONObject(JsonResponse);
					CommonStrings.priceCompleteCourse = json.getString("CompleteCourse");
					CommonStrings.pricePerCat = json.getString("Lesson");
					CommonStrings.priceOff = json.getString("Discount");
					// The buttons were found in onCreate, and this task runs only when before_buy
					// was inflated.
					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
					// The grid is reset so that locked cells show the new per-lesson price.
					gridMainCategory.setAdapter(new GridAdapter(
							MainCategory.this));

				}
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
	}
}
