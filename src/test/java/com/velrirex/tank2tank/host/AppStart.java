/*
 * Starts the app the way a launcher does, by resolving the package's launcher activity and setting
 * it up from that intent. It then idles the main looper 3 s at a time and opens each activity the
 * app starts, until a round starts none, so delayed hand-overs such as the splash's are followed.
 * The last activity's window is drawn into a bitmap and written out as a PNG, and its class name
 * is printed.
 */
package com.velrirex.tank2tank.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app in the host as a launcher would, lets the splash hand over, saves what
 * the screen shows as target/screen.png and prints which activity shows. Run it with
 * {@code mvn test -Dtest=AppStart}; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The intent matches an activity of this package with the main action and the launcher
		// category.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		Activity shown = open(launch.setClassName(launcher.activityInfo.packageName,
				launcher.activityInfo.name));
		// Follows each activity that the shown one starts, as Android would, until none is.
		for (Intent next = shown.getIntent(); next != null;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// Started activities are read from the application's shadow, so a start from any
			// activity is seen.
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				shown = open(next);
			}
		}
		View screen = shown.getWindow().getDecorView();
		// The decor view is drawn at its laid-out size, using the native graphics mode set on the
		// class.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory the test runs in.
		File file = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Showing: " + shown.getClass().getName() + ", screen saved as " + file);
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The class is loaded by name from the intent's component, so any activity the app starts
		// can be set up from its own intent.
		Class<? extends Activity> type = (Class<? extends Activity>) Class
				.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
