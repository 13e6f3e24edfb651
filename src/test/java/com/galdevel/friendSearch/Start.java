/*
 * Runs the app on Robolectric with native graphics, the way the launcher would, then draws its
 * first screen into a bitmap and writes it as a PNG. At the end it prints the started activity's
 * class and the file path. The launcher activity is looked up from the package's launch intent,
 * not named in the code.
 */
package com.galdevel.friendSearch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.view.View;

import com.android.providers.contacts.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The README's start command: runs the app on Robolectric and saves a picture of its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// Registered before launch so that any contacts access during start reaches
		// ContactsStandIn.
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		// setup() has laid out the window, so the decor view's width and height are its on-screen
		// size; createBitmap rejects a width or height of zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; the target directory must
		// already exist for the stream to open.
		File picture = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + "; screen saved to " + picture.getAbsolutePath());
	}
}
