/*
 * Plays one raw audio track on a loop while the service is started. onCreate builds the player
 * once, each start command plays it, and onDestroy stops and frees it, so start and stop requests
 * control the sound.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the romance track in a loop from when it is started until it is stopped.
 */
public class MusicService extends Service {
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, R.raw.romance);
		player.setLooping(true);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		player.start();
		// START_STICKY lets the system recreate the service if its process is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		player.stop();
		player.release();
		super.onDestroy();
	}
}
