/*
 * Offers ways to share an event. onCreate reads the event id and a share message from the
 * launching intent. It looks up the event's wallpaper number to set the background and attaches a
 * banner ad. The email button opens a chooser for a plain-text send whose body is the share
 * message. The Facebook and Twitter buttons open those sites through a view intent and do not pass
 * the message. The back button closes the screen, and onDestroy releases the ad.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class ShareActivity extends Activity{
	Integer curWallpaper;
	String eventId, shareMessage;
	Button sharebutton_back;
	Resources resShareEvent;
	Drawable drawableShareEvent;
    RelativeLayout shareEventFullScreenLayout;
    private AdView adViewShare;
    ImageButton emailLink,facebookLink,twitterLink;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		
		// Both extras come from the caller; a missing "shareMessage" leaves the field null, and
		// the email body is then empty.
		eventId = getIntent().getExtras().getString("eventId");		
		shareMessage = getIntent().getExtras().getString("shareMessage");		
		
		sharebutton_back = (Button) this.findViewById(R.id.share_button_back);
 		sharebutton_back.setOnClickListener(new addSharebuttonbackListener());
 		
 		emailLink = (ImageButton)findViewById(R.id.emailButton);
 		emailLink.setOnClickListener(new addEmailLinkListener());
 	
 		facebookLink = (ImageButton)findViewById(R.id.facebookButton);
 		facebookLink.setOnClickListener(new addFacebookLinkListener());
 	
 		twitterLink = (ImageButton)findViewById(R.id.twitterButton);
 		twitterLink.setOnClickListener(new addTwitterLinkListener());
 	
 	    
 		shareEventFullScreenLayout = (RelativeLayout) this.findViewById(R.id.layout_share_fullscreenlayout);
		
		resShareEvent = getResources();
		 
		adViewShare = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		shareEventFullScreenLayout.addView(adViewShare);
		adViewShare.loadAd(new AdRequest());	
		
		
		// Only column 1 (ev_background) is read. moveToFirst assumes a row with this _id exists,
		// or the read below fails.
		Cursor cur = managedQuery(Provider.Constants.CONTENT_URI, new String[] { "_id", "ev_background", "ev_music", }, "_id=?", new String[] { eventId }, null);	
		cur.moveToFirst();
		
		// The background number is stored as text; a value that is not a number throws here.
		curWallpaper = Integer.parseInt(cur.getString(1));
			
		
		// Numbers 1 to 10 map to w1 to w10, so "7" gives w7. Any other number leaves the drawable
		// null, and the background is cleared.
		if(curWallpaper== 1) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w1);}
		if(curWallpaper== 2) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w2);}
		if(curWallpaper== 3) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w3);}
		if(curWallpaper== 4) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w4);}
		if(curWallpaper== 5) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w5);}
		if(curWallpaper== 6) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w6);}
		if(curWallpaper== 7) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w7);}
		if(curWallpaper== 8) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w8);}
		if(curWallpaper== 9) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w9);}
		if(curWallpaper== 10) {drawableShareEvent = resShareEvent.getDrawable(R.drawable.w10);}
			
		shareEventFullScreenLayout.setBackgroundDrawable(drawableShareEvent);

	}
	
	private class addSharebuttonbackListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}		
	}
		
	public void startEmailApplication(){
	// ACTION_SEND with type text/plain lets the user pick any app that accepts shared text,
	// through the chooser built below.
	Intent i = new Intent(android.content.Intent.ACTION_SEND);
 	i.setType("text/plain");
 	i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Email subject");
 	i.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);

	// The chooser wrapper shows the app picker on each send, even if the user has set a default
	// app for this action.
	startActivity(Intent.createChooser(i, "title"));
	
	}
	
	private class addEmailLinkListener implements View.OnClickListener {
		public void onClick(View v) {
			startEmailApplication();
		}		
	}
	
 	 public void startFacebookWeb(){
	 // ACTION_VIEW on an http URI is handled by a browser or an app that claims the address;
	 // nothing from the event is attached.
	 Uri uri = Uri.parse("http://www.facebook.com");
	 Intent i = new Intent(Intent.ACTION_VIEW, uri);
	 startActivity(i);
		
 	}
	
 	private class addFacebookLinkListener implements View.OnClickListener {
		public void onClick(View v) {
			startFacebookWeb();
		}		
	}
 	
	  public void startTwitterWeb(){
		Uri uri = Uri.parse("http://www.twitter.com");
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(i);
			
	 	}
		
	 	private class addTwitterLinkListener implements View.OnClickListener {
			public void onClick(View v) {
				startTwitterWeb();
			}		
		}

	/**
	 * The banner created in onCreate is destroyed here, before super.onDestroy, so its resources
	 * go when the screen closes.
	 */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adViewShare.destroy();
		super.onDestroy();
	}
}
