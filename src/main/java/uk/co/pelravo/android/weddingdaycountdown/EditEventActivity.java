/*
 * Lets the user change an existing event's type, date and location. onCreate reads the event row
 * named by the "eventId" extra from the content provider, sets the stored wallpaper, and
 * setupViews fills the widgets from those values. The date button opens a picker whose listener
 * clamps the pick to between tomorrow and 1000 days ahead and writes it back as dd/MM/yyyy text.
 * The save listener parses that text back to seconds since the epoch, updates the row and returns
 * to EventActivity. setupViews must run before setupButtonListeners, because the listeners attach
 * to the views it looks up.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class EditEventActivity extends Activity implements android.view.View.OnClickListener {

	Drawable drawableEditEvent;
	Resources resEditEvent;
	private AdView adViewEdit;
	/**
	 * Row id from the launching intent; every query, the update and each return to the event
	 * screen use it.
	 */
	String eventId;
	Intent myIntent;

	@Override
	public void onBackPressed() {
		// Back starts a new event screen for this id instead of simply popping, and
		// startEventActivity also finishes this activity.
		startEventActivity(eventId);
	}

	/**
	 * Starts EventActivity with the id and finishes this activity, so the edit screen is not left
	 * on the back stack.
	 */
	public void startEventActivity(String par) {
		myIntent = new Intent(EditEventActivity.this, EventActivity.class);
		myIntent.putExtra("eventId", par);
		startActivity(myIntent);
		finish();
	}

	Button add_event_event_date;
	EditText add_event_event_location;
	Spinner event_type;
	Button button_add_event_add_event;
	Button button_add_event_cancel;
	String curType;
	/**
	 * Holds the stored value, seconds since the epoch as text; setupViews converts it for display.
	 */
	String curEventDate;
	String curEventLocation;
	Integer curWallpaper;

	@Override
	protected Dialog onCreateDialog(int id) {
		// The picker's starting date is read back from the button text, which is in dd/MM/yyyy
		// form: "07/03/2014" splits into day 7, month index 2 (DatePicker months count from zero)
		// and year 2014. Android calls onCreateDialog only the first time an id is shown, so this
		// start date is taken once per activity instance.
		String datefromdb = add_event_event_date.getText().toString();
		String[] datefromdbvalues = datefromdb.split("/");
		DatePickerDialog onCreateDialogRes = null;
		switch (id) {
		case DATE_DIALOG_ID:
			onCreateDialogRes = new DatePickerDialog(EditEventActivity.this,
					mDateSetListener, Integer.parseInt(datefromdbvalues[2]),
					Integer.parseInt(datefromdbvalues[1]) - 1,
					Integer.parseInt(datefromdbvalues[0]));
		}
		// Any id other than DATE_DIALOG_ID returns null.
		return onCreateDialogRes;
	}

	Spinner spinner;
	ArrayAdapter<CharSequence> spinneradapter;

	@Override
	public void onClick(View v) {
		// Only the date button is registered to this listener; the save and cancel buttons have
		// their own listeners.
		if (v == add_event_event_date) {
			// open the date dialog
			showDialog(DATE_DIALOG_ID);
		}

	}

	RelativeLayout editEventFullScreenLayout;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// get eventid
		eventId = getIntent().getExtras().getString("eventId");

		setContentView(R.layout.layout_edit_event);
		// setup the ad banner
		editEventFullScreenLayout = (RelativeLayout) this
				.findViewById(R.id.wallpaper_editevent);
		// A banner ad is added to the root layout and loaded at once; onDestroy releases it.
		adViewEdit = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		editEventFullScreenLayout.addView(adViewEdit);
		adViewEdit.loadAd(new AdRequest());

		// setup wallpapers
		resEditEvent = getResources();
		// Selects the single row whose _id matches; columns come back in projection order, so
		// indices 1 to 4 are type, date, location and background.
		Cursor c = managedQuery(Provider.Constants.CONTENT_URI, new String[] { "_id",
				"ev_type", "ev_date", "ev_location", "ev_background",
				"ev_music" }, "_id=?", new String[] { eventId }, null);
		// The result of moveToFirst is not checked, so the id must name an existing row for the
		// reads below.
		c.moveToFirst();

		// read the event's current values
		curType = c.getString(1).toString();
		curEventDate = c.getString(2).toString();
		curEventLocation = c.getString(3).toString();
		// ev_background is stored as text and parsed to a wallpaper number; only 1 to 10 pick a
		// drawable, and any other number leaves no wallpaper set.
		curWallpaper = Integer.parseInt(c.getString(4));

		if (curWallpaper == 1) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w1);
		}
		if (curWallpaper == 2) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w2);
		}
		if (curWallpaper == 3) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w3);
		}
		if (curWallpaper == 4) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w4);
		}
		if (curWallpaper == 5) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w5);
		}
		if (curWallpaper == 6) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w6);
		}
		if (curWallpaper == 7) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w7);
		}
		if (curWallpaper == 8) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w8);
		}
		if (curWallpaper == 9) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w9);
		}
		if (curWallpaper == 10) {
			drawableEditEvent = resEditEvent.getDrawable(R.drawable.w10);
		}

		// setup view and buttons
		setupViews();
		// background drawable
		editEventFullScreenLayout.setBackgroundDrawable(drawableEditEvent);
		// Listeners are attached after setupViews because they use the button fields it assigns.
		setupButtonListeners();
	}

	private void setupViews() {

		// add_event_event_date
		add_event_event_date = (Button) findViewById(R.id.edittext_add_event_event_date);
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		long date = Long.parseLong(curEventDate);
		// stored date is in seconds
		Date dateObj = new Date(date * 1000);
		add_event_event_date.setText(formatter.format(dateObj));

		// add_event_event_location
		add_event_event_location = (EditText) findViewById(R.id.edittext_add_event_event_location);
		add_event_event_location.setText(curEventLocation);

		// Button buttons for add
		button_add_event_add_event = (Button) findViewById(R.id.button_addevent_add);
		button_add_event_cancel = (Button) findViewById(R.id.button_addevent_cancel);

		// Spinner
		spinner = (Spinner) findViewById(R.id.spinner2);
		spinneradapter = ArrayAdapter.createFromResource(this,
				R.array.event_types_array, android.R.layout.simple_spinner_item);
		spinneradapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinneradapter);

		// spinner selector
		int spinnerPosition = spinneradapter.getPosition(curType);
		spinner.setSelection(spinnerPosition);
	}

	public void startEventList() {
		Intent intent = new Intent(EditEventActivity.this,
				WeddingdayCountdownActivity.class);
		startActivity(intent);
		finish();
	}

	private final View.OnClickListener button_add_event_add_event_Listener = new View.OnClickListener() {
		public void onClick(View v) {

			// Saving is refused while the button still shows the "Add Date" placeholder.
			if (add_event_event_date.getText().toString().equals("Add Date")) {
				showToastMessage("Please enter event date");
			} else {
				try {

					// Only type, date and location are put, so the update leaves the row's
					// background and music columns unchanged.
					ContentValues values = new ContentValues(3);
					values.put("ev_type", spinner
							.getSelectedItem().toString());
					// CONVERT DATE TO LONG FOR SAVING
					SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
					Date mDate;
					long founddate;

					mDate = parser.parse(add_event_event_date.getText()
							.toString());
					// Parsing gives local midnight in milliseconds; dividing by 1000 stores
					// seconds, the same unit setupViews reads back.
					founddate = mDate.getTime() / 1000;

					values.put("ev_date", founddate);
					values.put("ev_location",
							add_event_event_location.getText()
									.toString());
					getContentResolver().update(
							Provider.Constants.CONTENT_URI, values,
							"_id=?", new String[] { eventId });

				} catch (Exception e) {
					Log.e("Add Error", e.toString());
					e.printStackTrace();
				}
				// go back to event screen to reshow the details
				startEventActivity(eventId);
				finish();
			}
		}
	};

	private final View.OnClickListener button_add_event_cancel_Listener = new View.OnClickListener() {
		public void onClick(View v) {
			startEventActivity(eventId);
		}
	};

	private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			Integer intPickedDay = 1;
			Integer intPickedMonth = 0;
			Integer intPickedYear = 2011;

			// check it after currentdatetime
			DateTime datetimenow = new DateTime();
			// Both dates sit at midnight, so daysBetween counts whole calendar days; picking today
			// gives 0.
			DateTime currentdaystart = new DateTime(datetimenow.getYear(),
					datetimenow.getMonthOfYear(), datetimenow.getDayOfMonth(),
					0, 0, 0, 0);
			// DatePicker months count from zero and Joda months from one, hence the +1 here and in
			// the else branch.
			DateTime start = new DateTime(year, monthOfYear + 1, dayOfMonth, 0,
					0, 0, 0);
			Days daysdifference = Days.daysBetween(currentdaystart, start);

			// Today or any past day is replaced by tomorrow; the clamped month from getMonthOfYear
			// is already one-based.
			if (daysdifference.getDays() <= 0) {
				showToastMessage("Please specify date from tomorrow");
				DateTime tempDate = currentdaystart.plusDays(1);
				intPickedDay = tempDate.getDayOfMonth();
				intPickedMonth = tempDate.getMonthOfYear();
				intPickedYear = tempDate.getYear();
			} else if (daysdifference.getDays() > 1000) {
				showToastMessage("The event planner has been limited to 2 years 7 months in advance for this version");
				DateTime tempDate = currentdaystart.plusDays(1000);
				intPickedDay = tempDate.getDayOfMonth();
				intPickedMonth = tempDate.getMonthOfYear();
				intPickedYear = tempDate.getYear();
			} else {
				intPickedDay = dayOfMonth;
				intPickedMonth = monthOfYear + 1;
				intPickedYear = year;
			}

			String strPickedDay = "0";
			String strPickedMonth = "0";

			// convert the values to 2 digit if below 10
			if (intPickedDay.intValue() < 10) {
				strPickedDay = "0" + intPickedDay;
			} else {
				strPickedDay = String.valueOf(intPickedDay);
			}

			if (intPickedMonth.intValue() < 10) {
				strPickedMonth = "0" + String.valueOf(intPickedMonth);
			} else {
				strPickedMonth = String.valueOf(intPickedMonth);
			}

            // Builds dd/MM/yyyy, the form that onCreateDialog splits and the save listener parses.
            String date_selected = new StringBuilder()
            .append(strPickedDay).append("/").append(strPickedMonth).append("/")
            .append(String.valueOf(intPickedYear)).toString();


			add_event_event_date.setText(date_selected);
		}
	};

	static final int DATE_DIALOG_ID = 0;

	private void setupButtonListeners() {
		button_add_event_add_event
				.setOnClickListener(button_add_event_add_event_Listener);
		button_add_event_cancel
				.setOnClickListener(button_add_event_cancel_Listener);
		add_event_event_date.setOnClickListener(this);
	}

	private void showToastMessage(String msg) {
		Toast.makeText(EditEventActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adViewEdit.destroy();
		super.onDestroy();
	}
}
