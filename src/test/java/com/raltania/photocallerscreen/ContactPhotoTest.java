/*
 * Tests that picking a contact, then an image, then cropping stores the image against the
 * contact's mobile number, and that a number that is too short, or no number at all, is refused.
 * pickContact clicks the contact button and answers the pick with contact 7. It also stubs the
 * content resolver so that looking up the contact gives id 7 and the phone query gives the numbers
 * passed in. cursor builds those one-column cursors.
 */
package com.raltania.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;

import com.raltania.photocallerscreen.id.CallerData;
import com.raltania.photocallerscreen.id.Home_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import db.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactPhotoTest {
    static final Uri CONTACT = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");

    /** Picks the contact, whose mobile numbers are the host's data, and returns what Home starts next. */
    static Intent pickContact(Home_Activity home, Object... mobileNumbers) {
        home.findViewById(R.id.contact).performClick();
        Intent pick = Host.nextStarted(home);
        // The cursors are stubbed after the click but before the result arrives, since Home
        // queries them only when it handles the result.
        shadowOf(home.getContentResolver()).setCursor(CONTACT, cursor(ContactsContract.Contacts._ID, "7"));
        shadowOf(home.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                cursor(ContactsContract.CommonDataKinds.Phone.NUMBER, mobileNumbers));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(CONTACT));
        // Returns whatever Home starts after the pick, which the invalid-number test expects to be
        // null.
        return Host.nextStarted(home);
    }

    static RoboCursor cursor(String column, Object... values) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(column));
        Object[][] rows = new Object[values.length][];
        // One row per value, so calling it with no values gives a cursor with no rows.
        for (int i = 0; i < values.length; i++) rows[i] = new Object[]{values[i]};
        cursor.setResults(rows);
        return cursor;
    }

    @Test
    public void contactImageIsSavedThenUpdatedForItsNumber() throws Exception {
        Home_Activity home = Host.home();
        File image = Host.writeImage(new File(Environment.getExternalStorageDirectory(), "face.png"), Host.QUADRANTS);
        // The second round uses the same contact, so it must update the stored row rather than add
        // a second one, as the count of 1 checks.
        for (int round = 0; round < 2; round++) {
            Intent pickImage = pickContact(home, "+1 (555) 123-4567");
            shadowOf(home).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            Intent cropIntent = Host.nextStarted(home);
            Host.crop(cropIntent).findViewById(R.id.done).performClick();
            shadowOf(home).receiveResult(cropIntent, Activity.RESULT_OK, null);
        }

        DatabaseHelper database = new DatabaseHelper(home);
        database.openDatabase();
        Cursor records = database.getAllRecords();
        assertEquals(1, records.getCount());
        records.moveToFirst();
        // The formatted "+1 (555) 123-4567" is expected to be stored as its last ten digits,
        // "5551234567".
        assertEquals("5551234567", records.getString(1));
        // pos is stored as text, so the value 100 reads back as the string "100".
        assertEquals("100", records.getString(2));
        assertEquals(CallerData.croppedPath, records.getString(3));
    }

    @Test
    public void shortOrMissingMobileNumberIsInvalid() {
        Home_Activity home = Host.home();
        // A seven-digit number is refused with a toast, and nothing is started.
        assertNull(pickContact(home, "555-1234"));
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
        // The toast is reset so the second check cannot pass on the first toast.
        ShadowToast.reset();
        assertNull(pickContact(home));
        assertEquals("Invalid Number", ShadowToast.getTextOfLatestToast());
    }
}
