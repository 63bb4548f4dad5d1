/*
 * Exercises HomeActivity as launched from the manifest's launcher intent. It checks the labels,
 * which language button is highlighted, the ads dialog opened on start, switching language, the
 * search and history buttons, and the About and Exit menu entries. Most tests call nextStarted
 * once right after start to drop the queued ads-dialog intent. Later getNextStartedActivity calls
 * then see the intent under test.
 */
package com.evvator.dreamcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	private HomeActivity start() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher is not HomeActivity.
		assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
	}

	private static int background(Activity activity, int viewId) {
		// getCreatedFromResId gives the drawable resource that a background was inflated from, so
		// backgrounds can be compared as R.drawable ids.
		return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity activity, int viewId) {
		return ((TextView)activity.findViewById(viewId)).getText().toString();
	}

	private static String nextStarted(Activity activity) {
		// Robolectric's getNextStartedActivity removes the intent it returns, so each call sees
		// the next started screen. If none is left, getComponent throws.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startShowsHomeWithTheCurrentLanguageHighlightedAndOpensTheAdsDialog() {
		HomeActivity home = start();

		assertTrue(home.getApplication() instanceof App);
		assertEquals("Search", text(home, R.id.home_search_btn));
		assertEquals("History", text(home, R.id.home_history_btn));
		assertEquals("en", text(home, R.id.home_lang_btn_en));
		// Robolectric's default locale is English, so "en" is highlighted and the other buttons
		// keep the plain lang_btn background.
		assertEquals(R.drawable.lang_btn_bg_active, background(home, R.id.home_lang_btn_en));
		assertEquals(R.drawable.lang_btn, background(home, R.id.home_lang_btn_ru));
		assertEquals(R.drawable.lang_btn, background(home, R.id.home_lang_btn_de));
		assertEquals(AdsDialogActivity.class.getName(), nextStarted(home));
	}

	@Test
	public void tappingALanguageReopensHomeWithThatLanguage() {
		HomeActivity home = start();
		nextStarted(home);

		home.findViewById(R.id.home_lang_btn_de).performClick();

		assertTrue(home.isFinishing());
		Intent reopen = shadowOf(home).getNextStartedActivity();
		// The intent queued by the tap is built into a new HomeActivity. App.LANG being "de"
		// afterwards shows that the choice is held in that static field.
		HomeActivity reopened = Robolectric.buildActivity(HomeActivity.class, reopen).setup().get();
		assertEquals(R.drawable.lang_btn_bg_active, background(reopened, R.id.home_lang_btn_de));
		assertEquals(R.drawable.lang_btn, background(reopened, R.id.home_lang_btn_en));
		assertEquals("de", App.LANG);
	}

	@Test
	public void searchAndHistoryButtonsOpenTheirScreens() {
		HomeActivity home = start();
		nextStarted(home);

		home.findViewById(R.id.home_search_btn).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted(home));
		home.findViewById(R.id.home_history_btn).performClick();
		assertEquals(HistoryActivity.class.getName(), nextStarted(home));
	}

	@Test
	public void optionsMenuOpensAboutAndExits() {
		HomeActivity home = start();
		nextStarted(home);
		// RoboMenu lets onCreateOptionsMenu fill a menu with no window; About is item 0 and Exit
		// is item 1.
		Menu menu = new RoboMenu(home);
		assertTrue(home.onCreateOptionsMenu(menu));
		assertEquals("About", menu.getItem(0).getTitle().toString());
		assertEquals("Exit", menu.getItem(1).getTitle().toString());

		shadowOf(home).clickMenuItem(menu.getItem(0).getItemId());
		Intent about = shadowOf(home).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals("Version 1.0", text(aboutScreen, R.id.about_version));
		// Start.texts collects every TextView under the content view, so the check holds wherever
		// the developer and support lines sit.
		String shown = Start.texts(aboutScreen.findViewById(android.R.id.content)).toString();
		assertTrue(shown, shown.contains(aboutScreen.getString(R.string.about_developer)));
		assertTrue(shown, shown.contains(aboutScreen.getString(R.string.about_support)));

		shadowOf(home).clickMenuItem(menu.getItem(1).getItemId());
		assertTrue(home.isFinishing());
	}
}
