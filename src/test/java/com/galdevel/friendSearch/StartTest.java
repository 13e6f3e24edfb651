/*
 * Follows the launch path. The package's launch intent must name RAGO_MainActivity, and its create
 * button must start RAGO_CreateActivity. That screen, built from the started intent, must show the
 * title Create Contacts in the font from asset HoboStd.otf.
 */
package com.galdevel.friendSearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensTheCreateScreen() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(RAGO_MainActivity.class.getName(), launch.getComponent().getClassName());
		RAGO_MainActivity main = Robolectric.buildActivity(RAGO_MainActivity.class, launch).setup().get();

		main.findViewById(R.id.btnCreate).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(RAGO_CreateActivity.class.getName(), next.getComponent().getClassName());

		RAGO_CreateActivity create = Robolectric.buildActivity(RAGO_CreateActivity.class, next).setup().get();
		TextView title = create.findViewById(R.id.tvtitle);
		assertEquals("Create Contacts", title.getText().toString());
		// The title is compared against a typeface made fresh from the same asset, so it must use
		// exactly that font file.
		assertEquals(Typeface.createFromAsset(create.getAssets(), "HoboStd.otf"), title.getTypeface());
	}
}
