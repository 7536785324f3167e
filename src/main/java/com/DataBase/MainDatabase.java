/*
 * Opens the app's SQLite database and turns query results into flat string lists that screens
 * index by position. On a first start, createDatabaseIfNotExists builds the file from the
 * CommonStrings table definitions and an asset of SQL statements. After that, each screen makes a
 * helper, calls openDB, reads, and calls CloseDB. Every read goes through query, which appends
 * every column of every row in order, so callers must know each query's column count.
 */
package com.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.TorveRia.CommonFunction;
import com.TorveRia.CommonStrings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The app's database: the screens' texts, the categories, their word lists and the words in each
 * language. Names are read from the column of the chosen language.
 */
public class MainDatabase
{
	private static final String DB_NAME = "BasicEnglish.sqlite";
	private static final String DATA_ASSET = "data.sql";

	private Context mContext = null;
	private SQLiteDatabase myDataBase = null;

	public MainDatabase(Context context)
	{
		mContext = context;
	}

	/** Makes the tables and fills them from the asset of INSERT statements on the first start. */
	public void createDatabaseIfNotExists(Context ctx) throws IOException
	{
		File dbFile = ctx.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, so the asset is read only on a first start.
		if (dbFile.exists())
			return;
		InputStream is = ctx.getAssets().open(DATA_ASSET);
		// The regex \A matches only the start of input, so the whole asset becomes one token; an
		// empty asset throws NoSuchElementException.
		String data = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
		is.close();
		dbFile.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		// Tables and rows commit together. If any statement throws, endTransaction without
		// setTransactionSuccessful rolls everything back, and the finally block still closes the
		// database.
		db.beginTransaction();
		try
		{
			db.execSQL(CommonStrings.TABLE_SORT_DATA);
			db.execSQL(CommonStrings.TABLE_MAIN_CATEGORY);
			db.execSQL(CommonStrings.TABLE_SUBCATEGORY);
			db.execSQL(CommonStrings.TABLE_HHWL);
			// Each statement must end with a semicolon followed directly by \n. Blank pieces, such
			// as the one after the last statement, are skipped.
			for (String statement : data.split(";\n"))
				if (statement.trim().length() > 0)
					db.execSQL(statement);
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
	}

	public void openDB()
	{
		// Every read below needs this call first, and the file must already exist.
		myDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	public void CloseDB()
	{
		if (myDataBase != null)
			myDataBase.close();
	}

	/** The screens' texts in the chosen language, in row order. */
	public ArrayList<String> LocalizationData()
	{
		// A column name cannot be a bind argument, so the language is joined into the SQL text.
		// Ordering by rowid keeps each text at a fixed position.
		return query("SELECT " + new CommonFunction().GetSelectedLanguage() + " FROM Sort_data ORDER BY rowid");
	}

	/** The screens' texts in the app's own language. */
	public ArrayList<String> getTopFlag()
	{
		return query("SELECT " + CommonStrings.AppLanguage + " FROM Sort_data ORDER BY rowid");
	}

	/** Per category: its picture's name, then its name. */
	public ArrayList<String> GetMainCategoryList()
	{
		// Two entries per category, so the category at index n has its picture name at 2n and its
		// name at 2n+1.
		return query("SELECT Cat_Image_name, " + new CommonFunction().GetSelectedLanguage() + " FROM Main_Category_Name ORDER BY Cat_Id");
	}

	/** The category's name and its picture's name. */
	public ArrayList<String> GetMainCategoryNameAndImage(int catId)
	{
		// Bind arguments are strings, so catId + "" turns 5 into "5".
		return query("SELECT " + new CommonFunction().GetSelectedLanguage() + ", Cat_Image_name FROM Main_Category_Name WHERE Cat_Id = ?", catId + "");
	}

	/** Per word list of the category: its English name, its name, its WLNO. */
	public ArrayList<String> GetSubCategoryList(int catId)
	{
		return query("SELECT English, " + new CommonFunction().GetSelectedLanguage() + ", WLNO FROM SubCategory WHERE CatId = ? ORDER BY ID", catId + "");
	}

	/** The sound and picture file of each word of the category's lists. */
	public ArrayList<String> GetDownloadFileList(int catId)
	{
		ArrayList<String> files = new ArrayList<String>();
		// Only English rows are read, so each word is counted once; sequence 301 adds 301.mp3 and
		// then 301.png.
		for (String seqNo : query("SELECT WLSeqNo FROM hhWL WHERE Language = 'English' AND WL IN (SELECT WLNO FROM SubCategory WHERE CatId = ?) ORDER BY WL, SNo", catId + ""))
		{
			files.add(seqNo + ".mp3");
			files.add(seqNo + ".png");
		}
		return files;
	}

	/** Per word of the list, in order: its WLSeqNo, the English word, its translation. */
	public ArrayList<String> GetWordList(String wl)
	{
		return words("e.WL = ?", wl);
	}

	/** Per word whose English or translated text contains the text: as GetWordList. */
	public ArrayList<String> SearchWords(String text)
	{
		// The text "ca" becomes "%ca%" and is bound once for each placeholder; a % or _ in the
		// text also acts as a wildcard.
		return words("(e.WLName LIKE ? OR t.WLName LIKE ?)", "%" + text + "%", "%" + text + "%");
	}

	private ArrayList<String> words(String condition, String... args)
	{
		// The language is bound first because its placeholder comes before the condition's. For
		// example, SearchWords("ca") binds the language, then "%ca%", then "%ca%".
		String[] all = new String[args.length + 1];
		all[0] = new CommonFunction().GetSelectedLanguage();
		System.arraycopy(args, 0, all, 1, args.length);
		// This is an inner join, so an English word with no row in the chosen language is left
		// out.
		return query("SELECT e.WLSeqNo, e.WLName, t.WLName FROM hhWL e JOIN hhWL t ON t.WLSeqNo = e.WLSeqNo AND t.Language = ?"
				+ " WHERE e.Language = 'English' AND " + condition + " ORDER BY e.WL, e.SNo", all);
	}

	/** Every column of every row, in order. */
	private ArrayList<String> query(String sql, String... args)
	{
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = myDataBase.rawQuery(sql, args);
		while (cursor.moveToNext())
			for (int i = 0; i < cursor.getColumnCount(); i++)
				list.add(cursor.getString(i));
		cursor.close();
		return list;
	}
}
