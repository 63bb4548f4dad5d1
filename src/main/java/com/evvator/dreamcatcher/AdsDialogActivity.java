package com.evvator.dreamcatcher;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

public class AdsDialogActivity extends Activity {	
	
	private static String PREFS_NAME = "affirmations";
 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_dialog);
		
		// Show ads not every time
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		int adsDialogCount = settings.getInt("adsDialogCount", 0);	
				
		// Only a stored count of 0, 3, 6 and so on keeps the dialog open, so it shows on the first
		// launch and then on every third.
		if (adsDialogCount % 3 != 0) {
			finish();
		}
		
		// This still runs after finish(), which only asks for the close and returns, so every
		// launch advances the counter.
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("adsDialogCount", adsDialogCount + 1);
		editor.commit();
	}
	
	public void closeClick(View v){
		finish();
	}
	
}
