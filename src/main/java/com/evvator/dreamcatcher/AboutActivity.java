/*
 * Shows the about screen and fills its version line with this package's versionName, read from the
 * package manager.
 */
package com.evvator.dreamcatcher;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			TextView versionTv = (TextView)findViewById(R.id.about_version);
			versionTv.setText(getString(R.string.about_version, version));
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the trace is printed and the version view keeps the
			// text the layout gives it.
			e.printStackTrace();
		}
	}
	
}
