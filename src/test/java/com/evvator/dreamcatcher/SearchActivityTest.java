/*
 * Runs SearchActivity end to end against the local server from Sites.start, to which the JVM's
 * proxy settings send the app's HTTP requests. It covers one search per site language, a fallback
 * language, no match, an unreachable site, offline, and saving results to history. The search
 * helper sets App.LANG, types the word, taps submit and idles the main looper. With AsyncTasks run
 * on the calling thread, results and toasts are in place when it returns.
 */
package com.evvator.dreamcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sites.Sites;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static HttpServer sites;

	@BeforeClass
	public static void startSites() throws IOException {
		// One server serves the whole class; stopSites shuts it down with no delay.
		sites = Sites.start();
	}

	@AfterClass
	public static void stopSites() {
		sites.stop(0);
	}

	@Before
	public void runTasksInTurn() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static SearchActivity search(String lang, String word) {
		// App.LANG is a static field, so it is set before the activity is built, and its value
		// carries over into later searches.
		App.LANG = lang;
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText)activity.findViewById(R.id.search_text_tv)).setText(word);
		activity.findViewById(R.id.search_submit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static App.Dream result(SearchActivity activity, int position) {
		return (App.Dream)activity.listView.getAdapter().getItem(position);
	}

	private static int star(SearchActivity activity, int position) {
		ListAdapter adapter = activity.listView.getAdapter();
		ImageView star = adapter.getView(position, null, activity.listView).findViewById(R.id.list_item_star);
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	private static String text(int stringId) {
		return RuntimeEnvironment.getApplication().getString(stringId);
	}

	@Test
	public void enSearchListsTheDreamsOfTheEnSite() {
		SearchActivity activity = search("en", "cat");

		// A ProgressDialog was shown while the search ran.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(2, activity.listView.getAdapter().getCount());
		assertEquals("Cat", result(activity, 0).title);
		assertEquals("To dream of a cat foretells a quarrel with a friend.", result(activity, 0).text);
		assertEquals("Black cat", result(activity, 1).title);
		assertEquals(R.drawable.star, star(activity, 0));
		// "water & fire" checks that the space and '&' survive form encoding and reach the server
		// as one query.
		assertEquals("Water and fire", result(search("en", "water & fire"), 0).title);
	}

	@Test
	public void ruSearchKeepsCyrillicAndTurnsMarkupIntoText() {
		SearchActivity activity = search("ru", "кошка");

		assertEquals(1, activity.listView.getAdapter().getCount());
		assertEquals("Кошка", result(activity, 0).title);
		// The site's markup comes back as plain text, with each list item on its own line starting
		// with a bullet.
		assertEquals("Кошка во сне — к обману.\nТолкования:• чёрная кошка — к ссоре\n• белая кошка — к дружбе",
			result(activity, 0).text);
	}

	@Test
	public void deSearchPrefixesEachHeadingWithTheWordAsTyped() {
		// This site's replies are ISO-8859-1, so the umlaut must survive in both the query and the
		// reply. Each heading is prefixed with the word exactly as typed.
		SearchActivity activity = search("de", "Träume");

		assertEquals(2, activity.listView.getAdapter().getCount());
		assertEquals("Träume Allgemein", result(activity, 0).title);
		assertEquals("• Wer von Träumen träumt, sucht Klarheit.\n• Ein Traum im Traum zeigt Unruhe.", result(activity, 0).text);
		assertEquals("Träume Psychologisch", result(activity, 1).title);
		assertEquals("Äpfel Allgemein", result(search("de", "Äpfel"), 0).title);
	}

	@Test
	public void anotherDeviceLanguageSearchesTheEnSite() {
		// "fr" has no site of its own, so the search goes to the en site.
		SearchActivity activity = search("fr", "dog");

		assertEquals("Dog", result(activity, 0).title);
	}

	@Test
	public void noMatchShowsSearchFailed() {
		SearchActivity activity = search("en", "unicorn");

		assertEquals(0, activity.listView.getAdapter().getCount());
		assertEquals(text(R.string.search_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreachableSiteShowsSearchFailed() throws IOException {
		String proxyPort = System.getProperty("http.proxyPort");
		// Binding and then closing a ServerSocket gives a port that nothing listens on. Pointing
		// the proxy there makes the request fail to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			search("en", "cat");
		} finally {
			// Restores the proxy port so later tests in the class reach the server again.
			System.setProperty("http.proxyPort", proxyPort);
		}

		assertEquals(text(R.string.search_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineShowsNoInternetConnectionAndDoesNotSearch() {
		ConnectivityManager connectivity = (ConnectivityManager)RuntimeEnvironment.getApplication()
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline. The search must then not start, so no dialog is
		// ever shown.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		search("en", "cat");

		assertEquals(text(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tappingAResultSavesItAndTappingItAgainRemovesIt() {
		SearchActivity activity = search("en", "cat");

		// The first tap adds the dream to history. A fresh search for the same word still shows
		// the active star, so the saved state comes from the database, not from this activity.
		activity.listView.performItemClick(null, 0, 0);
		assertEquals(text(R.string.history_dream_added), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star_active, star(activity, 0));
		assertEquals(R.drawable.star_active, star(search("en", "cat"), 0));

		// A second tap on the same row removes the dream, and both the old and the fresh result
		// lists go back to the plain star.
		activity.listView.performItemClick(null, 0, 0);
		assertEquals(text(R.string.history_dream_removed), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star, star(activity, 0));
		assertEquals(R.drawable.star, star(search("en", "cat"), 0));
	}
}
