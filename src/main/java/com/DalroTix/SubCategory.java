/*
 * Shows the subcategories of one main category as a grid of tiles and sells access to them through
 * in-app billing. onCreate reads the category id and purchase flag from the launching intent,
 * loads the category name, image and a flat subcategory list from MainDatabase, swaps in a body
 * layout that matches the purchase state, and attaches GridAdapter. Tapping a tile goes through
 * callDetailView, which either opens a lesson screen or starts a purchase. Purchase results arrive
 * in HelloPurchaseObserver1, which edits the semicolon-separated "CatPurchased" preference and
 * posts unlockItem to rebuild the screen from it; both paths recompute the shared static
 * CommonStrings.hasCompleteCourse.
 */
package com.DalroTix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Category_description.ListView_Description;
import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.MelteZa.R;
import com.BelreZa.Hello_Setting;
import com.Practice.PracticeRead;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

/**
 * The activity is also the click listener for the header buttons and the buy-all panel, dispatched
 * by view id in onClick.
 */
public class SubCategory extends Activity implements View.OnClickListener {
	/** Inner Class start**/
	public class GridAdapter extends BaseAdapter
	{
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;
		public GridAdapter(Context c) {
			mContext = c;
		}

		/**
		 * @Description This method is to get count of catagory.
		 */
		@Override
		public int getCount() {
			// SubCategoryList holds three entries per subcategory (image name, display name,
			// lesson key), so size/3 is the number of subcategories. When neither this category
			// nor the complete course is owned, one more tile is added for buying; e.g. 12 entries
			// give 4 tiles, or 5 with the buy tile at position 4.
			return (!isPurchased && !CommonStrings.hasCompleteCourse) ? (SubCategoryList.size() / 3) + 1 : (SubCategoryList.size() / 3);
		}

		/**
		 * Items are not served through the adapter; getView reads SubCategoryList directly by
		 * position, so getItem and getItemId are placeholders.
		 */
		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater	mInflater =	getLayoutInflater();
			// A fresh row is inflated on every call instead of reusing convertView, so each tile
			// is built from scratch.
			convertView =	mInflater.inflate(R.layout.flash_card_row_inflator, null);

				/**
				 * @Description Initializing text view and image view with Xml id.
				 */
				TextView txtFlashText = (TextView) convertView.findViewById(R.id.icon_text);
				TextView txtBuyText = (TextView) convertView.findViewById(R.id.buy_text);
				ImageView imgFlashImage = (ImageView) convertView.findViewById(R.id.icon_image);
				txtFlashText.setTextSize(14);

				Button butPrice = (Button)convertView.findViewById(R.id.butPrice);
				// The price button stays hidden except on the buy tile.
				butPrice.setVisibility(View.INVISIBLE);

				final int positionFinal = position;
				// Position size/3 is one past the last subcategory and exists only when getCount
				// added the buy tile; that tile shows the main category name and the per-category
				// price.
				if (positionFinal == (SubCategoryList.size() / 3))
				{
					txtFlashText.setText(strCategoryName);
					txtBuyText.setVisibility(View.VISIBLE);
					butPrice.setVisibility(View.VISIBLE);
					butPrice.setText(CommonStrings.pricePerCat);
				}
				else
				{
					// Tiles of an unowned category are dimmed with alpha 80 on the 0 to 255 scale.
					if (!isPurchased)
						imgFlashImage.setAlpha(80);
					// Offset 1 picks the display name out of this subcategory's three entries.
					txtFlashText.setText(SubCategoryList.get((positionFinal * 3) + 1).toString() );
				}

