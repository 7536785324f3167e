/*
 * Runs the home screen. On creation it removes a legacy database file once, makes sure the current
 * database exists, restores the saved language, and loads localized strings and top flag data into
 * CommonStrings before labelling its buttons. On the first launch, marked by an empty UserName
 * preference, it opens Hello_Setting so the user picks a language; that screen saves the choice
 * and restarts this activity. The buttons lead to search or to MainCategory in learn or practice
 * mode, with the mode kept in CommonStrings.learnORpractice and in an intent extra.
 */
package com.MelteZa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.TorveRia.CommonStrings;
import com.DataBase.MainDatabase;
import com.BelreZa.Hello_Setting;
import com.DalroTix.MainCategory;
import com.Search.Search;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;

public class MelteZaMain  extends Activity implements OnClickListener
{
	private Button ButLearn=null;
	private Button ButPractice=null;
	private Button ButSearch=null;
	private ImageView ImgMain=null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        
        //==========================================================================================
		// Delete the old database once and mark this user so the app stays free (Starting)
		
        File oldDb=new File("/data/data/"+CommonStrings.StringCommonPkg+"/databases/HelloAndroidNewD.sqlite");
		final   SharedPreferences mPrefs1 = getSharedPreferences("preferences", 0);
		// The default "OldUser" is returned when nothing is stored, and the value written below is
		// "OldUser;", so the equality fails on later launches and this block runs at most once
		// even if the file remains.
		String OldUser = mPrefs1.getString("CatPurchased", "OldUser");
        if(oldDb.exists()  && OldUser.equals("OldUser"))
        {
            try 
            {
                 // delete returns false rather than throwing when the file cannot be removed, so
                 // that result is only logged.
                 boolean deleted = oldDb.delete();                 					
                 Log.d("file is deleted or not == ",deleted+"");
                }
            catch (Exception ex)
            {
                  Log.d("file is deleted or not excaption",ex.getMessage());
            }
            
            SharedPreferences.Editor ed = mPrefs1.edit();
			ed.putString("CatPurchased", "OldUser;");	
			Log.d("In App","App will be free for this user");
			ed.commit();				
        }
		
		// Delete the old database once and mark this user so the app stays free (End)
		//==================================================================================================
        ButLearn=(Button)findViewById(R.id.ButLearn);
        ButPractice=(Button)findViewById(R.id.ButPractice);
        ButSearch=(Button)findViewById(R.id.ButSearch);
        ImgMain=(ImageView)findViewById(R.id.imgMainScreen);
      
        ButLearn.setOnClickListener(this);
		ButPractice.setOnClickListener(this);
		ButSearch.setOnClickListener(this);
		ImgMain.setOnClickListener(this);
		
		MainDatabase  myDbHelper = new MainDatabase(this);		
		try 
		{
			// An IOException here is only printed; startup continues and openDB below is still
			// called.
			myDbHelper.createDatabaseIfNotExists(this);
		}
		catch (IOException e) 
		{				
			e.printStackTrace();
		}
		SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
		
		String  UserName = mPrefs.getString("UserName", "");
		// Holds the row index saved by Hello_Setting, e.g. "3"; an empty string means none was
		// chosen yet and the flags are left as they are.
		String position = mPrefs.getString("position", "");
		
		if(!position.equals(""))
			SetSelectedLanguage(Integer.parseInt(position));		
		// Hello_Setting is created only after this onCreate returns, so Localization is already
		// loaded below when its setText reads it. Storing "true" keeps the picker from opening on
		// later launches.
		if(UserName.equals("")){
			Intent intent = new Intent(this, Hello_Setting.class);
			startActivity(intent);			
			SharedPreferences.Editor ed = mPrefs.edit();
			ed.putString("UserName", "true");	
			ed.commit();
		}
		myDbHelper.openDB();
		// Both lists are read between openDB and CloseDB.
		CommonStrings.Localization= myDbHelper.LocalizationData();
		CommonStrings.arrayTopFlag=myDbHelper.getTopFlag();
		myDbHelper.CloseDB();
		setText();
		// This override must follow the load, which replaces the list; index 1 is the share button
		// label shown in Hello_Setting.
		if(CommonStrings.flagIta)
			CommonStrings.Localization.set(1, "Condivision applicazione");		
		Log.d("---------------------->",CommonStrings.arrayTopFlag.toString());
		
	}
	/**
	 * Positions outside 0 to 7 leave every flag false.
	 */
	private void SetSelectedLanguage(int position){
		
		CommonStrings.flagChi=false;
		CommonStrings.flagEng=false;
		CommonStrings.flagFre=false;
		CommonStrings.flagGer=false;
		CommonStrings.flagIta=false;
		CommonStrings.flagPor=false;
		CommonStrings.flagSpa=false;
		CommonStrings.flagDut=false;
		
		if(position==0)
			CommonStrings.flagEng=true;
		if(position==1)
			CommonStrings.flagSpa=true;
		if(position==2)
			CommonStrings.flagPor=true;
		if(position==3)
			CommonStrings.flagIta=true;
		if(position==4)
			CommonStrings.flagGer=true;
		if(position==5)
			CommonStrings.flagFre=true;
		if(position==6)
			CommonStrings.flagChi=true;
		if(position==7)
			CommonStrings.flagDut=true;		
				
	}
	/**
	 * Reads indices 32 and 31, so Localization must hold at least 33 entries.
	 */
	public void setText()
	{
		ButLearn.setText(CommonStrings.Localization.get(32));
		ButPractice.setText(CommonStrings.Localization.get(31));		
	}
	
	/**
	 * Reapplies the labels each time the screen comes to the front; on first start this repeats
	 * the call made in onCreate.
	 */
	public void onResume()
    {
      super.onResume();
      setText();
    }

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.ButSearch:
			Intent intent3 =	new Intent(this, Search.class);
			startActivity(intent3);		
			break;
		case R.id.ButPractice:			
            Intent intent2 =	new Intent(this, MainCategory.class);
            intent2.putExtra("CallingFrom", "Practice");
            // learnORpractice is false for practice and true for learn, matching the CallingFrom
            // extra.
            CommonStrings.learnORpractice=false;
            startActivity(intent2);			
			break;		
		// The main image falls through to the Learn case and behaves the same way.
		case R.id.imgMainScreen:			
		case R.id.ButLearn:
			Intent intent1 =	new Intent(this, MainCategory.class);			
			intent1.putExtra("CallingFrom", "Learn");
			CommonStrings.learnORpractice=true;
			startActivity(intent1);
			break;					
		default:
			break;
		}		
		
	}
	
	   @Override
       protected void onStart() 
       {
	                   super.onStart();
	                   // Pairs with onEndSession in onStop, so each visible period is one
	                   // analytics session.
	                   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    }
	       
	    @Override
	    protected void onStop() 
	    {
	                   super.onStop();
	                   FlurryAgent.onEndSession(this);
	    }
}
