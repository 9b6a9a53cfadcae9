/*
 * Shows the app's about screen, with an ad banner, two WebViews rendering bundled HTML pages, and
 * clickable text and images that open external web pages, an email composer or the app's store
 * listing. Each link listener hands its URL to startWebsite, which fires a generic view intent.
 * Links tapped inside either WebView are not loaded by the WebView; NewsClient hands them to a
 * JavaScript function in the page instead. The OK button stops MusicService if it is running and
 * returns to WeddingdayCountdownActivity, clearing the activities above it.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AboutActivity extends Activity{

	
	LinearLayout aboutEventFullScreenLayout;
	/**
	 * Holds the ad banner that onCreate creates and adds; onDestroy must destroy that banner.
	 */
	LinearLayout aboutEventFullScreenLayoutad;
	
	Button about_button_ok;
	Button about_myevents_button;
	
	/**
	 * Shared by the OK-button listener and startEventActivity, and overwritten on each use.
	 */
	Intent myIntent;
	
	WebView webview_about_us;	
	WebView webview_about_us_hairline;
	
	TextView pelravoLinkText;
	TextView contactuslink; 
	TextView pelravoLinkfacebook; 
	TextView pelravoLinktwitter;
	TextView aeslink;
	TextView marketlink;
	
	TextView aeslink2; 
	ImageView aeslogolink;
	
	ImageView weddingdaylink;
	
	/**
	 * Set in onCreate from the launching intent's extras.
	 */
	String eventId;
	
	private AdView adViewAbout;
	
	/**
	 * Installed on both WebViews, so any link navigation inside either page comes through here
	 * rather than loading in the WebView.
	 */
	private class NewsClient extends WebViewClient {
	    @Override  
	    public boolean shouldOverrideUrlLoading(WebView view, String url)  {                                               
	        System.out.println("URL: "+url);

	        // Escape the URL so it stays a single string literal in the script
	        String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
	        // The page's own changeLocation script decides what to do with the URL. Backslashes
	        // are doubled before quotes are escaped; in the other order, the backslash added for
	        // each quote would be doubled too.
	        view.loadUrl("javascript:changeLocation('"+escapedUrl+"')");

	        // Returning true tells the WebView not to load the URL itself.
	        return true;
	    }
	}
	
	  /**
	   * Opens the store listing for this app's package id through startWebsite.
	   */
	  private class marketTextLinkListener implements View.OnClickListener{
			 public void onClick(View view) {
		    	 startWebsite("http://market.android.com/details?id=uk.co.pelravo.android.weddingdaycountdown");
			 }	     
		 }
	
	  /**
	   * Builds a send intent and lets the user pick a mail app through a chooser. Later putExtra
	   * and setType calls replace earlier ones with the same key, so the intent goes out typed
	   * "plain/text" with subject "Subject" and an empty body.
	   */
	  private class contactusTextLinkListener implements View.OnClickListener{
			 public void onClick(View view) {
				 	
				 	Intent i = new Intent(Intent.ACTION_SEND);
				 	i.setType("text/plain");
				 	i.putExtra(Intent.EXTRA_SUBJECT, "Countdown Lite Feedback");
				 	i.putExtra(Intent.EXTRA_TEXT, "");
				 	i.setType("plain/text");
			 		i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app-maker.example"});
				 	i.putExtra(Intent.EXTRA_SUBJECT, "Subject");
				 	i.putExtra(Intent.EXTRA_TEXT, "");
				 	startActivity(Intent.createChooser(i, "title"));
			 }	     
		 }
	  
	  private class weddingsdayfacebookTextLinkListener implements View.OnClickListener{
			 public void onClick(View view) {
		    	 startWebsite("http://www.facebook.com/pages/examplepage/000000000000");
			 }	     
		 }
	  
	  private class weddingsdaytwitterTextLinkListener implements View.OnClickListener{
			 public void onClick(View view) {
		    	 startWebsite("http://www.twitter.com/examplepage");
			 }	     
		 }
	    
	
	private class pelravoTextLinkListener implements View.OnClickListener{
		 public void onClick(View view) {
	    	 startWebsite("http://www.app-maker.example/");
		 }	     
	 }
	
	 
	private class weddingdaylinkImgLinkListener implements View.OnClickListener{
		 public void onClick(View view) {
	    	 startWebsite("http://www.app-maker.example");
		 }	     
	 }
	
	/**
	 * Used for both the aeslink and aeslink2 text views.
	 */
	private class aeslinkTextLinkListener implements View.OnClickListener{
		 public void onClick(View view) {
	    	 startWebsite("http://www.studio.example");
		 }	     
	 }
	