				txtFlashText.setTypeface(font);
				// Only the image reacts to taps; callDetailView decides between opening the lesson
				// and starting a purchase.
				imgFlashImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						callDetailView(positionFinal);
					}
				});

				try {
					// The drawable name is derived from text: the buy tile uses the category image
					// name with spaces turned into underscores plus "_blur"; other tiles trim and
					// lowercase the first entry, turn spaces, parentheses and hyphens into
					// underscores and drop plus signs, so "Food (Hot)" becomes "food__hot_".
					// getIdentifier returns 0 when no drawable has that name.
					int resID = getResources().getIdentifier( (positionFinal == (SubCategoryList.size() / 3)) ? strCategoryImage.toLowerCase().replace(" ", "_") + "_blur" : SubCategoryList.get((positionFinal * 3) + 0).toString().trim().toLowerCase().replaceAll(" ", "_").replaceAll("\\(", "_").replaceAll("\\)", "_").replaceAll("-", "_").replaceAll("\\+", ""), "drawable", CommonStrings.StringCommonPkg);
					imgFlashImage.setImageResource(resID);
				} catch(Exception e) {e.printStackTrace();}

			return convertView;
		}
	}

	/**
	 * @Description Purchase Observer
	 */
	private class HelloPurchaseObserver1 extends PurchaseObserver {
		public HelloPurchaseObserver1(Handler handler) {
			super(SubCategory.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			// Only reports when billing is unsupported; no state changes.
			if (!supported) 
				Toast.makeText(m_context, "Service not supported", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				long purchaseTime,	String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				purchased = "";
				SharedPreferences.Editor ed = mPrefs.edit();
				// With nothing stored the list defaults to "tablet_basic_english_cat_1;", so
				// category 1 counts as owned from the start; the id is appended with a trailing
				// semicolon only if the string does not already contain it.
				purchased = mPrefs.getString("CatPurchased", "tablet_basic_english_cat_1;");
				if (purchased.contains(itemId) == false)
					purchased = purchased + itemId + ";";
				ed.putString("CatPurchased", purchased);
				ed.commit();
			} 

			if (purchaseState == Consts.PurchaseState.REFUNDED || purchaseState == Consts.PurchaseState.CANCELED) {
				try {
					purchased = "";
					SharedPreferences.Editor ed = mPrefs.edit();
					purchased = mPrefs.getString("CatPurchased", "tablet_basic_english_cat_1;");
					// Removes the id together with its separator; replaceAll treats the id as a
					// regular expression.
					purchased = purchased.replaceAll(itemId + ";", "");
					ed.putString("CatPurchased", purchased);
					ed.commit();
				} catch (Exception ex){}
			} 

			/** Run in UI Thread */
			mHandler.post(unlockItem());  
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// The response is only logged; ownership changes reach this screen through
			// onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
			}
			else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, "user canceled purchase");
			}
			else {
				Log.i(TAG, "purchase failed");
			}
		}

		/**
		 * Restored transactions are not handled here.
		 */
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		}
	}
	/** Inner Class end**/ 


	private static final String TAG = "In App Purchase";
	private BillingService mBillingService;
	private Handler mHandler;
	private HelloPurchaseObserver1 mHelloPurchaseObserver1;
	/**
	 * Sent as the developer payload with every purchase request.
	 */
	private String mPayloadContents = null;
	private SharedPreferences  mPrefs = null;
	/**
	 * Raw "CatPurchased" string; purchasedCat below holds its entries after splitting on
	 * semicolons.
	 */
	private String purchased = "";
	private ArrayList<String> purchasedCat = new ArrayList<String>();

	private Context m_context = null;
	private Button butDiscount = null, butPriceAll = null;
	private RelativeLayout RelBuy = null;
	private TextView TxtInApp = null;
	private int intCatID = 1;
	private ArrayList<String> SubCategoryList = null;
	private GridView gridSubCategory = null;
	private Typeface font = null;
	private Button ButMainCategory = null, ButCategoryList = null, butContactus = null, butShare = null, butSetting = null;
	private TextView TxtHeading = null;
	/**
	 * True when this category is owned; first taken from the intent, later recomputed in
	 * unlockItem.
	 */
	private boolean isPurchased = false;
	private String strCategoryName = "",strCategoryImage="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_category);

		Bundle extras = getIntent().getExtras(); 
		// getExtras must be non-null and carry "CatID"; "isPurchased" falls back to false.
		intCatID = extras.getInt("CatID");
		isPurchased = extras.getBoolean("isPurchased", false);

		m_context = this;

		mPrefs = getSharedPreferences("preferences", MODE_PRIVATE); 
		purchased = mPrefs.getString("CatPurchased", "tablet_basic_english_cat_1;");

		String[] purchasedArray = purchased.split(";");
		for (int i = 0; i < purchasedArray.length; i++) 
			purchasedCat.add(purchasedArray[i]);	

		// Complete-course ownership comes from either the buy-all id or an "OldUser" entry;
		// because the flag is static in CommonStrings, other screens see the same value.
		CommonStrings.hasCompleteCourse = (purchasedCat.contains("tablet_basic_english_cat_all") || purchasedCat.contains("OldUser"));

		// A Handler built here uses the main thread's looper, so unlockItem posted from the
		// observer runs on the UI thread.
		mHandler = new Handler();
		mHelloPurchaseObserver1 = new HelloPurchaseObserver1(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(getApplicationContext());

		ButMainCategory = (Button) findViewById(R.id.ButGroups);
		ButCategoryList = (Button) findViewById(R.id.ButList);
		butShare = (Button) findViewById(R.id.ButShareApp);
		butContactus = (Button) findViewById(R.id.ButContactus);
		butSetting = (Button) findViewById(R.id.ButSetting);
		TxtHeading = (TextView) findViewById(R.id.TxtMainHeading);
		Button butSearch = (Button) findViewById(R.id.ButSearch);

		butSearch.setOnClickListener(this);
		butShare.setOnClickListener(this);
		butContactus.setOnClickListener(this);
		butSetting.setOnClickListener(this);
		ButMainCategory.setOnClickListener(this);
		ButCategoryList.setOnClickListener(this);

		MainDatabase myDbHelper = new MainDatabase(this);
		myDbHelper.openDB();
		// Index 0 is the category name and index 1 its image name; the lookup is run once for
		// each.
		strCategoryName = myDbHelper.GetMainCategoryNameAndImage(intCatID).get(0);
		strCategoryImage = myDbHelper.GetMainCategoryNameAndImage(intCatID).get(1);
		SubCategoryList = myDbHelper.GetSubCategoryList(intCatID);
		myDbHelper.CloseDB();

		font = Typeface.createFromAsset(this.getAssets(),"ARIAL.TTF");

		setText();

		// The BodyPart placeholder is replaced by after_buy or before_buy at the same child index
		// to keep sibling order; the views below are looked up only after the swap so they resolve
		// against the inserted layout.
		int	layout = CommonStrings.hasCompleteCourse ? R.layout.after_buy : R.layout.before_buy;
		View bodyPart = findViewById(R.id.BodyPart);
		ViewGroup parent = (ViewGroup) bodyPart.getParent();
		int index = parent.indexOfChild(bodyPart);
		parent.removeView(bodyPart);
		bodyPart = getLayoutInflater().inflate(layout, parent, false);
		parent.addView(bodyPart, index);

		// The buy-all panel is wired only while the complete course is not owned; discount and
		// price text come from CommonStrings.
		if (CommonStrings.hasCompleteCourse == false)
		{
			RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);
			butDiscount = (Button) findViewById(R.id.ButDiscount);
			butPriceAll = (Button) findViewById(R.id.ButPriceAll);
			TxtInApp = (TextView) findViewById(R.id.txt_in_app);
			TxtInApp.setText(CommonStrings.Localization.get(57));
			butDiscount.setText(CommonStrings.priceOff + "% Off");
			butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
			RelBuy.setOnClickListener(this);
		}

		gridSubCategory = (GridView) findViewById(R.id.CategoryList);
		gridSubCategory.setAdapter(new GridAdapter(this));
	}

	public void setText()
	{
		// Header texts are picked from CommonStrings.Localization by fixed index.
		ButMainCategory.setText(CommonStrings.Localization.get(34));
		ButCategoryList.setText(CommonStrings.Localization.get(35));
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
		TxtHeading.setText(CommonStrings.Localization.get(5));
	}

	/**
	 * @Description To call detail view
	 */
	void callDetailView(int position)
	{
		// When owned, the third entry of the subcategory is put in the static CommonStrings.AppWL
		// instead of the intent, so the started screen reads it from there; learnORpractice
		// selects ListView_Description when true and PracticeRead otherwise.
		if(isPurchased)
		{
			/** Check Setting for practice and learn **/
			if(CommonStrings.learnORpractice)
			{
				String	WL = SubCategoryList.get((position * 3) + 2).toString();
				Intent intent = new Intent(this, ListView_Description.class);
				CommonStrings.AppWL = WL;
				startActivity(intent);	
			}
			else
			{
				String WL = SubCategoryList.get((position * 3) + 2).toString();
				Intent intent = new Intent(this, PracticeRead.class);
				CommonStrings.AppWL = WL;
				startActivity(intent);
			}
		}
		else
		{
			// When not owned, only the buy tile reacts and other tiles do nothing. The observer is
			// registered just before the request so the result can reach it; CatID 3 requests
			// "tablet_basic_english_cat_3".
			if (position == (SubCategoryList.size() / 3))
			{
				if (mBillingService.checkBillingSupported())
				{
					ResponseHandler.register(mHelloPurchaseObserver1);
					mBillingService.requestPurchase("tablet_basic_english_cat_" + intCatID, mPayloadContents);
				} 
				else				
					Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
		case R.id.ButSetting:
			Intent intent = new Intent(this, Hello_Setting.class);
			startActivity(intent);	
			break;		
		case R.id.RelBuyAllLesson:

			// Buy-all uses the same register-then-request order with the complete-course product
			// id.
			if (mBillingService.checkBillingSupported())
			{
				ResponseHandler.register(mHelloPurchaseObserver1);
				mBillingService.requestPurchase("tablet_basic_english_cat_all", mPayloadContents);
			} 
			else				
				Toast.makeText(m_context, "Try later.", Toast.LENGTH_LONG).show();

			break;
		case R.id.ButSearch:
			Intent intent2 = new Intent(this, Search.class);
			startActivity(intent2);	
			break;
		case R.id.ButGroups:
			// Finishing returns to the screen that launched this one.
			finish();
			break;
		case R.id.ButList:
			Intent intent1 = new Intent(this, CategoryListView.class);
			intent1.putExtra("CallingFrom", "Practice");
			// This screen finishes before the list screen starts, so it is not left on the back
			// stack.
			finish();
			startActivity(intent1);
			break;
		}
	}

	private Runnable unlockItem() {
		return new Runnable() {
			@Override
			public void run() {
				// Rereads the preference just written by the observer so the in-memory state
				// matches storage.
				purchased = mPrefs.getString("CatPurchased", "tablet_basic_english_cat_1;");

				// Rebuild from the stored list so refunded items are dropped
				purchasedCat.clear();
				String[] purchasedArray = purchased.split(";");
				for (int i = 0; i < purchasedArray.length; i++) 
					purchasedCat.add(purchasedArray[i]);	

				CommonStrings.hasCompleteCourse = (purchasedCat.contains("tablet_basic_english_cat_all") || purchasedCat.contains("OldUser"));

				// Owned if the complete course is owned or this category's id is listed; e.g.
				// "tablet_basic_english_cat_1;tablet_basic_english_cat_3;" with intCatID 3 gives
				// true.
				isPurchased = ((CommonStrings.hasCompleteCourse == false) && (purchasedCat.contains("tablet_basic_english_cat_" + intCatID) == false)) ? false : true;

				// Same layout swap as in onCreate, so after a buy-all purchase the buy panel is
				// replaced by after_buy.
				int	layout = CommonStrings.hasCompleteCourse ? R.layout.after_buy : R.layout.before_buy;
				View bodyPart = findViewById(R.id.BodyPart);
				ViewGroup parent = (ViewGroup) bodyPart.getParent();
				int index = parent.indexOfChild(bodyPart);
				parent.removeView(bodyPart);
				bodyPart = getLayoutInflater().inflate(layout, parent, false);
				parent.addView(bodyPart, index);

				if (CommonStrings.hasCompleteCourse == false)
				{
					RelBuy = (RelativeLayout) findViewById(R.id.RelBuyAllLesson);
					butDiscount = (Button) findViewById(R.id.ButDiscount);
					butPriceAll = (Button) findViewById(R.id.ButPriceAll);
					TxtInApp = (TextView) findViewById(R.id.txt_in_app);
					TxtInApp.setText(CommonStrings.Localization.get(57));
					butDiscount.setText(CommonStrings.priceOff + "% Off");
					butPriceAll.setText("$" + CommonStrings.priceCompleteCourse);
					RelBuy.setOnClickListener(SubCategory.this);
				}

				gridSubCategory = (GridView) findViewById(R.id.CategoryList);
				// A new adapter makes getCount and the dimming run again; once the category is
				// owned the buy tile is gone and tiles show at full opacity.
				gridSubCategory.setAdapter(new GridAdapter(SubCategory.this));
			}
		};
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// The observer is unregistered here and registered again only when a purchase is started.
		ResponseHandler.unregister(mHelloPurchaseObserver1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing service when the activity ends.
		mBillingService.unbind();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing extra is saved; after recreation onCreate rebuilds everything from the intent
		// and preferences.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
