/*
 * Downloads a list of files into a folder on external storage on a background thread, with a
 * horizontal progress dialog. A marker file at the storage root acts as a lock shared by all
 * instances: DownloadAudio refuses to start while it exists and creates it before starting the
 * thread, and run deletes it when the loop ends. Files already on disk are skipped, and the first
 * failure stops the loop and posts an alert to the thread that called DownloadAudio.
 */
package com.TorveRia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownLoadAudio implements Runnable 
{
	/**
	 * The worker checks this before each file; volatile makes the write in stop visible to it.
	 */
	private volatile Thread thread 		= null;	
	
	private static ProgressDialog pd 	= null;
	
	private ArrayList<String> fileList	= new ArrayList<String>();

	private	Toast toast 				= null;

	private String root			 		= Environment.getExternalStorageDirectory().getAbsolutePath();

	private Context mcontext 			= null;
		
	private Handler mHandler 			= null;

    //Download the files of the given list from the server.
	public void DownloadAudio(String FileName,Context ctx, ArrayList<String> DataList)
	{
		
		mcontext = ctx;
		
		// The Handler binds to the calling thread's Looper, so DownloadAudio must run on a thread
		// that has one, such as the UI thread, for the network alert to be delivered.
		mHandler = new Handler();
		
		 try
	        {
	        	File f = new File(root + "/" + CommonStrings.StringAudioFolder + "/");

	    	    // mkdir creates only the last folder level and returns false instead of throwing
	    	    // when it fails or the folder already exists.
	    	    f.mkdir();
	        }catch(Exception ex){}
		
		try
		{	  
			fileList = DataList;
			
			// the marker file exists while another download is running
			new FileInputStream(root + "/" + "Please_do_not_remove.txt").close();
			CharSequence text = "Another download is running Please wait..!";
			this.toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
			toast.show();
				
			
    	}catch(Exception ex)
    	{   	
    		// Reaching this catch means the marker could not be opened, so no other download is
    		// running and this one starts.
    		thread = new Thread(this);
    		
    		pd = new ProgressDialog(ctx);
    		
    		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		
    		pd.setMessage("Please wait while downloading "+"\"" + FileName + "\"  "+"Category...");
    		
    		pd.setCancelable(true);
    		
    		// Hide only closes the dialog; the thread keeps downloading and keeps updating the
    		// hidden dialog.
    		pd.setButton("Hide", new DialogInterface.OnClickListener() 
    		{
    			public void onClick(DialogInterface dialog, int item) 
    			{
    				pd.dismiss();
			    }
			});
    		try
	    	{
    			// the marker file tells later downloads that this one is running
    			new File(root + "/" + "Please_do_not_remove.txt").createNewFile();
    			// createNewFile throws when storage is missing, which skips showing the dialog and
    			// starting the thread and shows the toast below instead.
    			pd.show();
    		
    			thread.start();	    		
    	
    		}catch(Exception e)
    		{
    			CharSequence text = "No Sd Card Found Please Insert to Download !";
    			Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
    			toast.show();
    			
    		}
    	}
	}
	
	/**
	 * run checks the field only at the top of each pass, so the file in progress finishes before
	 * the loop ends.
	 */
	public void stop()
	{
		this.thread = null;
	}
	
	public void run() 
	{
		for(int i=0;i < fileList.size() && thread != null;i++)
		{
			try
			{
			
				String Filename =  fileList.get(i);
				String path;
				URL url;
				// The check matches "mp3" anywhere in the name; every other file comes from the
				// image base.
				if (Filename.indexOf("mp3") != -1)
				{
					path = CommonStrings.StringURLPath+Filename;
				}
				else
				{
					path = "http://dev.files.example/Android/BasicImages/"+Filename;
				}
				Log.v("url----->>>> ",path);
				url = new URL(path);
				
				URLConnection cn = url.openConnection();
				
				// Progress is set before the skip check, so stored files also advance it; with 12
				// files, i = 3 gives 300 / 12 = 25, and the last file shows 1100 / 12 = 91, not
				// 100.
				pd.setProgress((i * 100)/fileList.size());
					
				try
				{
					// skip files that are already stored
					new FileInputStream(root + "/" + CommonStrings.StringAudioFolder+"/"+Filename).close();
					
				}
				catch(Exception e)
				{	
					try
					{	
						cn.connect();
					}
					catch (Exception ex) 
					{
						// A failed connect ends the loop, and the marker is still deleted after
						// it.
						pd.dismiss();
						this.toast.show();
						break;
					}	
					
					int j=0;

					InputStream stream = cn.getInputStream();
				
					while(j<3)
					{
						if(stream == null)
						{
							stream = cn.getInputStream();
							i++;
						}
						else
						{
							break;
						}
						
					}
					
					if (stream == null)
					{
						throw new RuntimeException("stream is null");
					}
					
					FileOutputStream fOut = new FileOutputStream(root + "/" + CommonStrings.StringAudioFolder+"/"+Filename);
					   
					DataOutputStream myOutput = new DataOutputStream(fOut);
					
					byte[] buf = new byte[512];
					
					try
					{
						while (true) 
						{
							int numread = stream.read(buf);
											
							if (numread <= 0) 
							{
								try
								{
									stream.close();
								}
								catch(IOException iex)
								{
									break;
								}
								break;
							}			
							myOutput.write(buf, 0, numread);	
						}							
					}
					catch(IOException iex)
					{
						// a part of the file would pass for a stored one on later runs
						myOutput.close();
						new File(root + "/" + CommonStrings.StringAudioFolder+"/"+Filename).delete();
						stream.close();
						// Rethrowing lets the outer catch post the network alert and stop the
						// remaining files.
						throw iex;
					}
					myOutput.close();
				}
			}
			catch(Exception ex )
			{
				//show the network interrupted alert.
				mHandler.post(networkAlert());
				break;															       									
			}
		}
		
		//remove the download marker file.
		File file = new File(root + "/" + "Please_do_not_remove.txt");
	    file.delete();
		
		
	    pd.dismiss();	
	}
	
	private Runnable networkAlert()
	{ return new Runnable() 
		{
			public void run() 
			{
				
				AlertDialog.Builder alert = new AlertDialog.Builder(mcontext);
				alert.setTitle("Error");
				alert.setMessage("Network connection interrupted.");
				alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
				 	// Do nothing
					}
				});
				alert.show();
			}
		};
	}
}
