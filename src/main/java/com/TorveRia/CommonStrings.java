package com.TorveRia;

import java.util.ArrayList;

/**
 * Holds app-wide mutable state as static fields: table schemas, prices, language flags, storage
 * and download locations, and string lists filled elsewhere. Other classes read and write these
 * fields directly, so values last for the process and are shared by every caller.
 */
public class CommonStrings 
{

	public static boolean Flag_Startup	=true;
	
	/**
	 * Each of these tables keeps one column per language, so adding a language means adding a
	 * column to every such schema.
	 */
	public static String TABLE_MAIN_CATEGORY = 	"CREATE TABLE Main_Category_Name (Cat_Image_name VARCHAR,English TEXT,Spanish TEXT,Portuguese TEXT," +				
												"French TEXT,Italian TEXT,German TEXT,Chinese TEXT," +		  
												"Japanese VARCHAR,Hindi VARCHAR,Dutch VARCHAR,Russian VARCHAR, Indonesian VARCHAR, Cat_Id INTEGER)";
	
	public static String TABLE_SUBCATEGORY = "CREATE TABLE SubCategory (ID INTEGER PRIMARY KEY  NOT NULL ,CatId INTEGER,WLNO Varchar(100)," +  
											"English VARCHAR,Spanish VARCHAR,Portuguese VARCHAR,French VARCHAR," +
											"Italian VARCHAR,German VARCHAR,Chinese VARCHAR,Japanese VARCHAR," +
											"Hindi VARCHAR,Dutch VARCHAR,Russian VARCHAR,Indonesian VARCHAR,Ref_Id INTEGER)";
	
	public static String TABLE_HHWL = "CREATE TABLE hhWL (WL TEXT,WLSeqNo Text,WLName TEXT,Language, SNo INTEGER)";
	
	public static String TABLE_SORT_DATA = "CREATE TABLE Sort_data (English VARCHAR,Spanish VARCHAR,Portuguese VARCHAR," +
			                               "French VARCHAR,Italian VARCHAR,German VARCHAR," +
			                               "Chinese VARCHAR, Japanese VARCHAR, Hindi VARCHAR, Dutch VARCHAR, Russian VARCHAR, Indonesian VARCHAR)";
	
	public static String priceCompleteCourse =  "9.99";
	public static String pricePerCat =  "3.99";
	public static String priceOff =  "70";
	
	public static boolean hasCompleteCourse = false;
	
	/**
	 * Nothing here keeps the language flags exclusive; when several are true, GetSelectedLanguage
	 * and Shareapplication use the first in their fixed order, English first.
	 */
	public static boolean flagEng  = true;
	
	public static boolean flagGer = false;
	
	public static boolean flagChi = false;
		
	public static boolean flagIta = false;
	
	public static boolean flagPor = false;
	
	public static boolean flagFre = false;
		
	public static boolean flagSpa  = false;
	
	public static boolean flagDut = false;
	
	public static String AppLanguage ="English";
	
	public static String AppWL ="";
	
	/**
	 * Name of the folder under external storage where DownLoadAudio stores downloaded files and
	 * checks for existing ones.
	 */
	public static String StringAudioFolder 	= "Basic_English_Data";
	
	public static String StringCommonPkg 	= "com.MelteZa";
		
	/**
	 * Base for downloads whose file name contains "mp3"; other names use a separate base in
	 * DownLoadAudio.
	 */
	public static String StringURLPath		= "http://dev.files.example/Android/BasicEnglishData/";

	public static Boolean learnORpractice 	= true;
	
	public static ArrayList<String> Localization = new ArrayList<String>();
	
	/**
	 * Send_Mail reads index 10 of this list, so it must hold at least 11 entries first.
	 */
	public static ArrayList<String> arrayTopFlag = new ArrayList<String>();
	
	
}
