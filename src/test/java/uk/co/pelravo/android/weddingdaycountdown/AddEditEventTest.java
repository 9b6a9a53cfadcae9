/*
 * Drives the add and edit screens in Robolectric. The tests fill fields, pick dates through the
 * real date dialog and tap buttons. They then check the stored row, the toast text and the next
 * screen that was started. The add and edit screens share field ids, so one date helper works on
 * both. The assertions expect the table to be empty at the start of each test, as the count of 1
 * after a single add shows.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddEditEventTest {

	@Test
	public void addStoresTheEventAndOpensTheList() {
		AddNewEventActivity add = addScreen();
		pickDate(add, 10);
		((EditText) add.findViewById(R.id.edittext_add_event_event_location)).setText("Chapel");
		((Spinner) add.findViewById(R.id.spinner2)).setSelection(1);
		click(add, R.id.button_addevent_add);

		// Reads back every stored column. The title is expected to equal the chosen type, and an
		// add is expected to write wallpaper "5" and track "romance.mp3".
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Provider.Constants.CONTENT_URI,
				new String[] { "title", "ev_type", "ev_date", "ev_location", "ev_background", "ev_music" }, null, null, null)) {
			assertEquals(1, c.getCount());
			c.moveToFirst();
			assertEquals("Engagement party", c.getString(0));
			assertEquals("Engagement party", c.getString(1));
			// The stored date is local midnight of the picked day, in seconds, not the moment the
			// date was picked.
			assertEquals(midnight(10), c.getLong(2));
			assertEquals("Chapel", c.getString(3));
			assertEquals("5", c.getString(4));
			assertEquals("romance.mp3", c.getString(5));
		}
		started(add, WeddingdayCountdownActivity.class);
	}

	@Test
	public void addWithoutADateWarnsAndStoresNothing() {
		AddNewEventActivity add = addScreen();
		click(add, R.id.button_addevent_add);
		assertEquals("Please enter event date", ShadowToast.getTextOfLatestToast());
		// A freshly built list with no rows shows that the failed add stored nothing.
		assertEquals(0, eventList().getListView().getCount());
		assertNull(shadowOf(add).getNextStartedActivity());
	}

	@Test
	public void bothScreensKeepTheDateBetweenTomorrowAndAThousandDaysAhead() {
		saveEvent("Wedding", 30, "Chapel", "3");
		// The edit screen is reached only through the menu of the first listed event, so an event
		// is saved first.
		Activity[] screens = { addScreen(), open(R.id.mn_edit_details, EditEventActivity.class) };
		for (Activity screen : screens) {
			// Day 0 is raised to tomorrow with a warning, and day 1001 is lowered to day 1000 with
			// a different warning. Day 1000 itself is accepted unchanged.
			pickDate(screen, 0);
			assertEquals("Please specify date from tomorrow", ShadowToast.getTextOfLatestToast());
			assertEquals(day(1), text(screen.getWindow().getDecorView(), R.id.edittext_add_event_event_date));

			pickDate(screen, 1001);
			assertEquals("The event planner has been limited to 2 years 7 months in advance for this version",
					ShadowToast.getTextOfLatestToast());
			assertEquals(day(1000), text(screen.getWindow().getDecorView(), R.id.edittext_add_event_event_date));

			pickDate(screen, 1000);
			assertEquals(day(1000), text(screen.getWindow().getDecorView(), R.id.edittext_add_event_event_date));
		}
	}

	@Test
	public void cancelAndBackCloseTheAddScreen() {
		AddNewEventActivity add = addScreen();
		click(add, R.id.button_addevent_cancel);
		assertTrue(add.isFinishing());

		add = addScreen();
		add.onBackPressed();
		assertTrue(add.isFinishing());
		assertNull(shadowOf(add).getNextStartedActivity());

		// With no events, back from add only finishes. Once an event exists, back opens the list
		// instead.
		saveEvent("Wedding", 30, "Chapel", "3");
		add = addScreen();
		add.onBackPressed();
		started(add, WeddingdayCountdownActivity.class);
	}

	@Test
	public void editOpensFilledAndSaveUpdatesOnlyThatEvent() {
		long hen = saveEvent("Hen night", 20, "Town", "4");
		long wedding = saveEvent("Wedding", 30, "Chapel", "3");
		EditEventActivity edit = open(R.id.mn_edit_details, EditEventActivity.class);

		// open() uses list position 0, which here is the first saved row, Hen night.
		assertEquals("Hen night", ((Spinner) edit.findViewById(R.id.spinner2)).getSelectedItem());
		assertEquals(day(20), text(edit.getWindow().getDecorView(), R.id.edittext_add_event_event_date));
		assertEquals("Town", text(edit.getWindow().getDecorView(), R.id.edittext_add_event_event_location));
		// Stored wallpaper "4" appears as drawable w4 behind the form.
		assertEquals(R.drawable.w4, shadowOf(edit.findViewById(R.id.wallpaper_editevent).getBackground())
				.getCreatedFromResId());

		pickDate(edit, 40);
		((EditText) edit.findViewById(R.id.edittext_add_event_event_location)).setText("Castle");
		((Spinner) edit.findViewById(R.id.spinner2)).setSelection(0);
		click(edit, R.id.button_addevent_add);

		// Spinner position 0 is Wedding. The title keeps its old value, so an edit rewrites type,
		// date and location but not title.
		assertEquals("Wedding", column(hen, "ev_type"));
		assertEquals(String.valueOf(midnight(40)), column(hen, "ev_date"));
		assertEquals("Castle", column(hen, "ev_location"));
		assertEquals("Hen night", column(hen, "title"));
		// The other row is unchanged, so the update reaches only the edited _id.
		assertEquals("Chapel", column(wedding, "ev_location"));
		assertEquals(String.valueOf(hen), started(edit, EventActivity.class).getStringExtra("eventId"));
	}

	@Test
	public void editCancelAndBackReopenTheEventUnchanged() {
		// Cancel and back both drop the typed location and reopen the event screen with the same
		// id.
		long id = saveEvent("Wedding", 30, "Chapel", "3");
		EditEventActivity edit = open(R.id.mn_edit_details, EditEventActivity.class);
		((EditText) edit.findViewById(R.id.edittext_add_event_event_location)).setText("Castle");
		click(edit, R.id.button_addevent_cancel);
		assertEquals(String.valueOf(id), started(edit, EventActivity.class).getStringExtra("eventId"));

		edit = open(R.id.mn_edit_details, EditEventActivity.class);
		edit.onBackPressed();
		assertEquals(String.valueOf(id), started(edit, EventActivity.class).getStringExtra("eventId"));
		assertEquals("Chapel", column(id, "ev_location"));
	}

	/** The add screen, opened with the event list's add button. */
	static AddNewEventActivity addScreen() {
		WeddingdayCountdownActivity list = eventList();
		click(list, R.id.button_add_new_event);
		return follow(list, AddNewEventActivity.class);
	}

	/** Picks the day this many days from today through the date button's dialog. */
	static void pickDate(Activity screen, int daysAhead) {
		// The date field is clicked to open the dialog; it is not typed into.
		click(screen, R.id.edittext_add_event_event_date);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate date = new LocalDate().plusDays(daysAhead);
		// Joda months run from 1 to 12 and the dialog's months from 0 to 11, hence the minus one.
		dialog.updateDate(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
		// The positive button runs the screen's date listener. Idling the main looper then lets
		// posted work, such as toasts, finish before anything is asserted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
