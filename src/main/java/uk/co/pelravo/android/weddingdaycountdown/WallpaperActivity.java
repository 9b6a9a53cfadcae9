/*
 * Shows the ten wallpapers in a scrolling strip with a large preview, opens on the event's stored
 * number, and saves the chosen number back to that event. The strip's adapter and the preview both
 * index the same wallpapers array, so strip position p always means drawable p and stored text p +
 * 1. Set, cancel and back all leave through startEventActivity, which restarts the event screen
 * with the same id and closes this one.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * Lets the user choose the event's wallpaper, w1 to w10. EventActivity finishes itself when it
 * opens this screen, so every way out starts it again with the same "eventId".
 */
public class WallpaperActivity extends Activity implements ViewSwitcher.ViewFactory {

	/**
	 * Order matters: position 0 is stored as "1" and position 9 as "10".
	 */
	static final int[] wallpapers = { R.drawable.w1, R.drawable.w2, R.drawable.w3,
			R.drawable.w4, R.drawable.w5, R.drawable.w6, R.drawable.w7,
			R.drawable.w8, R.drawable.w9, R.drawable.w10 };

	/**
	 * The event's row id as text, read from the launching intent's extras, which onCreate needs to
	 * be present.
	 */
	String eventId;
	Gallery gallery;
	ImageSwitcher imageSwitcher;
	Button button_wallpaper_set;
	Button button_wallpaper_cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventId = getIntent().getExtras().getString("eventId");
		setContentView(R.layout.layout_wallpaper);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.imageswitcher01);
		// The factory must be set before the first setImageResource, because the switcher builds
		// its image views through makeView.
		imageSwitcher.setFactory(this);

		gallery = (Gallery) findViewById(R.id.gallery01);
		gallery.setAdapter(new ImageAdapter());
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				imageSwitcher.setImageResource(wallpapers[position]);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Start at the event's current wallpaper, stored as its number 1 to 10.
		Cursor c = managedQuery(Provider.Constants.CONTENT_URI, new String[] { "_id",
				"ev_background" }, "_id=?", new String[] { eventId }, null);
		c.moveToFirst();
		// Turns the stored number back into a strip position; for example, "3" selects position 2.
		gallery.setSelection(Integer.parseInt(c.getString(1)) - 1);

		button_wallpaper_set = (Button) findViewById(R.id.button_wallpaper_set);
		button_wallpaper_set.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContentValues values = new ContentValues(1);
				// Position 6 is written as "7". Only the background column is sent, so the other
				// columns keep their values.
				values.put("ev_background", String.valueOf(gallery.getSelectedItemPosition() + 1));
				getContentResolver().update(Provider.Constants.CONTENT_URI, values,
						"_id=?", new String[] { eventId });
				startEventActivity(eventId);
			}
		});

		button_wallpaper_cancel = (Button) findViewById(R.id.button_wallpaper_cancel);
		button_wallpaper_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startEventActivity(eventId);
			}
		});
	}

	@Override
	public void onBackPressed() {
		startEventActivity(eventId);
	}

	public void startEventActivity(String par) {
		Intent myIntent = new Intent(WallpaperActivity.this, EventActivity.class);
		myIntent.putExtra("eventId", par);
		startActivity(myIntent);
		// The event screen is started first and then this screen is closed, so back from the event
		// screen does not come here.
		finish();
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	private class ImageAdapter extends BaseAdapter {
		public int getCount() {
			return wallpapers.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(WallpaperActivity.this);
			imageView.setImageResource(wallpapers[position]);
			// Each call builds a new 96 by 160 thumbnail view; convertView is not reused.
			imageView.setLayoutParams(new Gallery.LayoutParams(96, 160));
			return imageView;
		}
	}
}
