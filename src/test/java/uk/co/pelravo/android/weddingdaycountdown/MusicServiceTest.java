/*
 * Runs MusicService through create, one start command and then destroy. It checks that the player
 * loops while it plays and ends up released.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

	@Test
	public void playsTheTrackLoopingUntilDestroyed() {
		// The shadow player needs media info for a source before it can prepare: here, a 1000 ms
		// length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
		ShadowMediaPlayer player = shadowOf(controller.get().player);

		assertTrue(player.isReallyPlaying());
		assertTrue(controller.get().player.isLooping());

		controller.destroy();
		// END is the state a released player reaches, so this shows onDestroy released it.
		assertEquals(ShadowMediaPlayer.State.END, player.getState());
	}
}
