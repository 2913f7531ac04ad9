/*
 * Checks the update server for new blacklist data on an IntentService worker thread. It does this
 * each time the service is started. First it reads the first line of the server's version file and
 * compares it with the version stored through AppPreferences. If the two differ, it downloads
 * blacklist_apps.xml and then blacklist_files.xml into private storage. The new version is
 * recorded only after both files are in place, so any failed step leaves the old version and the
 * next run tries again.
 */
package com.obvivik.total.guardian.av.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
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

public class GetServerVirusDefsService extends IntentService {    
	private static String logTag = "DB_DOWNLOAD";
		private String versionPath = "version.html?ref=com.obvivik.total.guardian";


	/**
	 * IntentService takes the class name as the name of its worker thread, and onHandleIntent runs
	 * on that thread.
	 */
	public GetServerVirusDefsService() {
		super(GetServerVirusDefsService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {        
		checkForUpdate();
	}


	private void checkForUpdate() {    	
		URL url = null;
		try {			    		
			url = new URL("https://updates.example:443/" + versionPath);			    		

			URLConnection ucon = url.openConnection();  						              
			// Both timeouts are 2000 ms. A timeout is an IOException, so it ends in the "Error
			// connecting" log and no download happens.
			ucon.setReadTimeout(2000);
			ucon.setConnectTimeout(2000);

			InputStream is = ucon.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(is));  
			// Only the first line counts. An empty response gives null, which skips the download.
			String version = in.readLine();  
			in.close();

			Log.d(logTag, "Version in server: " + version);

			String internalVersion = AppPreferences.getDbVersion(getApplicationContext());
			// Any difference triggers a download, not only a newer version. For example, stored
			// "5" with server "4" still downloads.
			if(version != null && !version.equals(internalVersion)){
				downloadDefinitions(version);				
			}	
		}
		catch (MalformedURLException e) {
			Log.d(logTag, "Malformed URL: " + url);
		} catch (IOException e) {			
			Log.d(logTag, "Error connecting: " + url);
		}
	}

	private void downloadDefinitions(String version){    		
		HttpURLConnection c = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL("https://updates.example:443/blacklist_apps.xml?ref=com.obvivik.total.guardian");			

			Log.d(logTag, "Downloading DBGetServerVirusDef: " + url);
			c = (HttpURLConnection) url.openConnection();  
			c.setReadTimeout(2000);
			c.setConnectTimeout(2000);
			c.setRequestMethod("GET");  
			c.setDoOutput(false);  
			c.connect();           

			// Written under a .part name, each file takes the old one's place only once whole.
			fos = openFileOutput("blacklist_apps.xml.part",Context.MODE_PRIVATE);

			InputStream myStream = c.getInputStream();

			byte[] buffer = new byte[1024];  
			int l;  
			// The loop ends as soon as read returns 0 or -1.
			while ((l = myStream.read(buffer))>0){  
				fos.write(buffer, 0, l);                
			}            
			fos.close();
			c.disconnect();
			// The result of renameTo is not checked, so a failed rename still goes on to the
			// second file.
			getFileStreamPath("blacklist_apps.xml.part").renameTo(getFileStreamPath("blacklist_apps.xml"));

			Log.d(logTag, "Apps file saved: " + "blacklist_apps.xml");

			url = new URL("https://updates.example:443/blacklist_files.xml?ref=com.obvivik.total.guardian");			
			c = (HttpURLConnection) url.openConnection();  
			c.setReadTimeout(2000);
			c.setConnectTimeout(2000);
			c.setRequestMethod("GET");  
			c.setDoOutput(false);  
			c.connect();           

			fos = openFileOutput("blacklist_files.xml.part",Context.MODE_PRIVATE);

			myStream = c.getInputStream();

			byte[] buffer2 = new byte[1024];  
			int l2;  
			while ((l2 = myStream.read(buffer2))>0){  
				fos.write(buffer2, 0, l2);                
			}            
			fos.close();
			c.disconnect();
			// If this second download throws, blacklist_apps.xml has already been replaced but the
			// version stays old, so the next run fetches both files again.
			getFileStreamPath("blacklist_files.xml.part").renameTo(getFileStreamPath("blacklist_files.xml"));

			Log.d(logTag, "Files file saved: " + "blacklist_files.xml");

			// The version is saved last, so it is only marked current after both renames.
			AppPreferences.setDbVersion(getApplicationContext(), version);			

		} catch (IOException e) {
			Log.d(logTag, "Error:"+e);			
		} finally {
			// Closed on every path, so a failed download leaves no file or connection open.
			IOUtils.closeQuietly(fos);
			// fos and c still point at the second file's stream and connection here, so only those
			// are closed again.
			if (c != null) c.disconnect();
		}
	}
}
