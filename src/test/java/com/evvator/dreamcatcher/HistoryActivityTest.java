/*
 * Drives HistoryActivity through Robolectric against a real DreamModel database. It covers the
 * list of days, the toast for an empty history, and the list for one day, where a tap removes a
 * dream. Rows are written with addToHistory or raw SQL before the activity is built. The main
 * looper is then idled, so loaded results are in the adapter before the asserts.
 */
package com.evvator.dreamcatcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * Uses the same yyyy-MM-dd form as the history table's date column, so it can be compared with
	 * the day that saved rows fall on.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private DreamModel model;

	@Before
	public void openHistory() {
		// Runs AsyncTasks at once on the calling thread, so loads finish during setup instead of
		// on a background thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		model = new DreamModel(RuntimeEnvironment.getApplication());
		model.open();
	}

	private void save(String... titles) {
		for (String title : titles) {
			model.addToHistory(new App.Dream(title, title + " text", false));
		}
	}

	private static ActivityController<HistoryActivity> show(Intent intent) {
		ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class, intent).setup();
		// Drains posted main-looper work, such as task results, so the adapter is filled when this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	private static View row(HistoryActivity activity, int position) {
		// Builds a fresh row view straight from the adapter, so the check does not depend on which
		// rows the list has laid out.
		return activity.listView.getAdapter().getView(position, null, activity.listView);
	}

	private static String text(View view, int id) {
		return ((TextView)view.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheDaysNewestFirstWithTheirDistinctTitles() {
		// This gives three rows for today, with "Cat" twice, and one row on a fixed older date.
		// The test expects two days, today first, with today's titles shown once each as "Cat,
		// Dog".
		save("Cat", "Dog", "Cat");
		model.db.execSQL("insert into history (title, text, date) values (?, ?, ?)",
			new Object[] {"Water", "Water text", "2012-05-07"});

		HistoryActivity days = show(null).get();

		assertEquals(2, days.listView.getAdapter().getCount());
		assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(row(days, 0), R.id.list_item_header));
		assertEquals("Cat, Dog", text(row(days, 0), R.id.list_item_text));
		assertEquals("07 May 2012", text(row(days, 1), R.id.list_item_header));
		assertEquals("Water", text(row(days, 1), R.id.list_item_text));
	}

	@Test
	public void emptyHistoryShowsHistoryEmpty() {
		show(null);

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.history_empty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDayListsItsDreamsAndTappingOneRemovesIt() {
		save("Cat", "Dog");
		ActivityController<HistoryActivity> daysController = show(null);
		HistoryActivity days = daysController.get();

		// Tapping day 0 queues an intent for a second HistoryActivity, which show then builds to
		// get that day's list.
		days.listView.performItemClick(null, 0, 0);
		HistoryActivity day = show(shadowOf(days).getNextStartedActivity()).get();
		assertEquals(App.convertToHumanDate(today), text(day.findViewById(android.R.id.content), R.id.history_header_tv));
		assertEquals(2, day.listView.getAdapter().getCount());
		ImageView star = row(day, 0).findViewById(R.id.list_item_star);
		// Every dream listed for a day is saved, so its star uses the active drawable.
		assertEquals(R.drawable.star_active, shadowOf(star.getDrawable()).getCreatedFromResId());

		day.listView.performItemClick(null, 0, 0);
		assertEquals(day.getString(R.string.history_dream_removed), ShadowToast.getTextOfLatestToast());
		assertEquals(1, day.listView.getAdapter().getCount());
		assertEquals("Dog", text(row(day, 0), R.id.list_item_header));

		// Pausing and resuming the day list reloads it, so the removed "Cat" no longer appears in
		// today's titles.
		daysController.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Dog", text(row(days, 0), R.id.list_item_text));
	}
}
