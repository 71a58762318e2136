/*
 * Replaces SurfaceView's shadow so that the game view has something to draw on. getHolder() always
 * returns the same BitmapHolder, and attaching the view registers a global layout listener. Each
 * layout passes the view's size to show(), which makes a new bitmap when the size changes and
 * informs the holder's callbacks.
 */
package com.velrirex.tank2tank.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's SurfaceView: Robolectric's own gives no canvas, so this one's holder draws onto a
 * bitmap the size of the view and reports the surface as created and changed once the view is laid
 * out, as Android does when the screen shows.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				() -> holder.show(view.getWidth(), view.getHeight()));
	}

	/** What the surface shows now. */
	public Bitmap getBitmap() {
		return holder.bitmap;
	}

	private static final class BitmapHolder extends FakeSurfaceHolder {
		/**
		 * volatile because show() may replace the bitmap while another thread locks a canvas on it
		 * or the test reads it.
		 */
		private volatile Bitmap bitmap;

		void show(int width, int height) {
			// Ignores a zero size and a repeat of the current size, so repeated layouts neither
			// reallocate the bitmap nor repeat the callbacks.
			if (width == 0 || height == 0 || bitmap != null && bitmap.getWidth() == width
					&& bitmap.getHeight() == height) {
				return;
			}
			// surfaceCreated goes out only for the first bitmap, while every new size sends
			// surfaceChanged; for example, a change to 480 by 800 after 320 by 480 sends only
			// surfaceChanged.
			boolean created = bitmap != null;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			if (!created) {
				for (SurfaceHolder.Callback callback : getCallbacks()) {
					callback.surfaceCreated(this);
				}
			}
			for (SurfaceHolder.Callback callback : getCallbacks()) {
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
			}
		}

		@Override
		public Canvas lockCanvas() {
			// Before the first layout there is no bitmap, so no canvas is returned.
			return bitmap == null ? null : new Canvas(bitmap);
		}
	}
}
