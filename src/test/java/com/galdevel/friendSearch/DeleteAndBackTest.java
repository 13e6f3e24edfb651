/*
 * Checks the create screen's delete icon and its ways back. Delete runs after two friends and one
 * unrelated named contact exist, and it must leave only that contact. Back is tried three ways:
 * through the back icon, through the back key with the ad still loaded, and through the back key
 * after the ad was shown. Each way must start RAGO_MainActivity with fixed flags and finish the
 * screen.
 */
package com.galdevel.friendSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeleteAndBackTest extends ContactsTestSupport {

	@Test
	public void deleteRemovesOnlyTheFriends() throws Exception {
		RAGO_CreateActivity activity = startCreateScreen();
		create(activity, "91", "9876543210", "2", true);
		ContentResolver resolver = activity.getContentResolver();
		ArrayList<ContentProviderOperation> anna = new ArrayList<>();
		// A two-step batch: first the raw contact insert, then a structured-name row whose
		// RAW_CONTACT_ID back-references result 0, so ContactsStandIn names that raw contact Anna.
		anna.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_NAME, null).build());
		anna.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.DISPLAY_NAME, "Anna").build());
		resolver.applyBatch(ContactsContract.AUTHORITY, anna);

		activity.findViewById(R.id.ivDelete).performClick();
		// The dialog is checked before idling, while the deletion's UI steps are still queued.
		assertEquals("Deleting Contacts",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt)).getText().toString());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Collections.singletonList("Anna"), contacts(resolver));
		// Exactly one data row remains, Anna's name row, so the friends' data rows went with their
		// raw contacts.
		try (Cursor data = resolver.query(Data.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, data.getCount());
		}
		assertEquals("Contacts Deleted Successfully...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backIconAndBackKeyReturnToTheMainScreen() {
		RAGO_CreateActivity activity = startCreateScreen();
		activity.findViewById(R.id.ivback).performClick();
		assertReturnedToMain(activity);

		// the ad stand-in is loaded on create, so this goes through the ad-closed listener
		activity = startCreateScreen();
		pressBack(activity);
		assertReturnedToMain(activity);

		activity = startCreateScreen();
		// The empty fields fail the checks, but this first tap shows the loaded ad, so the back
		// key that follows finds the ad unloaded.
		create(activity, "", "", "", false); // shows the ad
		pressBack(activity);
		assertReturnedToMain(activity);
	}

	private static void pressBack(RAGO_CreateActivity activity) {
		// Both the down and the up event are sent, so the activity receives a complete back key
		// press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertReturnedToMain(RAGO_CreateActivity activity) {
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(RAGO_MainActivity.class.getName(), main.getComponent().getClassName());
		// The flags must be exactly clear-top plus new-task, with nothing else set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
		assertTrue(activity.isFinishing());
	}
}
