/*
 * Fetches blacklist updates on request and reports how many bytes were downloaded. It reads the
 * first line of the server's version file and compares it with the stored version. When they
 * differ, it downloads blacklist_apps.xml and then blacklist_files.xml, each into a .part file
 * that is renamed once whole, and records the version only after both succeed. The result is 0
 * when the versions match or the version check fails, the total size of both files on success, and
 * -1 when either download fails.
 */
package com.obvivik.total.guardian.blacklist;

import android.content.Context;
import android.util.Log;

import com.obvivik.total.guardian.preferences.AppPreferences;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.IOUtils;

public class VirusDefsDownloader {

	/**
	 * This Context is used for private file access and for the AppPreferences version calls.
	 */
	private Context context;

	public VirusDefsDownloader(Context context) {

		this.context = context;
	}

	/**
	 * Runs the network calls on whatever thread calls it. For example, a 3000-byte apps file and a
	 * 2000-byte files list return 5000.
	 */
	public Long updateDatabase() {
		long downloadedBytes=0;
		String logTag = "DB_DOWNLOAD";
		URL url = null;
		try {			    		
				String versionPath = "version.html?ref=com.obvivik.total.guardian";
				url = new URL("https://updates.example:443/" + versionPath);			    		

				URLConnection ucon = url.openConnection();  						
				ucon.setReadTimeout(2000);
				ucon.setConnectTimeout(2000);
				// These two headers are sent on the version request and the apps download, but not
				// on the files download.
				ucon.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
				ucon.setRequestProperty("Accept","*/*");

				InputStream is = ucon.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(is));  
				String version = in.readLine();  
				in.close();

				Log.d(logTag, "Version in server: " + version);

				String internalVersion = AppPreferences.getDbVersion(context);
				// Any difference triggers a download, and a null first line skips it.
				if(version != null && !version.equals(internalVersion)){
					downloadedBytes= downloadDatabase(version);				
				}		
				
		}
		catch (MalformedURLException e) {
				Log.d(logTag, "Malformed URL: " + url);
		            }
		catch (IOException e) {			
					Log.d(logTag, "Error connecting: " + url);
		        }
		// A failed version check also returns 0, the same value as "already up to date".
		return downloadedBytes;
	}

	

	
	private long downloadDatabase(String version){    		
		long downloadedBytes=0;
		String logTag = "DB_DOWNLOAD";
		HttpURLConnection uconn = null, uconn2 = null;
		FileOutputStream fos = null, fos2 = null;
		try {
			
			/* Saving into two separate file- One for apps and another for files*/
			/* Each is written under a .part name and takes the old file's place only once whole. */
			
			URL url1 = new URL("https://updates.example:443/blacklist_apps.xml?ref=com.obvivik.total.guardian");
			Log.d(logTag, "Downloading DB:Downloader " + url1);
			
			uconn = (HttpURLConnection) url1.openConnection();  
			uconn.setReadTimeout(2000);
			uconn.setConnectTimeout(2000);
			uconn.setRequestMethod("GET");
			uconn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
			uconn.setRequestProperty("Accept","*/*");
			uconn.setDoOutput(false);  
			uconn.connect();
			
			Log.d(logTag, "Downloading FILENAME " + "blacklist_apps.xml");
			
			fos = context.openFileOutput("blacklist_apps.xml.part",
					Context.MODE_PRIVATE);//local app data									
			Log.d(logTag, "Before Opening downloaded files " + "blacklist_apps.xml");
			// getResponseCode sends the request if it has not been sent yet. A failing status then
			// makes getInputStream throw, which leads to -1.
			Log.d(logTag, "uconn.getResponseCode(); "+uconn.getResponseCode());
			InputStream myStream = uconn.getInputStream();
			Log.d(logTag, "After Opening downloaded files " + "blacklist_apps.xml");   
			
			
			
            int count;
            byte data[] = new byte[1024];          
           
            while ((count = myStream.read(data)) > 0) {
                fos.write(data, 0, count);
                // The count covers both files, so the total keeps growing across the second loop.
                downloadedBytes+=count;
            }

			fos.close();
			uconn.disconnect();			
			// The result of renameTo is not checked.
			context.getFileStreamPath("blacklist_apps.xml.part").renameTo(context.getFileStreamPath("blacklist_apps.xml"));
			Log.d(logTag, "Apps file saved: " + "blacklist_apps.xml");
			
			URL url2 = new URL("https://updates.example:443/blacklist_files.xml?ref=com.obvivik.total.guardian");
			Log.d(logTag, "Downloading DB: " + url2);
			uconn2 = (HttpURLConnection) url2.openConnection();  
			uconn2.setReadTimeout(2000);
			uconn2.setConnectTimeout(2000);
			uconn2.setRequestMethod("GET");  
			uconn2.setDoOutput(false);  
			uconn2.connect();           

			fos2 = context.openFileOutput("blacklist_files.xml.part",Context.MODE_PRIVATE);//local app data

			InputStream myStream2 = uconn2.getInputStream();

			byte[] buffer2 = new byte[1024];
			int l3;             
			while ((l3 = myStream2.read(buffer2))>0){                
				fos2.write(buffer2, 0, l3);    
				downloadedBytes=downloadedBytes+l3;            
			}                        
			fos2.close();
			uconn2.disconnect();
			context.getFileStreamPath("blacklist_files.xml.part").renameTo(context.getFileStreamPath("blacklist_files.xml"));

			Log.d(logTag, "Files file saved: " + "blacklist_files.xml");
			// Reached only after both renames, so the version marks a complete pair of files.
			AppPreferences.setDbVersion(context, version);			

		} catch (IOException e) {			
			// -1 replaces any bytes already counted, even if blacklist_apps.xml was already
			// renamed into place.
			downloadedBytes = -1;
			Log.d(logTag, "Error:"+e);	
			            }		
		finally {
			// Closed on every path, so a failed download leaves no file or connection open.
			IOUtils.closeQuietly(fos, fos2);
			if (uconn != null) uconn.disconnect();
			// disconnect is called again on connections that were already disconnected on the
			// success path.
			if (uconn2 != null) uconn2.disconnect();
		}
		return downloadedBytes;
        }  
	
}
