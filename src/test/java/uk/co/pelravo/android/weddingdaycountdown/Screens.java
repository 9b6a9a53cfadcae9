/*
 * Shared helpers for the Robolectric tests. They store rows through the content resolver and
 * compute expected dates the same way the app stores and shows them. They move between screens by
 * taking the intent a screen started and building the next activity from it. Only the list is
 * launched directly, so every other screen is reached through the app's own intents.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** Stores events and walks the app from screen to screen through the intents it starts. */
final class Screens {

	/**
	 * Returns the new row's _id, parsed from the URI that insert gives back. Title and type get
	 * the same text, and the music is always romance.mp3.
	 */
	static long saveEvent(String type, int daysAhead, String location, String background) {
		ContentValues values = new ContentValues();
		values.put("title", type);
		values.put("ev_type", type);
		values.put("ev_date", midnight(daysAhead));
		values.put("ev_location", location);
		values.put("ev_background", background);
		values.put("ev_music", "romance.mp3");
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Provider.Constants.CONTENT_URI, values));
	}

	/** Local midnight, in seconds, of the day this many days from today. */
	static long midnight(int daysAhead) {
		// toDateTimeAtStartOfDay uses the default time zone, the same zone SimpleDateFormat uses
		// on the list, so these seconds display as day(daysAhead).
		return new LocalDate().plusDays(daysAhead).toDateTimeAtStartOfDay().getMillis() / 1000;
	}

	static String day(int daysAhead) {
		// Uses the same dd/MM/yyyy pattern as the list's date binder.
		return new LocalDate().plusDays(daysAhead).toString("dd/MM/yyyy");
	}

	static Cursor query(long id) {
		return RuntimeEnvironment.getApplication().getContentResolver().query(Provider.Constants.CONTENT_URI,
				null, "_id=?", new String[] { String.valueOf(id) }, null);
	}

	/** How many stored rows have this id. */
	static int count(long id) {
		// try-with-resources closes the cursor; an id with no row counts as 0.
		try (Cursor c = query(id)) {
			return c.getCount();
		}
	}

	static String column(long id, String name) {
		try (Cursor c = query(id)) {
			// Needs the row to exist, and reads the named column as text whatever its stored type.
			c.moveToFirst();
			return c.getString(c.getColumnIndexOrThrow(name));
		}
	}

	static WeddingdayCountdownActivity eventList() {
		return Robolectric.buildActivity(WeddingdayCountdownActivity.class).setup().get();
	}

	/** Opens the event list and taps the row at this position. */
	static EventActivity openEvent(int position) {
		WeddingdayCountdownActivity list = eventList();
		ListView rows = list.getListView();
		// A null view is enough, because the list's click handler uses only the id.
		rows.performItemClick(null, position, rows.getItemIdAtPosition(position));
		return follow(list, EventActivity.class);
	}

	/** Opens the first event's screen from the list and chooses this menu item. */
	static <T extends Activity> T open(int menuItem, Class<T> screen) {
		EventActivity event = openEvent(0);
		chooseFromMenu(event, menuItem);
		return follow(event, screen);
	}

	/** The screen that this one started last, checked to be of the expected class and set up. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// started() takes the intent off the queue, so each start can be followed only once.
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/** The intent that this screen started last, checked to open the expected class. */
	static Intent started(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the event screen's menu with its Menu button and chooses the item with this id. */
	static void chooseFromMenu(EventActivity event, int itemId) {
		click(event, R.id.event_button_menu);
		RoboMenu menu = new RoboMenu(event);
		// A new RoboMenu is filled by the screen's own onCreateOptionsMenu, so the item ids match
		// what the screen handles.
		event.onCreateOptionsMenu(menu);
		// The item is chosen by id without the menu being shown.
		event.onOptionsItemSelected(menu.findItem(itemId));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}
}
