/*
 * Lets the user pick the music file for one stored event and writes the choice back to it.
 * onCreate takes the event id from the launching intent and loads that event's row from the
 * provider. It checks the radio button that matches the stored file name and sets the screen
 * background from the stored wallpaper number. The save button maps the checked button back to a
 * file name, updates the row through saveMusic, and closes the screen. A banner ad is attached
 * when the screen is created and destroyed in onDestroy.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;

public class MusicPlaylistActivity extends Activity implements RadioGroup.OnCheckedChangeListener {
	
	MediaPlayer mediaPlayer;
	String eventId, curMusic;
	Integer curWallpaper;
	int soundID = 1;
	Button music_save;
	Resources resMusicEvent;
	Drawable drawableMusicEvent;
	Intent myIntent;
	SoundPool soundPool;
    HashMap<Integer, Integer> soundPoolMap;
    RadioGroup myRadioGroup;
	RelativeLayout musicFullScreenLayout,editMusicFullScreenLayout;
	private AdView adViewMusic;

    
	/**
	 * Static, so it is shared by every instance of this activity; it starts at -2 and changes only
	 * when onCheckedChanged runs.
	 */
	protected static int choice = -2;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must put an "eventId" extra in the intent; without any extras, getExtras()
		// returns null and this line throws.
		eventId = getIntent().getExtras().getString("eventId");

		setContentView(R.layout.layout_music);
		
		RadioButton myradio1 = (RadioButton) this.findViewById(R.id.radiolistButton1);
		RadioButton myradio2 = (RadioButton) this.findViewById(R.id.radiolistButton2);
		RadioButton myradio3 = (RadioButton) this.findViewById(R.id.radiolistButton3);
		
	                  myRadioGroup=(RadioGroup)findViewById(R.id.musicplaylistgroupofRadio);
			
		resMusicEvent = getResources();
		
		editMusicFullScreenLayout = (RelativeLayout) this.findViewById(R.id.musicevent_fullscreen);
		adViewMusic = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		editMusicFullScreenLayout.addView(adViewMusic);
		adViewMusic.loadAd(new AdRequest());	
		
		
		eventId = getIntent().getExtras().getString("eventId");

		// Columns come back in projection order: index 1 is ev_background and index 2 is ev_music.
		// moveToFirst assumes the row exists; for an unknown id the getString calls below fail.
		Cursor cur = managedQuery(Provider.Constants.CONTENT_URI, new String[] { "_id", "ev_background", "ev_music"  }, "_id=?", new String[] { eventId }, null);	
		cur.moveToFirst();
		// The wallpaper number is stored as text, so a value that is not a number throws
		// NumberFormatException here.
		curWallpaper = Integer.parseInt(cur.getString(1));
		curMusic = cur.getString(2).toString();
		
		// The three names are distinct, so at most one button gets checked; a stored name that
		// matches none of them leaves the group with nothing checked.
		if (curMusic.equals("romance.mp3"))
		{
			myradio1.setChecked(true);
		}	
		if (curMusic.equals("sample2.mp3"))
		{
			myradio2.setChecked(true);
		}	
		if (curMusic.equals("sample3.mp3"))
		{
			myradio3.setChecked(true);
		}
			
		// Numbers 1 to 10 select w1 to w10, so a stored "4" gives w4. Any other number leaves the
		// drawable null, and the background is set to null.
		if(curWallpaper== 1) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w1);}
		if(curWallpaper== 2) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w2);}
		if(curWallpaper== 3) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w3);}
		if(curWallpaper== 4) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w4);}
		if(curWallpaper== 5) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w5);}
		if(curWallpaper== 6) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w6);}
		if(curWallpaper== 7) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w7);}
		if(curWallpaper== 8) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w8);}
		if(curWallpaper== 9) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w9);}
		if(curWallpaper== 10) {drawableMusicEvent = resMusicEvent.getDrawable(R.drawable.w10);}
			
					editMusicFullScreenLayout.setBackgroundDrawable(drawableMusicEvent);

           music_save = (Button)findViewById(R.id.music_save_button);
                  music_save.setOnClickListener(buttonMusicSaveOnClickListener);
}	
	
	
	View.OnClickListener buttonMusicSaveOnClickListener 
	     = new View.OnClickListener() {
		
		public void onClick(View v) {
			// Returns -1 when no button is checked; then no case matches, and the empty eventMusic
			// is what gets saved.
			int checkedId = myRadioGroup.getCheckedRadioButtonId();
			String eventMusic = "";
			switch(checkedId){
			case R.id.radiolistButton1: 
	            eventMusic = "romance.mp3";
				break;
			case R.id.radiolistButton2: 
				eventMusic = "sample2.mp3";
				break;
			case R.id.radiolistButton3: 
				eventMusic = "sample3.mp3";
				break;
			}
			
			saveMusic(eventId, eventMusic);
			// Runs after saveMusic returns, which happens even when the update failed, because
			// saveMusic catches its own exceptions.
			finish();
		}
	};
	
	View.OnClickListener buttonMusicBrowseOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	
	/**
	 * Closes the screen without writing, so the event keeps its stored music.
	 */
	View.OnClickListener buttonMusicCancelOnClickListener 
    = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	

                @Override
                public void onCheckedChanged(RadioGroup musicRadioGroup, int checkedId) {
                   // Only stores the newly checked id; the save button reads the group directly
                   // and does not use this value.
                   choice = checkedId; // keep choice.
                }
 
                
                public void onClick(View v) {
                  Toast.makeText(this, "test", 1000).show();
                }

		
	/**
	 * Updates only the ev_music column of the rows whose _id equals eventId. Any exception is
	 * logged and not thrown on, so the caller cannot tell whether the write succeeded.
	 */
	public void saveMusic(String eventId, String eventMusic) {
		try {			   
			ContentValues values = new ContentValues(1);
			
			values.put("ev_music", eventMusic);
			
			getContentResolver().update(Provider.Constants.CONTENT_URI, values, "_id=?", new String[] { eventId });
	
		} catch (Exception e) {
			Log.e("Add Error", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adViewMusic.destroy();
		// The ad view is destroyed before super.onDestroy so it is released while the activity
		// still exists.
		super.onDestroy();
	}
}
