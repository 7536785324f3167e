/*
 * Builds the app's email and share intents and reports the chosen language name, all driven by the
 * static flags and strings in CommonStrings. GetSelectedLanguage and Shareapplication test the
 * flags in the same fixed order, so the first true flag decides. Shareapplication reads a bundled
 * HTML asset through ReadFile and passes it to the system chooser as styled text.
 */
package com.TorveRia;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.text.Html;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CommonFunction 
{
	String mailSubject ="HI";	
	/**
	 * Returns the name of the first true flag in the order English, Chinese, French, German,
	 * Italian, Portuguese, Spanish, Dutch; with flagEng false and flagGer true it returns
	 * "German", and with no flag set it returns an empty string.
	 */
	public String GetSelectedLanguage()
	{
		String Language = "";
		if(CommonStrings.flagEng)
		{	
			Language = "English";
		}
		else if (CommonStrings.flagChi)
		{
			Language = "Chinese";
		}
		else if (CommonStrings.flagFre)
		{
			Language = "French";
		}
		else if (CommonStrings.flagGer)
		{
			Language = "German";
		}
		else if (CommonStrings.flagIta)
		{
			Language = "Italian";
		}
		else if (CommonStrings.flagPor)
		{
			Language = "Portuguese";
		}
		else if (CommonStrings.flagSpa)
		{
			Language = "Spanish";
		}
		else if (CommonStrings.flagDut)
		{
			Language = "Dutch";
		}
		
		return Language;
		
	}
	
	public void Send_Mail(Context ctx)
	{
		// Needs arrayTopFlag to hold at least 11 entries; replaceAll takes a regular expression,
		// but the hyphen here is literal, so "Hello-Hello Tips" becomes "Hello-Hello Basic
		// (Tablet) Tips".
		mailSubject =CommonStrings.arrayTopFlag.get(10).replaceAll("Hello-Hello", "Hello-Hello Basic (Tablet)");
		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND); 
		String[] recipients = new String[] {"support@app.example", ""};	
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,mailSubject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Send from my Android");	
		emailIntent.setType("text/html");	
		ctx.startActivity(Intent.createChooser(emailIntent, "Send mail..."));	
	
	}
	
	public void Shareapplication(Context ctx)
	{
		AssetManager mngr = ctx.getAssets();
		InputStream is = null;
		String Subject = "";
		try 
		{
			if(CommonStrings.flagEng)
			{	
				Subject = "Super Cool Android App!"; 
			}
			else if (CommonStrings.flagChi)
			{
				Subject = "超酷的Android应用程序"; 
			}
			else if (CommonStrings.flagFre)
			{
				Subject = "Application Android super cool!"; 
			}
			else if (CommonStrings.flagGer)
			{
				Subject = "Super coole Android Applikation!"; 
			}
			else if (CommonStrings.flagIta)
			{
				Subject = "Una Meravigliosa Applicazione Android!"; 
			}
			else if (CommonStrings.flagPor)
			{
				Subject = "Muito Legal Android App!"; 
			}
			else if (CommonStrings.flagSpa)
			{
				Subject = "Súper Chévere Aplicación Android!"; 
			}
			else if (CommonStrings.flagDut)
			{
				// The Dutch branch reuses the English subject text.
				Subject = "Super Cool Android App!"; 
			}
			is =  mngr.open("Fapp.html");
		} 
		catch (IOException e) 
		{			
		}
		String text = ReadFile(is);
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,Subject);
		// Html.fromHtml turns the asset's markup into styled text, so the body carries formatting
		// instead of raw tags.
		emailIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(text)); 
		emailIntent.setType("text/html");
		ctx.startActivity(Intent.createChooser(emailIntent,"Send mail..."));	
		
	}
	
	 /**
	  * Copies the whole stream into memory in 5000-byte chunks and always closes it; a read error
	  * is swallowed, and whatever bytes arrived so far are returned, decoded with the platform
	  * default charset.
	  */
	 String ReadFile(InputStream is)												
     {
     	ByteArrayOutputStream bo = new ByteArrayOutputStream();			
     	byte[] buffer = new byte[5000];											
     	try 
     	{																
     		int len;
     		// copy only the bytes actually read
     		while ((len = is.read(buffer)) > 0)
     		{
     			bo.write(buffer, 0, len);
     		}
     		bo.close();														
     	}
     	catch (IOException e) 
     	{																	
     	}
     	finally
     	{
     		try
     		{
     			is.close();
     		}
     		catch (IOException e)
     		{
     		}
     	}																		
     	return bo.toString().replaceAll("Hello-Hello Basic English", "Hello-Hello Basic English");						
     }
	
}
