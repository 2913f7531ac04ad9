/*
 * Reads and seeds the blacklist files kept in the app's private storage. readStrings parses a
 * named file with StringArrayParser, and readRecords parses one with XmlArrayParser.
 * copyBlacklistAssets copies every file in the assets "blacklist" folder into private storage
 * under its bare file name. That overwrites any file of the same name, including a downloaded
 * blacklist_apps.xml or blacklist_files.xml.
 */
package com.obvivik.total.guardian.blacklist;

import android.content.Context;
import android.content.res.AssetManager;

import com.obvivik.total.guardian.helper.StringArrayParser;
import com.obvivik.total.guardian.helper.XmlArrayParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlacklistStorage {

	/**
	 * Any failure, including a missing file, returns an empty list, which makes both checkers
	 * report "not blacklisted".
	 */
	public static List<String> readStrings(Context context, String filename) {
		List<String> result = new ArrayList<String>();
		FileInputStream is;
		try {
			is = context.openFileInput(filename);
			result = new StringArrayParser().parse(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The id is passed to XmlArrayParser unchanged, and failures also give an empty list.
	 */
	public static List<Vulnerability> readRecords(Context context, String filename, int id) {
		List<Vulnerability> result = new ArrayList<Vulnerability>();
		FileInputStream is;
		
		try {
			is = context.openFileInput(filename);
			result = new XmlArrayParser().parse(is, id);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/* *
	 * Copies the contents of the blacklist directory in assets to the internal
	 * storage of this application.
	 * 
	 * @param context
	 */
	public static void copyBlacklistAssets(Context context) {

		AssetManager assetManager = context.getAssets();
		String[] files = null;
		try {
			files = assetManager.list("blacklist");
		} catch (IOException e) {
		}
		for (String filename : files) {
			String filePath = "blacklist" + File.separator + filename;
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filePath);
				// MODE_PRIVATE replaces any existing file with this name rather than appending to
				// it.
				out = context.openFileOutput(filename, Context.MODE_PRIVATE);

				copyStream(in, out);

				in.close();
				out.flush();
				out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies until read returns -1 and leaves closing both streams to the caller.
	 */
	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
