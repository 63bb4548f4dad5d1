/*
 * Checks under Robolectric how often AdsDialogActivity stays on screen when launched, and that its
 * cancel button closes it.
 */
package com.evvator.dreamcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsDialogActivityTest {

	private static AdsDialogActivity launch() {
		return Robolectric.buildActivity(AdsDialogActivity.class).setup().get();
	}

	@Test
	public void staysOpenOnTheFirstLaunchAndOnEveryThirdAfterIt() {
		// Each entry is one launch in turn. The pattern open, closed, closed repeats, so launches
		// 0, 3 and 6 stay open.
		boolean[] open = {true, false, false, true, false, false, true};
		for (int launch = 0; launch < open.length; launch++) {
			assertEquals("launch " + launch, !open[launch], launch().isFinishing());
		}
	}

	@Test
	public void closeButtonClosesIt() {
		AdsDialogActivity dialog = launch();
		assertFalse(dialog.isFinishing());

		// Robolectric keeps the activity object after finish(), so isFinishing() shows whether the
		// click closed it.
		dialog.findViewById(R.id.ads_dialog_cancel_btn).performClick();

		assertTrue(dialog.isFinishing());
	}
}
