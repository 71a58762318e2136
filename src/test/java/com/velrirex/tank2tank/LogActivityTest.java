/*
 * Runs the splash activity on Robolectric's paused main looper and moves its clock by hand. The
 * first logo shows at once. After 2000 ms the second logo shows, nothing has been started and the
 * splash is still open. 100 ms later the main menu has been started and the splash is finishing.
 */
package com.velrirex.tank2tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

	@Test
	public void splashSwapsLogoThenOpensMainMenuAndCloses() {
		LogActivity splash = Robolectric.buildActivity(LogActivity.class).setup().get();
		assertEquals(R.drawable.startlogo, background(splash));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(R.drawable.startlogo2, background(splash));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainAct.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	private static int background(LogActivity splash) {
		// Reads back the resource id that the logo view's background drawable was created from, so
		// each check can compare against a named drawable.
		return shadowOf(splash.logoView.getBackground()).getCreatedFromResId();
	}
}
