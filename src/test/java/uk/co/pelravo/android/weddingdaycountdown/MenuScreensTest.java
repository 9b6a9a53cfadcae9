/*
 * Tests the screens that the event menu opens: wallpaper, music track, share and about. Each test
 * saves one row and reaches its screen through open(), so list position 0 and that row's id are
 * used throughout. Results are checked in the stored columns and in the intents each screen
 * starts.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uk.co.pelravo.android.weddingdaycountdown.EventScreenTest.assertMusicStopped;
import static uk.co.pelravo.android.weddingdaycountdown.EventScreenTest.musicIsPlaying;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.*;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that the event screen's menu opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Test
	public void wallpaperSetStoresTheChosenNumberAndReopensTheEvent() {
		long id = saveEvent("Wedding", 30, "Chapel", "3");
		WallpaperActivity wallpaper = open(R.id.mn_wallpaper, WallpaperActivity.class);
		Gallery gallery = (Gallery) wallpaper.findViewById(R.id.gallery01);
		// Stored "3" opens the strip at position 2.
		assertEquals(2, gallery.getSelectedItemPosition());

		// Position 6 should be saved as "7".
		gallery.setSelection(6);
		click(wallpaper, R.id.button_wallpaper_set);
		assertEquals("7", column(id, "ev_background"));
		assertEquals(String.valueOf(id), started(wallpaper, EventActivity.class).getStringExtra("eventId"));
	}

	@Test
	public void wallpaperCancelAndBackReopenTheEventUnchanged() {
		long id = saveEvent("Wedding", 30, "Chapel", "3");
		WallpaperActivity wallpaper = open(R.id.mn_wallpaper, WallpaperActivity.class);
		((Gallery) wallpaper.findViewById(R.id.gallery01)).setSelection(6);
		click(wallpaper, R.id.button_wallpaper_cancel);
		assertEquals(String.valueOf(id), started(wallpaper, EventActivity.class).getStringExtra("eventId"));

		wallpaper = open(R.id.mn_wallpaper, WallpaperActivity.class);
		wallpaper.onBackPressed();
		assertEquals(String.valueOf(id), started(wallpaper, EventActivity.class).getStringExtra("eventId"));
		// Neither cancel nor back wrote the selection to the table, even though position 6 was
		// selected before cancel.
		assertEquals("3", column(id, "ev_background"));
	}

	@Test
	public void musicShowsTheStoredTrackAndSavesTheChosenOne() {
		long id = saveEvent("Wedding", 30, "Chapel", "3");
		MusicPlaylistActivity music = open(R.id.mn_music, MusicPlaylistActivity.class);
		RadioGroup tracks = (RadioGroup) music.findViewById(R.id.musicplaylistgroupofRadio);
		// The stored romance.mp3 is shown as the first radio button checked.
		assertEquals(R.id.radiolistButton1, tracks.getCheckedRadioButtonId());

		tracks.check(R.id.radiolistButton2);
		click(music, R.id.music_save_button);
		// The second radio button stores sample2.mp3, and saving closes the music screen.
		assertEquals("sample2.mp3", column(id, "ev_music"));
		assertTrue(music.isFinishing());
	}

	@Test
	public void shareSendsTheMessageOrOpensTheSites() {
		saveEvent("Wedding", 30, "Chapel", "3");
		ShareActivity share = open(R.id.mn_share, ShareActivity.class);

		click(share, R.id.emailButton);
		// Email goes through a chooser; the send intent itself is wrapped inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("There is 30 days until the Wedding", email.getStringExtra(Intent.EXTRA_TEXT));

		click(share, R.id.facebookButton);
		// Each site button starts an intent whose data string is that site's address.
		assertEquals("http://www.facebook.com", shadowOf(share).getNextStartedActivity().getDataString());
		click(share, R.id.twitterButton);
		assertEquals("http://www.twitter.com", shadowOf(share).getNextStartedActivity().getDataString());
		click(share, R.id.share_button_back);
		assertTrue(share.isFinishing());
	}

	@Test
	public void aboutLoadsItsPagesAndOpensItsLinks() {
		saveEvent("Wedding", 30, "Chapel", "3");
		// The about screen's button back to the list stops music, so music is marked as running
		// first.
		musicIsPlaying();
		AboutActivity about = open(R.id.mn_about, AboutActivity.class);
		assertEquals("file:///android_asset/aboutus.html",
				shadowOf((WebView) about.findViewById(R.id.aboutuswebchunk)).getLastLoadedUrl());
		assertEquals("file:///android_asset/hairline.html",
				shadowOf((WebView) about.findViewById(R.id.aboutushairline)).getLastLoadedUrl());

		int[] links = { R.id.pelravoLink, R.id.pelravoLinkfacebook, R.id.pelravoLinktwitter, R.id.aeslink,
				R.id.aeslink2, R.id.pelravoLinktmarket, R.id.icon_about_aeslink, R.id.about_us_background_logo };
		String[] sites = { "http://www.app-maker.example/", "http://www.facebook.com/pages/examplepage/000000000000",
				"http://www.twitter.com/examplepage", "http://www.studio.example", "http://www.studio.example",
				"http://market.android.com/details?id=uk.co.pelravo.android.weddingdaycountdown",
				"http://www.studio.example", "http://www.app-maker.example" };
		// links and sites are paired by index, so both arrays must keep the same length and order.
		for (int i = 0; i < links.length; i++) {
			click(about, links[i]);
			assertEquals(sites[i], shadowOf(about).getNextStartedActivity().getDataString());
		}

		click(about, R.id.pelravoLinkcontactus);
		// Contact also opens a chooser, wrapping an email intent whose first EXTRA_EMAIL entry is
		// checked.
		Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@app-maker.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		click(about, R.id.about_myeventsbutton);
		assertMusicStopped();
		started(about, WeddingdayCountdownActivity.class);
	}
}
