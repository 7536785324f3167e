/*
 * Shows a language picker of eight rows plus share, contact and about buttons, and records the
 * chosen language for MelteZaMain. Selecting a row clears the eight CommonStrings language flags
 * and sets the one for that row. It then saves the row position in MelteZaMain's preferences and
 * restarts MelteZaMain so it reloads with that language. LanguageAdapter reads the same flags to
 * paint the current language's row blue. Button labels come from CommonStrings.Localization, which
 * MelteZaMain fills from the database, so that list must be loaded before this screen is created.
 */
package com.BelreZa;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;
import com.MelteZa.MelteZaMain;
import com.MelteZa.R;
import com.DalroTix.AboutUS;
import com.flurry.android.FlurryAgent;

public class Hello_Setting extends ListActivity implements OnClickListener
{
	private Button butContactus=null;
	private Button butShare=null;
	private Button butSetting=null;
	private Button butAboutus=null;	
	private TextView  TxtHeading=null;
	
	/**
	 * Wires all four buttons to this activity's onClick and sets the list adapter; setText must
	 * come after the findViewById calls because it writes through the button fields.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        
        butShare=(Button)findViewById(R.id.ButShareApp);
        butContactus=(Button)findViewById(R.id.ButContactus);
        butSetting=(Button)findViewById(R.id.ButSetting);
        butAboutus=(Button)findViewById(R.id.ButAboutUS);
        TxtHeading=(TextView)findViewById(R.id.TxtMainHeading);
        
        butShare.setOnClickListener(this);
        butContactus.setOnClickListener(this);
        butSetting.setOnClickListener(this);
        butAboutus.setOnClickListener(this);
        
        this.getListView().setAdapter(new LanguageAdapter(this));
		setText();
			
	}
	
	/**
	 * Labels come from Localization indices 1, 2 and 3, and the about button is not relabelled
	 * here. Index 1 may hold the Italian share text that MelteZaMain substitutes when flagIta is
	 * set.
	 */
	public void setText()
	{
		butShare.setText(CommonStrings.Localization.get(1));
		butContactus.setText(CommonStrings.Localization.get(2));
		butSetting.setText(CommonStrings.Localization.get(3));
	}
	
	@Override
	public void onListItemClick(ListView parent, View v, int position, long id)
	{
		// Keep this position-to-flag order the same as MelteZaMain.SetSelectedLanguage and
		// the row texts in getView. A change to one must be made to all three.
		CommonStrings.flagChi=false;
		CommonStrings.flagEng=false;
		CommonStrings.flagFre=false;
		CommonStrings.flagGer=false;
		CommonStrings.flagIta=false;
		CommonStrings.flagPor=false;
		CommonStrings.flagSpa=false;
		CommonStrings.flagDut=false;
		
		// Because every flag was cleared first, exactly one is true for positions 0 to 7; for
		// example tapping the fourth row, position 3, sets only flagIta.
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

	
		// Stored in MelteZaMain's own preferences, where it reads the position at start.
		SharedPreferences mPrefs = getSharedPreferences(MelteZaMain.class.getSimpleName(), MODE_PRIVATE);
		Editor ed = mPrefs.edit();
		// Saved as text, so position 3 becomes "3", which MelteZaMain turns back into an int with
		// Integer.parseInt; commit writes synchronously, before the restart below.
		ed.putString("position", position+"");	
		ed.commit();		
		
		finish();
		// With CLEAR_TOP and no single-top flag, an existing MelteZaMain in the task is finished
		// and created anew, so its onCreate runs again and rereads the saved position and the
		// localization data.
		Intent intent = new Intent(this, MelteZaMain.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);	
		
	}
	/**
	 * Serves eight fixed rows whose order must match the position-to-flag mapping in
	 * onListItemClick.
	 */
	public class LanguageAdapter extends BaseAdapter
    {
		Context mContext;
        private LayoutInflater mInflater;
		public LanguageAdapter(Context context)
		{
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}
		
		public int getCount()
		{
			return 8;
		}
		
		/**
		 * The item is just the position, boxed as an Integer.
		 */
		public Object getItem(int cVal)
		{
			return cVal;
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			
			// Each call inflates a fresh row, so every row starts black before the highlight check
			// below.
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.setting_row, null);
			holder.txtLanguage= (TextView)convertView.findViewById(R.id.TextRow);
			holder.txtLanguage.setTextColor(Color.BLACK);
		
			if(position==0)
				holder.txtLanguage.setText("Choose English as language for translation");
			if(position==1)
				holder.txtLanguage.setText("Seleccionar Español como el idioma para la traducción");
			
			if(position==2)
				holder.txtLanguage.setText("Selecionar Português como idioma para tradução");
			
			if(position==3)
				holder.txtLanguage.setText("Seleziona italiano per la traduzione in quella lingua.");
			if(position==4)
				holder.txtLanguage.setText("Wähle Deutsch als Sprache für die Übersetzung");
			if(position==5)
				holder.txtLanguage.setText("Choisir le francais comme langue pour la traduction");
			if(position==6)
				holder.txtLanguage.setText("查看简体中文翻译");
			if(position==7)
				holder.txtLanguage.setText(" Kiezen Nederlands taal voor vertaling");
				
			// Only one flag is set at a time, so at most one row turns blue: the one whose
			// position matches the current language, e.g. flagGer highlights position 4.
			if(CommonStrings.flagDut && position==7)
				holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagChi && position==6)
					holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagEng && position==0)
					holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagFre && position==5)
					holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagGer && position==4)
					holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagIta && position==3)
					holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagPor && position==2)
					holder.txtLanguage.setTextColor(Color.BLUE);
			else 
				if(CommonStrings.flagSpa && position==1)
					holder.txtLanguage.setTextColor(Color.BLUE);
			
	    						
			return convertView;
			
		}
	}

	static class ViewHolder 
	{
		public TextView txtLanguage;
	}	
	
	public void onClick(View v)
	{
		// Contact and share are handed to CommonFunction; the settings button has no case here and
		// falls to default, doing nothing.
		switch (v.getId())
		{
		case R.id.ButContactus:
			new CommonFunction().Send_Mail(this);
			break;
		case R.id.ButShareApp:
			new CommonFunction().Shareapplication(this);
			break;
		case R.id.ButAboutUS:
			Intent intent =	new Intent(this, AboutUS.class);
			startActivity(intent);
			break;
			default:
				break;
		}		
	}
	
	   @Override
       protected void onStart() 
       {
	                   super.onStart();
	                   // Each visible period opens an analytics session here that onStop closes.
	                   FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	    }
	       
	    @Override
	    protected void onStop() 
	    {
	                   super.onStop();
	                   FlurryAgent.onEndSession(this);
	    }

}
