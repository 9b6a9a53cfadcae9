/*
 * Shows one event's countdown screen. onCreate loads the row named by the "eventId" extra, sets
 * its wallpaper, and passes type, location, formatted date and a daylight-saving flag to a bundled
 * HTML page in a WebView as query parameters. It builds a days-until message for sharing, and a
 * Play/Mute button toggles MusicService, with its label following whether the service is running
 * as reported by ActivityManager. The options menu leads to edit, wallpaper, music, about, share
 * and delete, each given the event id; going back to the list or deleting stops the music first.
 * getEventData must run after the layout and resources are ready and before the WebView and day
 * count, which read the fields it fills.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EventActivity extends Activity {
	String curType;
	/**
	 * After getEventData this holds dd/MM/yyyy text, not the stored seconds.
	 */
	String curEventDate;
	String curEventLocation;
	Integer curWallpaper;
	String eventId;
	Intent myIntent;
	RelativeLayout thisEventFullScreenLayout;
	WebView mWebView;
	String postData;
	String curMusic;
	String curEvId;

	Button button_play_music;
	TextView eventDaysLeft;
	TextView eventHoursLeft;
	TextView eventLocation;
	TextView eventName;
	MediaPlayer mediaPlayer;

	String shareMessage;

	Drawable drawablewp;
	Resources res;
	Button event_menu;
	Button event_back_to_event_list;
	Intent musicIntent;
	private AdView adView;
	/**
	 * Daylight-saving state as text, sent to the web page as ev_timesaving.
	 */
	String timesaving;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_event);

		// Names MusicService by component, so the new intents built in the play listener address
		// the same service when starting or stopping it.
		musicIntent = new Intent(this, MusicService.class);

		thisEventFullScreenLayout = (RelativeLayout) this
				.findViewById(R.id.layout_event_fullscreenlayout);
		adView = new AdView(this, AdSize.BANNER,
				"YOUR_AD_UNIT_ID");
		thisEventFullScreenLayout.addView(adView);
		adView.loadAd(new AdRequest());

		// The launching intent must carry an "eventId" extra.
		eventId = getIntent().getExtras().getString("eventId");

		// set button for play
		button_play_music = (Button) findViewById(R.id.button_play);
		button_play_music
				.setOnClickListener(new eventEventPlayMusicButtonListener());

		// menu listener
		event_menu = (Button) findViewById(R.id.event_button_menu);
		event_menu.setOnClickListener(new eventMenuButtonListener());

		// event listener
		event_back_to_event_list = (Button) findViewById(R.id.event_button_eventlist);
		event_back_to_event_list
				.setOnClickListener(new eventEventListButtonListener());

		res = getResources();
		// getEventData draws on res and thisEventFullScreenLayout, both assigned above, so it
		// cannot move earlier.
		getEventData(eventId);

		// Check daylight
		TimeZone myTimeZone = TimeZone.getDefault();
		Date myDate = new Date();
		if (myTimeZone.inDaylightTime(myDate)) {
			timesaving = "true - daylightsaving ON";
		} else {
			timesaving = "false - daylight saving OFF";
		}

		// show additional webview
		mWebView = (WebView) this.findViewById(R.id.webview_clock);
		mWebView.setWebViewClient(new NewsClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// Each value is URI-encoded so slashes in the date and spaces or & in the location stay
		// inside their own parameter, e.g. "07/03/2014" becomes "07%2F03%2F2014".
		postData = "ev_type=" + Uri.encode(curType) + "&ev_loc=" + Uri.encode(curEventLocation)
				+ "&ev_date=" + Uri.encode(curEventDate) + "&ev_timesaving=" + Uri.encode(timesaving);
		// The page comes from the app's assets, and the event values reach it only through this
		// URL's query string.
		mWebView.loadUrl("file:///android_asset/mobi/Mobiscroll.htm?"
				+ postData);
		mWebView.setBackgroundColor(Color.TRANSPARENT);

		// Setup additional event data here
		DateTime datetimenow = new DateTime();
		DateTime currentdaystart = new DateTime(datetimenow.getYear(),
				datetimenow.getMonthOfYear(), datetimenow.getDayOfMonth(), 0,
				0, 0, 0);
		// This starting value is replaced by the parse below.
		DateTime eventdate = new DateTime();

		// Format of the event date
		DateTimeFormatter dateTimeFormatter = DateTimeFormat
				.forPattern("dd/MM/yyyy");

		// Parsing the date
		eventdate = dateTimeFormatter.parseDateTime(curEventDate);
		Days daysdifference = Days.daysBetween(currentdaystart, eventdate);

		// shareMessage
		shareMessage = "There is " + daysdifference.getDays() + " days until the "
				+ curType;

		// Check if music player is running or not and change button to match
		// state
		if (!isMyServiceRunning()) {
			button_play_music.setText("Play");
		} else {
			button_play_music.setText("Mute");
		}
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adView.destroy();
		super.onDestroy();
	}

	private class NewsClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any link followed inside the WebView, whatever its URL, opens the fixed site in
			// another app; returning true stops the WebView from loading it.
			startWeddingdayWeb();
			return true;
		}
	}

	private class eventMenuButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The on-screen menu button opens the same options menu as the device's menu key.
			openOptionsMenu();
		}
	}

	private class eventEventListButtonListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// Music stops before leaving; NEW_TASK plus CLEAR_TOP brings an existing list screen
			// forward and clears activities above it.
			if (isMyServiceRunning()) {
				stopService(musicIntent);
			}

			Intent intent = new Intent(EventActivity.this,
					WeddingdayCountdownActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	private class eventEventPlayMusicButtonListener implements
			View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The toggle follows the service's real state rather than the button's current text.
			if (!isMyServiceRunning()) {
				startService(new Intent(EventActivity.this, MusicService.class));
				button_play_music.setText("Mute");
			} else {
				stopService(new Intent(EventActivity.this, MusicService.class));
				button_play_music.setText("Play");
			}
		}
	}

	static final int DIALOG_DeleteEvent = 9;

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialog = null;
		switch (id) {
		case DIALOG_DeleteEvent:
			// Delete removes the row, then leaves via startDeleteEvent; Cancel only dismisses the
			// dialog.
			dialog = new AlertDialog.Builder(this)
					.setTitle("Delete this event?")
					.setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// delete event

									getContentResolver().delete(
											Provider.Constants.CONTENT_URI,
											"_id=?", new String[] { eventId });
									// The row no longer exists, so the screen must be left rather
									// than reloaded.
									startDeleteEvent();

								}
							})
					.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// nothing to do, the dialog just closes
								}
							}).create();
		}
		return dialog;
	}

	private void showToastMessage(String msg) {
		Toast.makeText(EventActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {

		if (isMyServiceRunning()) {
			stopService(musicIntent);
		}

		Intent intent = new Intent(EventActivity.this,
				WeddingdayCountdownActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Scans every running service (Integer.MAX_VALUE sets no limit) and matches the fully
	 * qualified class name of MusicService.
	 */
	private boolean isMyServiceRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if ("uk.co.pelravo.android.weddingdaycountdown.MusicService"
					.equals(service.service.getClassName())) {
				return true;
			}
		}
		// no running service matched
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.layout_event_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Edit and wallpaper finish this activity; music, about and share keep it on the back
		// stack.
		switch (item.getItemId()) {
		case R.id.mn_music:
			startMusicPlaylistActivity(eventId);
			return true;
		case R.id.mn_edit_details:
			startEditDetailsActivity(eventId);
			return true;
		case R.id.mn_about:
			startAboutActivity(eventId);
			return true;
		case R.id.mn_wallpaper:
			startEventWallpaperChoiceActivity(eventId);
			return true;
		case R.id.mn_delete_event:
			showDialog(DIALOG_DeleteEvent);
			return true;
		case R.id.mn_share:
			startShareMessageActivity(eventId);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void startEventWallpaperChoiceActivity(String par) {
		myIntent = new Intent(EventActivity.this, WallpaperActivity.class);
		myIntent.putExtra("eventId", par);
		startActivity(myIntent);
		finish();
	}

	public void startAboutActivity(String par) {
		myIntent = new Intent(EventActivity.this, AboutActivity.class);
		myIntent.putExtra("eventId", par);
		startActivity(myIntent);
	}

	public void startMusicPlaylistActivity(String par) {
		myIntent = new Intent(EventActivity.this, MusicPlaylistActivity.class);
		myIntent.putExtra("eventId", par);
		startActivity(myIntent);
	}

	public void startShareMessageActivity(String par) {
		myIntent = new Intent(EventActivity.this, ShareActivity.class);
		myIntent.putExtra("eventId", par);
		// Passes the days-until text computed in onCreate.
		myIntent.putExtra("shareMessage", shareMessage);
		startActivity(myIntent);
	}

	/**
	 * EditEventActivity returns by starting a new EventActivity, so this one finishes and the new
	 * one reads the edited row.
	 */
	public void startEditDetailsActivity(String par) {
		myIntent = new Intent(EventActivity.this, EditEventActivity.class);
		myIntent.putExtra("eventId", par);
		startActivity(myIntent);
		finish();
	}

	public void startWeddingdayWeb() {
		Uri uri = Uri.parse("http://www.countdown-site.example");
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
	}

	public void startDeleteEvent() {
		// Music is stopped before leaving, the same as on the back and list paths.
		if (isMyServiceRunning()) {
			stopService(musicIntent);
		}
		startEventListActivity();
	}

	public void startEventListActivity() {
		myIntent = new Intent(EventActivity.this,
				WeddingdayCountdownActivity.class);
		// Unlike the back path, no flags are set, so the list is started as a plain new activity.
		startActivity(myIntent);
		finish();
	}

	private void getEventData(String eventId) {

		// LOAD EVENT Data

		// Define a projection
		String[] p = { "_id", "ev_type", "ev_date", "ev_location",
				"ev_background", "ev_music" };

		// Query the entry with this id
		Cursor c = managedQuery(Provider.Constants.CONTENT_URI, p, "_id=?",
				new String[] { eventId }, null);

		// The result is not checked; the id must name an existing row for the reads below.
		c.moveToFirst();

		// add all query results to the object
		curEvId = eventId;
		curType = c.getString(1).toString();
		curEventDate = c.getString(2).toString();
		curEventLocation = c.getString(3).toString();
		curWallpaper = Integer.parseInt(c.getString(4));
		curMusic = c.getString(5).toString();

		// move curEventDate to get formatting only
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		// Stored seconds become milliseconds and are formatted as dd/MM/yyyy in the default time
		// zone, replacing the raw value that later code would otherwise see.
		long date = Long.parseLong(curEventDate);
		// stored date is in seconds
		Date dateObj = new Date(date * 1000);
		curEventDate = formatter.format(dateObj);

		// Only wallpaper numbers 1 to 10 select a drawable; any other value leaves drawablewp
		// unset.
		if (curWallpaper == 1) {
			drawablewp = res.getDrawable(R.drawable.w1);
		}
		if (curWallpaper == 2) {
			drawablewp = res.getDrawable(R.drawable.w2);
		}
		if (curWallpaper == 3) {
			drawablewp = res.getDrawable(R.drawable.w3);
		}
		if (curWallpaper == 4) {
			drawablewp = res.getDrawable(R.drawable.w4);
		}
		if (curWallpaper == 5) {
			drawablewp = res.getDrawable(R.drawable.w5);
		}
		if (curWallpaper == 6) {
			drawablewp = res.getDrawable(R.drawable.w6);
		}
		if (curWallpaper == 7) {
			drawablewp = res.getDrawable(R.drawable.w7);
		}
		if (curWallpaper == 8) {
			drawablewp = res.getDrawable(R.drawable.w8);
		}
		if (curWallpaper == 9) {
			drawablewp = res.getDrawable(R.drawable.w9);
		}
		if (curWallpaper == 10) {
			drawablewp = res.getDrawable(R.drawable.w10);
		}

		// background drawable
		thisEventFullScreenLayout.setBackgroundDrawable(drawablewp);
	}
}
