package com.norsadex.atomlwp;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts the wallpaper as a phone does and prints what the stand-ins log: mvn -B test -Dtest=WallpaperRun */
@RunWith(RobolectricTestRunner.class)
public class WallpaperRun {

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		AtomLWP service = Robolectric.setupService(AtomLWP.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120.5f, 300f, 0));
		// An up 50 ms after the down at the same point completes a single tap.
		engine.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 120.5f, 300f, 0));
	}
}
