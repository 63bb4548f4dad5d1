/*
 * Holds app-wide state in static fields: the constructor stores the Application object, so
 * getContext works anywhere once the app exists. The home screen sets a language code, and the
 * model reads it to choose a search source. The history screen reads an ads flag. Also offers a
 * connectivity check, a date reformatter and the Dream record that the model and screens share.
 */
package com.evvator.dreamcatcher;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class App extends Application {
    
	private static App instance;
	public static String LANG = "en";
	public static Boolean ads = true;
	
	public App() {
		instance = this;
	}

	public static Context getContext() {
		return instance;
	}
	
	// Check internet connection
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();			
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {				
			return true;
		}
		return false;
	}
	
	
	/**
	 * Turns a "yyyy-MM-dd" string into day, short month name and year, with the month in the
	 * default locale; on a parse failure it returns "".
	 */
	public static String convertToHumanDate(String isoDate) {
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d = sdf.parse(isoDate);
	        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");
	        result = sdf2.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * id is only filled for rows read from history, date only for the per-day summary rows.
	 */
	public static class Dream {
		long id;
		String title;
		String text;
		String date;
		boolean history = false;
		
		Dream(String title, String text, boolean history) {
			this.title = title;
			this.text = text;
			this.history = history;
		}
	}
	
}
