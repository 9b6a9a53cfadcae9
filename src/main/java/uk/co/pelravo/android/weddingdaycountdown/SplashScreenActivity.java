package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreenActivity extends Activity {
/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            
            setContentView(R.layout.layout_splash);
         
            // Waits on a background thread so the UI thread stays free to draw the splash layout.
            final Thread welcomeThread = new Thread() {

                int wait = 0;
           @Override
            public void run() {
                try {
                	
                    super.run();
                	// wait grows by 100 per 50 ms sleep, so the loop runs 30 times, about 1.5 s.
                	while (wait < 3000 /* How much splash time needed*/)
                    {
                        sleep(50);
                        wait += 100;
                    }
                } catch (Exception e) {
                	System.out.println("EXc="+e);
                } finally {
                	// In finally, so the main screen opens even if the sleep is interrupted, unless the
                	// user has already left the splash with Back. finish() keeps the splash off the back stack.
                	if (!isFinishing()) {
                		startActivity(new Intent(SplashScreenActivity.this, WeddingdayCountdownActivity.class));
                	}
                        //Remove activity
                	finish();
                
                	}
            }

            };
            welcomeThread.start();
        
    }

    
}
