/*
 * Checks that the list shows saved rows with formatted dates. It also checks that tapping a row
 * opens the event screen with that row's id, and that the add button opens the add screen.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.*;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventListTest {

	@Test
	public void showsSavedEventsAndOpensTheirScreens() {
		saveEvent("Wedding", 30, "Chapel", "3");
		long hen = saveEvent("Hen night", 20, "Town", "5");
		WeddingdayCountdownActivity list = eventList();
		ListView rows = list.getListView();

		assertEquals(2, rows.getCount());
		// Position 1 holds the second saved row, so rows come back in insertion order when no sort
		// is given.
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("Hen night", text(row, R.id.eventnameText));
		assertEquals(day(20), text(row, R.id.dateText));
		assertEquals("Town", text(row, R.id.eventlocationText));

		// The adapter's item id is the row's _id, which is the value expected in "eventId".
		rows.performItemClick(row, 1, rows.getItemIdAtPosition(1));
		assertEquals(String.valueOf(hen), started(list, EventActivity.class).getStringExtra("eventId"));

		click(list, R.id.button_add_new_event);
		started(list, AddNewEventActivity.class);
	}
}