private class aeslinkImgLinkListener implements View.OnClickListener{
		 public void onClick(View view) {
	    	 startWebsite("http://www.studio.example");
		 }	     
	 }
	

	

	   /**
	    * Handles the OK button; the steps run in order: stop music, relaunch the main list, close
	    * this screen.
	    */
	   private class addOkButtonListener implements View.OnClickListener{
			 public void onClick(View view) {
				 
			    	   ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			           // Every running service that getRunningServices reports is checked, and it
			           // is matched by fully qualified class name, so stopService is only called
			           // when MusicService is actually running.
			           for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			               if ("uk.co.pelravo.android.weddingdaycountdown.MusicService".equals(service.service.getClassName())) {
			                   stopService(new Intent(AboutActivity.this, MusicService.class));
			               }
			           }
			           
			        myIntent = new Intent(AboutActivity.this, WeddingdayCountdownActivity.class);
		    		// NEW_TASK with CLEAR_TOP brings an existing WeddingdayCountdownActivity
		    		// forward and removes the activities stacked above it, instead of piling a
		    		// second copy on the back stack.
		    		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		
		            startActivity(myIntent);

					finish();
					
			 }	     
		 }
	   
	   
	   
	   @Override
	   public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	
			// The layout must be set before any findViewById call below, or those lookups return
			// null.
			super.setContentView(R.layout.layout_about);
			
			aboutEventFullScreenLayout = (LinearLayout)super.findViewById(R.id.layout_about_fullscreenlayout);
			aboutEventFullScreenLayoutad = (LinearLayout)super.findViewById(R.id.layout_about_fullscreenlayoutad);
			
			// The banner is built in code and added to the ad layout, then an ad request is
			// started; onDestroy releases it.
			adViewAbout = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			aboutEventFullScreenLayoutad.addView(adViewAbout);
			adViewAbout.loadAd(new AdRequest());
			
			webview_about_us=(WebView)findViewById(R.id.aboutuswebchunk);
			webview_about_us.setWebViewClient(new NewsClient());
			// JavaScript must stay enabled, because NewsClient forwards links to a script function
			// in the loaded page.
			webview_about_us.getSettings().setJavaScriptEnabled(true);
			webview_about_us.getSettings().setDomStorageEnabled(true);
			
			webview_about_us.loadUrl("file:///android_asset/aboutus.html");
			// Transparent, so the layout background shows behind the page.
			webview_about_us.setBackgroundColor(Color.TRANSPARENT);
			
			webview_about_us_hairline=(WebView)findViewById(R.id.aboutushairline);
			webview_about_us_hairline.setWebViewClient(new NewsClient());
			webview_about_us_hairline.getSettings().setJavaScriptEnabled(true);
			webview_about_us_hairline.getSettings().setDomStorageEnabled(true);
			
			webview_about_us_hairline.loadUrl("file:///android_asset/hairline.html");
			webview_about_us_hairline.setBackgroundColor(Color.TRANSPARENT);
			
			// The button id in the layout is about_myeventsbutton, but it is wired to the OK
			// behaviour.
			about_button_ok = (Button)findViewById(R.id.about_myeventsbutton) ;
			about_button_ok.setOnClickListener(new addOkButtonListener());

			pelravoLinkText = (TextView)findViewById(R.id.pelravoLink);
			pelravoLinkText.setOnClickListener(new pelravoTextLinkListener());
			
			contactuslink = (TextView)findViewById(R.id.pelravoLinkcontactus);
			contactuslink.setOnClickListener(new contactusTextLinkListener());
			
			pelravoLinkfacebook = (TextView)findViewById(R.id.pelravoLinkfacebook);
			pelravoLinkfacebook.setOnClickListener(new weddingsdayfacebookTextLinkListener());
			
			pelravoLinktwitter = (TextView)findViewById(R.id.pelravoLinktwitter);
			pelravoLinktwitter.setOnClickListener(new weddingsdaytwitterTextLinkListener());
			
			aeslink = (TextView)findViewById(R.id.aeslink);
			aeslink.setOnClickListener(new aeslinkTextLinkListener());
			
			marketlink = (TextView)findViewById(R.id.pelravoLinktmarket);
			marketlink.setOnClickListener(new marketTextLinkListener());
			
			aeslink2 = (TextView)findViewById(R.id.aeslink2);
			aeslink2.setOnClickListener(new aeslinkTextLinkListener());
			
			aeslogolink = (ImageView)findViewById(R.id.icon_about_aeslink);
			aeslogolink.setOnClickListener(new aeslinkImgLinkListener());
			
			weddingdaylink = (ImageView)findViewById(R.id.about_us_background_logo);
			weddingdaylink.setOnClickListener(new weddingdaylinkImgLinkListener());
			
			// Requires the launching intent to carry extras; getString yields null if the
			// "eventId" key is missing.
			eventId  = getIntent().getExtras().getString("eventId");
			    
		    }	
	   
	   /**
	    * Opens EventActivity for the given event id, passed under the "eventId" extra.
	    */
	   public void startEventActivity(String par) {
			        	
		    	myIntent = new Intent(this, EventActivity.class);
		    	
		    	myIntent.putExtra("eventId",par);
		    	        
		    	startActivity(myIntent);
		        
		    }
	   
	   /**
	    * Opens the URL in whatever app handles a view intent for it; startActivity throws
	    * ActivityNotFoundException if no app can.
	    */
	   public void startWebsite(String webpageurl) {
		   
		   Uri uri = Uri.parse(webpageurl);
		   Intent i = new Intent(Intent.ACTION_VIEW, uri);
		   startActivity(i);
		        
		    }
	   

	/**
	 * The ad banner is destroyed before the superclass tears the activity down.
	 */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adViewAbout.destroy();
		super.onDestroy();
	}
}
