/*
 * Runs the launcher splash under Robolectric and waits for its background thread to finish it. It
 * then checks that the next started activity is the countdown list. Finally it builds that list
 * from the same intent and prints each row's name, date and location.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.text;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Starts the app from its launcher, waits out the splash and prints the event list it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheEventListAndFinishes() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The splash's own thread opens the list, then finishes the splash.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			// The loop polls at most 100 times at 50 ms, so the splash gets about five seconds
			// before the assertion below fails.
			Thread.sleep(50);
		}
		assertTrue(splash.isFinishing());
		// Robolectric records started intents instead of launching them, so the list activity is
		// built by hand from this intent.
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(WeddingdayCountdownActivity.class.getName(), next.getComponent().getClassName());

		WeddingdayCountdownActivity list = Robolectric.buildActivity(WeddingdayCountdownActivity.class, next).setup().get();
		ListView rows = list.getListView();
		System.out.println("Event list: " + rows.getCount() + " events");
		for (int i = 0; i < rows.getCount(); i++) {
			// Passing null as the recycled view makes the adapter build each row afresh.
			View row = rows.getAdapter().getView(i, null, rows);
			System.out.println("  " + text(row, R.id.eventnameText) + ", " + text(row, R.id.dateText) + ", "
					+ text(row, R.id.eventlocationText));
		}
	}
}
