/*
 * Checks that the provider's query, update and delete follow an _id selection, changing one of two
 * rows and leaving the other alone.
 */
package uk.co.pelravo.android.weddingdaycountdown;

import static org.junit.Assert.assertEquals;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.column;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.count;
import static uk.co.pelravo.android.weddingdaycountdown.Screens.saveEvent;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

	@Test
	public void queryUpdateAndDeleteTouchOnlyTheSelectedRow() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// A second row gives each selection a row that it must not touch.
		long wedding = saveEvent("Wedding", 30, "Chapel", "3");
		long stag = saveEvent("Stag night", 20, "Pub", "5");

		assertEquals(1, count(wedding));
		assertEquals("Chapel", column(wedding, "ev_location"));
		// ev_date goes in as seconds and is read back as text through getString, hence
		// String.valueOf.
		assertEquals(String.valueOf(Screens.midnight(30)), column(wedding, "ev_date"));

		ContentValues values = new ContentValues();
		values.put("ev_location", "Castle");
		// update and delete return the number of affected rows: 1 for a single matching _id.
		assertEquals(1, resolver.update(Provider.Constants.CONTENT_URI, values, "_id=?",
				new String[] { String.valueOf(wedding) }));
		assertEquals("Castle", column(wedding, "ev_location"));
		assertEquals("Pub", column(stag, "ev_location"));

		assertEquals(1, resolver.delete(Provider.Constants.CONTENT_URI, "_id=?",
				new String[] { String.valueOf(stag) }));
		assertEquals(0, count(stag));
		assertEquals(1, count(wedding));
	}
}
