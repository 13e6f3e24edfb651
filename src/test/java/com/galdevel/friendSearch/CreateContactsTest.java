/*
 * Checks the create screen end to end against ContactsStandIn. A single run writes numbered friend
 * contacts and reports them, and repeated runs continue the numbering from saved preferences. Bad
 * form input stops with a toast and writes nothing. The result dialog either launches the target
 * package, opens its store page, or just closes. Each test starts from a fresh create screen and
 * drives it only through the form.
 */
package com.galdevel.friendSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CreateContactsTest extends ContactsTestSupport {

	@Test
	public void createsNamedNumberedContactsAndShowsTheResult() {
		RAGO_CreateActivity activity = startCreateScreen();
		create(activity, "91", "9876543210", "3", true);

		// With country 91 and base 9876543210, contact i is named friend-i and gets +91 followed
		// by the base plus i, so a count of 3 gives 3211, 3212 and 3213 as the last digits.
		assertEquals(Arrays.asList("friend-1 +919876543211", "friend-2 +919876543212", "friend-3 +919876543213"),
				contacts(activity.getContentResolver()));
		// The first shown dialog is the progress dialog, which ends at 3 / 3 and is dismissed; the
		// latest dialog is the result.
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertEquals("3 / 3", ((TextView) progress.findViewById(R.id.text)).getText().toString());
		assertFalse(progress.isShowing());
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		assertEquals("3 / 3 contacts created. Open WhatsApp?",
				((TextView) result.findViewById(R.id.text2)).getText().toString());
	}

	@Test
	public void numberingGoesOnAcrossRuns() {
		RAGO_CreateActivity activity = startCreateScreen();
		create(activity, "91", "9876543210", "3", true);
		create(activity, "91", "9876543210", "2", true);

		// The second run goes on at friend-4 and suffix 3214, so its two contacts are the last two
		// of the five.
		assertEquals(Arrays.asList("friend-4 +919876543214", "friend-5 +919876543215"),
				contacts(activity.getContentResolver()).subList(3, 5));
		SharedPreferences saved = activity.getSharedPreferences("SAVE", 0);
		// After runs of 3 and 2, the preferences file SAVE holds 6 under SAVED and 5 under the
		// full base number; 5 matches the last suffix written, friend-5.
		assertEquals(6, saved.getInt("SAVED", 0));
		assertEquals(5, saved.getInt("+919876543210", 0));
	}

	@Test
	public void formChecksStopTheCreate() {
		// Each row holds the country, number, count, a gender flag (empty means none) and the
		// expected toast. Both a nine-digit number and a twenty-digit number count as incorrect.
		String[][] cases = {
				{"91", "9876543210", "3", "", "Please Select Gender"},
				{"", "9876543210", "3", "g", "Please Enter Country Code"},
				{"91", "", "3", "g", "Please Enter Number"},
				{"91", "987654321", "3", "g", "Please Enter Correct Number"},
				{"91", "9876543210", "", "g", "Please Enter Number of Contacts to Create"},
				{"91", "99999999999999999999", "3", "g", "Please Enter Correct Number"}};
		for (String[] form : cases) {
			RAGO_CreateActivity activity = startCreateScreen();
			// the first tap goes through the loaded ad, the second straight to the checks
			for (int tap = 0; tap < 2; tap++) {
				// Reset so the assertion sees only this tap's toast.
				ShadowToast.reset();
				create(activity, form[0], form[1], form[2], !form[3].isEmpty());
				assertEquals(form[4], ShadowToast.getTextOfLatestToast());
			}
			// No case writes a contact, even after two taps.
			assertEquals(Collections.emptyList(), contacts(activity.getContentResolver()));
		}
	}

	@Test
	public void resultDialogOpensWhatsAppOrItsStorePage() {
		RAGO_CreateActivity activity = startCreateScreen();
		create(activity, "91", "9876543210", "1", true);
		Dialog result = ShadowDialog.getLatestDialog();
		result.findViewById(R.id.open).performClick();
		// Without the target package installed, Open shows this toast, starts a view intent for
		// the package's store page and dismisses the dialog.
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.whatsapp", store.getDataString());
		assertFalse(result.isShowing());

		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
		// Registering a main launcher activity for the package gives it a launch intent, so the
		// next Open starts that component instead of the store page.
		packages.addActivityIfNotPresent(whatsApp);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(whatsApp, launcher);
		create(activity, "91", "9876543210", "1", true);
		ShadowDialog.getLatestDialog().findViewById(R.id.open).performClick();
		assertEquals(whatsApp, shadowOf(activity).getNextStartedActivity().getComponent());

		create(activity, "91", "9876543210", "1", true);
		result = ShadowDialog.getLatestDialog();
		// Not now only dismisses the dialog.
		result.findViewById(R.id.notnow).performClick();
		assertFalse(result.isShowing());
	}
}
