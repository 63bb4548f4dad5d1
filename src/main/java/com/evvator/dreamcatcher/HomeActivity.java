/*
 * Home screen. It copies the device language into App.LANG, highlights the matching language
 * button and opens the ads dialog, which itself decides whether to stay. A language button changes
 * the default locale and the resource configuration, then restarts this screen so it reloads under
 * that language. Other buttons open search or history, and the menu opens about or exits.
 */
package com.evvator.dreamcatcher;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

public class HomeActivity extends Activity {	
 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		
		// Read on every create; after updateLocale has changed the default, the restarted screen
		// picks up the chosen language here.
		App.LANG = Locale.getDefault().getLanguage();
		
		// Any language other than ru or de keeps en highlighted.
		int btnId = R.id.home_lang_btn_en;
		
		if (App.LANG.equalsIgnoreCase("ru")) {
			btnId = R.id.home_lang_btn_ru;
		}
		
		if (App.LANG.equalsIgnoreCase("de")) {
			btnId = R.id.home_lang_btn_de;
		}
		
		Button langBtn = (Button)findViewById(btnId);
		langBtn.setBackgroundResource(R.drawable.lang_btn_bg_active);
		
		// Show ads dialog
		Intent intent = new Intent(this, AdsDialogActivity.class);		
		// Started on every create, language restarts included, so each one advances the dialog's
		// counter.
		startActivity(intent);
	}
	
	public void changeLanguage(View v) {
		String languageToLoad = "en";
		// An unknown button id keeps "en".
		switch(v.getId()) {
			case R.id.home_lang_btn_en:
				languageToLoad = "en";
				break;
			case R.id.home_lang_btn_ru:
				languageToLoad = "ru";
				break;
			case R.id.home_lang_btn_de:
				languageToLoad = "de";
				break;
		}
		
		updateLocale(languageToLoad);
		
		// Finishing and starting a new instance makes onCreate run again under the new locale.
		finish();
		Intent intent = new Intent(HomeActivity.this, HomeActivity.class);		
		startActivity(intent);
	}
	
	public void updateLocale(String lang) {
		Locale locale = new Locale(lang);		
		Locale.setDefault(locale);
	    Configuration config = new Configuration();
	    config.locale = locale;
	    // Later layouts and strings from this context are loaded with the new locale.
	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

	public void homeBtnClick(View v) {
		// If the id matches neither button, this screen is opened again.
		Intent intent = new Intent(this, HomeActivity.class);
		
		switch(v.getId()) {
        	case R.id.home_search_btn:
        		intent = new Intent(this, SearchActivity.class);
        		break;
        	case R.id.home_history_btn:
        		intent = new Intent(this, HistoryActivity.class);
	    		break;            	
        }         
        startActivity(intent);
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 0, Menu.NONE, getString(R.string.home_about_menu)).setIcon(android.R.drawable.ic_menu_info_details);
		menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.home_exit_menu)).setIcon(R.drawable.menu_exit);
		return true;
	}	

	@Override 
	public boolean onOptionsItemSelected(MenuItem item) {	    
	    switch (item.getItemId()) {
	    	// Ids 0 and 1 match the items added in onCreateOptionsMenu.
	    	case 0:
	    		Intent intent = new Intent(this, AboutActivity.class);
	    		startActivity(intent);
	    		return true;	
	    	case 1:
	    		finish();
	    		return true;	    		
	    	default:
	    		return false;
	    }
	}

}
