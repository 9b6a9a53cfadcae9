/*
 * Lists every stored event with its type, date and location, puts a banner ad into its layout, and
 * opens the other screens. The cursor comes from a managed query over the whole table. A view
 * binder turns the stored seconds into a day/month/year string. Tapping a row sends that row's
 * _id, as text, to the event screen, and the add button opens the add screen.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The event list that the splash opens. A row opens its event, and the add button opens the
 * add screen.
 */
public class WeddingdayCountdownActivity extends ListActivity {

	LinearLayout eventListFullScreenLayoutad;
	Button button_add_new_event;
	private AdView adViewEventList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_events_list);

		eventListFullScreenLayoutad = (LinearLayout) findViewById(R.id.layout_eventlist_fullscreenlayoutad);
		// The banner is added to its container before it loads, and onDestroy destroys it.
		adViewEventList = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		eventListFullScreenLayoutad.addView(adViewEventList);
		adViewEventList.loadAd(new AdRequest());

		button_add_new_event = (Button) findViewById(R.id.button_add_new_event);
		button_add_new_event.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(WeddingdayCountdownActivity.this, AddNewEventActivity.class));
			}
		});

		// _id must be in the projection: the cursor adapter needs it, and it becomes the id passed
		// to onListItemClick.
		Cursor c = managedQuery(Provider.Constants.CONTENT_URI, new String[] { "_id",
				"ev_type", "ev_date", "ev_location" }, null, null, null);
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.rowek, c,
				new String[] { "ev_type", "ev_date", "ev_location" },
				new int[] { R.id.eventnameText, R.id.dateText, R.id.eventlocationText });
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// Only the date view is handled here. Returning false leaves type and location to
				// the adapter's default text binding. The date's seconds are multiplied by 1000
				// and formatted in the device's time zone.
				if (view.getId() != R.id.dateText) {
					return false;
				}
				// stored date is in seconds
				Date dateObj = new Date(cursor.getLong(columnIndex) * 1000);
				((TextView) view).setText(new SimpleDateFormat("dd/MM/yyyy").format(dateObj));
				return true;
			}
		});
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, EventActivity.class);
		// Sent as text because WallpaperActivity and the tests read "eventId" with getString.
		intent.putExtra("eventId", String.valueOf(id));
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		adViewEventList.destroy();
		super.onDestroy();
	}
}
