/*
 * Tests the event screen: its wallpaper and countdown page, the music button, its way back to the
 * list, each menu item and the delete confirmation. Running music is faked by listing MusicService
 * among the activity manager's running services. The application shadow records the services that
 * are started and stopped, and the tests read those requests back.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.*;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventScreenTest {

	@Test
	public void showsTheEventOnItsWallpaperAndPlaysMusic() {
		saveEvent("Wedding", 30, "Hall & Gardens #2", "3");
		EventActivity event = openEvent(0);

		// Stored background "3" is drawn as w3 on the full-screen layout.
		assertEquals(R.drawable.w3, shadowOf(event.findViewById(R.id.layout_event_fullscreenlayout)
				.getBackground()).getCreatedFromResId());
		// The clock page gets type, location and date as query parameters. Reading them back by
		// name shows they were encoded, since the & and # in the location would otherwise split
		// the URL.
		Uri url = Uri.parse(shadowOf((WebView) event.findViewById(R.id.webview_clock)).getLastLoadedUrl());
		assertEquals("/android_asset/mobi/Mobiscroll.htm", url.getPath());
		assertEquals("Wedding", url.getQueryParameter("ev_type"));
		assertEquals("Hall & Gardens #2", url.getQueryParameter("ev_loc"));
		assertEquals(day(30), url.getQueryParameter("ev_date"));

		// Play starts MusicService, and the button then reads Mute.
		click(event, R.id.button_play);
		Intent music = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(MusicService.class.getName(), music.getComponent().getClassName());
		assertEquals("Mute", ((Button) event.findViewById(R.id.button_play)).getText().toString());
	}

	@Test
	public void listButtonAndBackStopTheMusicAndOpenTheList() {
		saveEvent("Wedding", 30, "Chapel", "3");
		// Music is marked as running before the screen opens, so leaving has a service to stop.
		musicIsPlaying();
		EventActivity event = openEvent(0);
		click(event, R.id.event_button_eventlist);
		assertMusicStopped();
		started(event, WeddingdayCountdownActivity.class);

		event = openEvent(0);
		// Back is expected to behave like the list button: stop the music and open the list.
		event.onBackPressed();
		assertMusicStopped();
		started(event, WeddingdayCountdownActivity.class);
	}

	@Test
	public void menuItemsOpenTheirScreensWithTheEventId() {
		long id = saveEvent("Wedding", 30, "Chapel", "3");
		EventActivity event = openEvent(0);
		int[] items = { R.id.mn_music, R.id.mn_edit_details, R.id.mn_wallpaper, R.id.mn_share, R.id.mn_about };
		Class<?>[] screens = { MusicPlaylistActivity.class, EditEventActivity.class, WallpaperActivity.class,
				ShareActivity.class, AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			chooseFromMenu(event, items[i]);
			Intent next = started(event, screens[i]);
			assertEquals(String.valueOf(id), next.getStringExtra("eventId"));
			if (screens[i] == ShareActivity.class) {
				// An event 30 days ahead at local midnight gives a count of 30 in the share text.
				assertEquals("There is 30 days until the Wedding", next.getStringExtra("shareMessage"));
			}
		}
	}

	@Test
	public void deleteAsksFirstThenRemovesOnlyThatEvent() {
		long wedding = saveEvent("Wedding", 30, "Chapel", "3");
		long hen = saveEvent("Hen night", 20, "Town", "5");
		EventActivity event = openEvent(0);

		chooseFromMenu(event, R.id.mn_delete_event);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Delete this event?", shadowOf(dialog).getTitle().toString());
		// The negative button keeps the row; only the positive button deletes it.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling runs the dialog's click handling before the row is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(wedding));

		chooseFromMenu(event, R.id.mn_delete_event);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, count(wedding));
		// Only the row of the opened event is removed, and the screen then returns to the list.
		assertEquals(1, count(hen));
		started(event, WeddingdayCountdownActivity.class);
	}


	/** Lists MusicService among the running services, as the screens look it up. */
	static void musicIsPlaying() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class);
		ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole running list with this single entry.
		shadowOf(manager).setServices(Collections.singletonList(info));
	}

	static void assertMusicStopped() {
		// Each call takes the next stop request that has not yet been read, so every call checks
		// one stop.
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(MusicService.class.getName(), stopped.getComponent().getClassName());
	}
}
