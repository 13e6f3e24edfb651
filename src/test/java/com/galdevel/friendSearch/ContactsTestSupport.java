/*
 * Shared base for the create-screen tests. Before each test it registers ContactsStandIn under the
 * contacts authority. Tests then start the create screen with startCreateScreen, fill and submit
 * its form with create, and read back what was written with contacts. create needs an activity
 * that startCreateScreen has already set up, and contacts reads the same provider the activity
 * wrote to.
 */
package com.galdevel.friendSearch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.android.providers.contacts.ContactsStandIn;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Starts the create screen on the contacts stand-in, fills its form and reads the contacts back. */
abstract class ContactsTestSupport {

	@Before
	public void registerContactsStandIn() {
		// Registered before each test so the activity's contact writes and the queries in contacts
		// both reach ContactsStandIn.
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		// the tasks' background work runs in line, their UI steps when the main looper idles
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * setup() drives the activity through create, start and resume, so its views and on-create
	 * work exist before create fills the form.
	 */
	static RAGO_CreateActivity startCreateScreen() {
		return Robolectric.buildActivity(RAGO_CreateActivity.class).setup().get();
	}

	static void create(RAGO_CreateActivity activity, String country, String number, String count, boolean gender) {
		((EditText) activity.findViewById(R.id.edtCountry)).setText(country);
		((EditText) activity.findViewById(R.id.edtNumber)).setText(number);
		((EditText) activity.findViewById(R.id.edtMax)).setText(count);
		RadioGroup genders = activity.findViewById(R.id.rdGender);
		// clearCheck leaves no button checked; formChecksStopTheCreate relies on this for its
		// missing-gender case.
		if (gender) genders.check(R.id.btn1); else genders.clearCheck();
		activity.findViewById(R.id.ivCreate).performClick();
		// Idling the main looper runs the creation task's queued UI steps, so the progress and
		// result dialogs are in their final state when create returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Each raw contact as "display name" followed by its phone numbers. */
	static List<String> contacts(ContentResolver resolver) {
		List<String> contacts = new ArrayList<>();
		// Ordered by _ID so contacts come back in insertion order, which the tests compare against
		// fixed lists.
		try (Cursor raw = resolver.query(RawContacts.CONTENT_URI,
				new String[]{RawContacts._ID, RawContacts.DISPLAY_NAME_PRIMARY}, null, null, RawContacts._ID)) {
			while (raw.moveToNext()) {
				StringBuilder contact = new StringBuilder(raw.getString(1));
				// Only this raw contact's mobile phone rows are appended, so a contact with only a
				// name row yields just its name.
				try (Cursor phones = resolver.query(Data.CONTENT_URI, new String[]{Phone.NUMBER},
						Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ? AND " + Phone.TYPE + " = ?",
						new String[]{raw.getString(0), Phone.CONTENT_ITEM_TYPE, "" + Phone.TYPE_MOBILE}, null)) {
					while (phones.moveToNext()) contact.append(' ').append(phones.getString(0));
				}
				contacts.add(contact.toString());
			}
		}
		return contacts;
	}
}
