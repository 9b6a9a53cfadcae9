/*
 * Lets the user create a countdown event from a date picked in a dialog, an event type from a
 * spinner and a typed location, then stores it through the content provider. The date button
 * serves both as the dialog trigger and as the holder of the chosen date, written as dd/MM/yyyy
 * text. The date listener moves a picked date to tomorrow if it is today or earlier, and to today
 * plus 1000 days if it is further out. Saving, and pressing back when events exist, return to
 * WeddingdayCountdownActivity with the activities above it cleared.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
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
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * The activity itself is the click listener only for the date button; the add and cancel buttons
 * use the field listeners below.
 */
public class AddNewEventActivity extends Activity implements android.view.View.OnClickListener{
	
	
	//Dialog view elements
	Button add_event_event_date;
	/**
	 * The date button's text starts as "Add Date" and later holds the picked date; the add
	 * listener both checks and parses that text.
	 */
	EditText add_event_event_location;
	Button button_add_event_add_event;
	Button button_add_event_cancel;
	
	Spinner spinner_add_new_event;
	ArrayAdapter<CharSequence> spinneradapter;
	
	RelativeLayout addnewEventFullScreenLayout;
	
	
	//Ad banner
	private AdView adViewAddEvent;
	
	
	/**
	 * Counts stored events to choose where back leads: with none there is no list to show, so the
	 * screen simply closes.
	 */
	@Override
	public void onBackPressed() {
		
		Cursor setupcursor;
		int setupcursorcount;
		
		
		setupcursor = getContentResolver().query(Provider.Constants.CONTENT_URI, new String[] {"_id"},null,null,null);
		
		setupcursorcount = setupcursor.getCount();
		// The cursor is closed right after reading the count, before either branch runs.
		setupcursor.close();
		
		if (setupcursorcount < 1)
		{
			//No events available, just close this screen
			finish();
			
		}else
		{   
			// Same relaunch as startEventList: return to the existing list and clear the
			// activities above it.
			Intent intent = new Intent(this,WeddingdayCountdownActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			
			finish();
		}
        
        
    }
	
	@Override
	public void onClick(View v) {
		// Only the date button is routed here; showDialog leads to onCreateDialog for
		// DATE_DIALOG_ID.
		if (v == add_event_event_date) {
			showDialog(DATE_DIALOG_ID);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_dialog_add_new_event);
		
		// Views must be looked up before listeners are attached to them.
		setupViews();
		setupButtonListeners();
	}
	
	private void setupViews()
	{
		
		add_event_event_date = (Button) findViewById(R.id.edittext_add_event_event_date);
		add_event_event_location = (EditText)findViewById(R.id.edittext_add_event_event_location);
		
		button_add_event_add_event = (Button)findViewById(R.id.button_addevent_add);
		button_add_event_cancel = (Button)findViewById(R.id.button_addevent_cancel);
		
		addnewEventFullScreenLayout = (RelativeLayout)super.findViewById(R.id.layout_addnewevent_fullscreenlayout);
		
		// The banner is appended to the full-screen RelativeLayout in code; onDestroy destroys it.
		adViewAddEvent = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		addnewEventFullScreenLayout.addView(adViewAddEvent);
		adViewAddEvent.loadAd(new AdRequest());
		
		spinner_add_new_event = (Spinner) findViewById(R.id.spinner2);
		// The spinner choices come from the event_types_array string resource.
		spinneradapter = ArrayAdapter.createFromResource(
		        this, R.array.event_types_array, android.R.layout.simple_spinner_item);
		spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_add_new_event.setAdapter(spinneradapter);
		
		
	}
	
	 private final View.OnClickListener button_add_event_add_event_Listener = new View.OnClickListener()
	    {
	        @SuppressLint("SimpleDateFormat")
			public void onClick(View v)
	        {
	        	
	        	// "Add Date" is the untouched placeholder, which means no date has been picked
	        	// yet.
	        	if(add_event_event_date.getText().toString().equals("Add Date"))
	        	{	
	        		showToastMessage("Please enter event date");
	        	}else
	        	{
	        	
	        	try {
	           
	        			// The 7 is only an initial capacity for the key-value map.
	        			ContentValues values = new ContentValues(7);
	            		
	           			// The selected type string is stored as both the title and the event type.
	           			values.put("title",spinner_add_new_event.getSelectedItem().toString());
	           			values.put("ev_type",spinner_add_new_event.getSelectedItem().toString());
	           	    	
	           	    	DateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
	           	    	// The dd/MM/yyyy text is parsed as local midnight and stored in seconds;
	           	    	// for example, 05/03/2013 becomes that midnight's epoch milliseconds
	           	    	// divided by 1000.
	           	    	values.put("ev_date", parser.parse(add_event_event_date.getText().toString()).getTime()/1000);
	           			values.put("ev_location",add_event_event_location.getText().toString());
	           			
	           			// New events start with background "5" and the romance.mp3 track.
	           			values.put("ev_background","5"); 
	           			values.put("ev_music","romance.mp3"); 
	           			
						getContentResolver().insert(Provider.Constants.CONTENT_URI, values);						           			
	           	    
	           		} catch (Exception e) {
	           	  		
	           		// A parse or insert failure is only logged, and startEventList below still
	           		// runs, so the user returns to the list without a new row.
	           		Log.e("Add Error", e.toString());
	           		e.printStackTrace();
	           	   }
	        	
	        	    startEventList();
	        	}
	        }
	    };

	    
	    /**
	     * Returns to the existing list activity, clearing the activities above it, and closes this
	     * screen.
	     */
	    public void startEventList()
	    {
	    	   Intent myIntent;
	    	   
	    	   myIntent = new Intent(AddNewEventActivity.this, WeddingdayCountdownActivity.class);
			   myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		       myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	       
	       	   startActivity(myIntent);
	       	   finish();
	    }
	    
	    
	    /**
	     * Cancel closes this screen without the event-count check that back does.
	     */
	    private final View.OnClickListener button_add_event_cancel_Listener = new View.OnClickListener()
	    {
	        public void onClick(View v)
	        {
	        	finish();
	        }
	    };
	    
	    private void setupButtonListeners()
	    {
	        button_add_event_add_event.setOnClickListener(button_add_event_add_event_Listener);
	        button_add_event_cancel.setOnClickListener(button_add_event_cancel_Listener);
	        
	        add_event_event_date.setOnClickListener(this);
	    }
	    
	    private void showToastMessage(String msg)
	    {
	        Toast.makeText(AddNewEventActivity.this, msg, Toast.LENGTH_SHORT).show();
	    }
	    
	    
	    /**
	     * Checks the picked date against today and writes the accepted or adjusted date onto the
	     * date button.
	     */
	    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
			
				// These starting values are replaced in every branch below.
				Integer intPickedDay=1;
				Integer intPickedMonth=0;
				Integer intPickedYear=2011;
				
				String date_selected;
				
				DateTime startdate;
				DateTime currentdaystart;
				DateTime datetimenow;
				DateTime tempDate;
				
				Days daysdifference;
				
				
				datetimenow = new DateTime();
				// Both ends are set to midnight, so daysBetween counts whole calendar days; the
				// picker's month is 0-based, hence the +1 for Joda.
				currentdaystart = new DateTime(datetimenow.getYear(),datetimenow.getMonthOfYear(),datetimenow.getDayOfMonth(),0,0,0,0);
				startdate = new DateTime(year,monthOfYear+1,dayOfMonth,0,0,0,0);
				daysdifference = Days.daysBetween(currentdaystart, startdate);
				

				// A difference of 0 means today, and below 0 means the past; both are moved to
				// tomorrow.
				if (daysdifference.getDays() <= 0)
				{	
					//Date cannot be this day or in the past
					showToastMessage("Please specify date from tomorrow");
					
					
					tempDate = currentdaystart.plusDays(1);
					intPickedDay = tempDate.getDayOfMonth();
					// Joda months are already 1-based, so no +1 is needed here, unlike in the
					// branch below.
					intPickedMonth = tempDate.getMonthOfYear();
					intPickedYear = tempDate.getYear();
					
				}else if(daysdifference.getDays() > 1000)
				{
					
					showToastMessage("The event planner has been limited to 2 years 7 months in advance for this version");
					
					// For example, a pick 1200 days ahead is moved to exactly 1000 days after
					// today.
					tempDate = currentdaystart.plusDays(1000);
					
					intPickedDay = tempDate.getDayOfMonth();
					intPickedMonth = tempDate.getMonthOfYear();
					intPickedYear = tempDate.getYear();
					
					
				}else
				{
					
					intPickedDay = dayOfMonth;
					// The picker gives months 0-based, so March arrives as 2 and is stored as 3.
					intPickedMonth = monthOfYear + 1;
					intPickedYear = year;
					
					// The text built in this branch is rebuilt from the same three values right
					// after the if-else, and that rebuilt text is what gets shown.
					if (intPickedDay<10)
		        	{
		        		dayOfMonth=0;
		        		date_selected = dayOfMonth + String.valueOf(intPickedDay);
		        		
		        	}
		        	else
		        	{
		        		date_selected = String.valueOf(intPickedDay);	
		        	}
		        	
					
		        				            
					if (intPickedMonth<10)
		        	{
		        		monthOfYear=0;
		        		date_selected = date_selected + "/" + monthOfYear + String.valueOf(intPickedMonth);		        		
		        	}
		        	else
		        	{
		        		date_selected = date_selected + "/" + String.valueOf(intPickedMonth);
		        	}
		        	
					date_selected = date_selected + "/" + String.valueOf(intPickedYear);
				}
			
				//We have either adjusted the date or not - whichever, change the date to this
				
				if (intPickedDay<10)
	        	{
	        		// A single-digit day gets a leading zero: dayOfMonth is set to 0, and 0 + "5"
	        		// concatenates to "05".
	        		dayOfMonth=0;
	        		date_selected = dayOfMonth + String.valueOf(intPickedDay);
	        		
	        	}
	        	else
	        	{
	        		date_selected = String.valueOf(intPickedDay);	
	        	}
	        	
				
	        				            
				if (intPickedMonth<10)
	        	{
	        		// The month is padded the same way, so March becomes "03" and the text reads
	        		// like "05/03".
	        		monthOfYear=0;
	        		date_selected = date_selected + "/" + monthOfYear + String.valueOf(intPickedMonth);		        		
	        	}
	        	else
	        	{
	        		date_selected = date_selected + "/" + String.valueOf(intPickedMonth);
	        	}
	        	
				date_selected = date_selected + "/" + String.valueOf(intPickedYear);
				
				
				// The date text shown here is the value that the add listener parses with
				// dd/MM/yyyy.
				add_event_event_date.setText(date_selected);
			}
		};
	    
	    
		static final int DATE_DIALOG_ID = 0;

	    /**
	     * Managed dialogs are created here once and then reused by showDialog, so the starting
	     * date is computed on the first opening.
	     */
	    @Override
	    protected Dialog onCreateDialog(int id) {
	    	
	    	int cbyear;
	    	int cbmonth;
	    	int cbday;
	        switch (id) {
	            
	        case DATE_DIALOG_ID:
	        	Calendar c = Calendar.getInstance();
	        	// Calendar.add moves across month and year ends, so 31 December gives 1 January of
	        	// the next year.
	        	c.add(Calendar.DAY_OF_YEAR, 1); //Start the picker at tomorrow
	        	
	        	cbyear = c.get(Calendar.YEAR);
				cbmonth = c.get(Calendar.MONTH);
				cbday = c.get(Calendar.DAY_OF_MONTH);
				
	            // Calendar months are 0-based, which matches what DatePickerDialog expects, so no
	            // adjustment is needed.
	            return new DatePickerDialog(this, mDateSetListener, cbyear, cbmonth, cbday);
	        
	        }
	        // Any other id gets no dialog.
	        return null;
	    }

	/**
	 * The banner is released before the superclass destroys the activity.
	 */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
		adViewAddEvent.destroy();
		super.onDestroy();
	}
}
