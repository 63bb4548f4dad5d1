package com.evvator.dreamcatcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sites.Sites;

/**
 * The app's start: starts the sites' stand-in, lets Robolectric, the app's host, create App and
 * launch the manifest's launcher activity as a launcher does, and prints what that screen shows.
 * Run it with: mvn -q process-test-classes exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) throws Exception {
		HttpServer sites = Sites.start();
		boolean started = JUnitCore.runClasses(Start.class).wasSuccessful();
		sites.stop(0);
		System.exit(started ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcherClass =
			Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcherClass, launcher).setup().get();
		System.out.println(app.getClass().getSimpleName() + " started " + launcherClass.getSimpleName()
			+ ": " + screen.getTitle());
		for (String text : texts(screen.findViewById(android.R.id.content))) {
			System.out.println("  " + text);
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			System.out.println("Opened over it: " + next.getComponent().getShortClassName());
		}
	}

	/** The texts that a view and its children show, each with its background's name where it has one. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			String text = ((TextView)view).getText().toString();
			Drawable background = view.getBackground();
			int backgroundId = background == null ? 0 : shadowOf(background).getCreatedFromResId();
			texts.add(backgroundId > 0 ? text + " [" + view.getResources().getResourceEntryName(backgroundId) + "]" : text);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup)view).getChildAt(i)));
			}
		}
		return texts;
	}
}
