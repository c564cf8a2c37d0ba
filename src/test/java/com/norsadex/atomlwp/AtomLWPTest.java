package com.norsadex.atomlwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AtomLWPTest {

	/**
	 * JUnit builds a new test instance per test, so every test gets its own service with onCreate
	 * already run.
	 */
	private final ServiceController<AtomLWP> controller = Robolectric.buildService(AtomLWP.class).create();
	private final AtomLWP service = controller.get();
	/**
	 * This is the file the service and the settings screen both use; mode 0 is MODE_PRIVATE.
	 */
	private final SharedPreferences prefs = service.getSharedPreferences(AtomLWP.SHARED_PREFS_NAME, 0);

	/** What the stand-ins logged since the last call. */
	private List<String> unity() {
		// Tests call this once before the action under test to discard lines from setup.
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			lines.add(item.msg);
		ShadowLog.clear();
		return lines;
	}

	/**
	 * Only the electron color and the quality word vary: quality is simple when reduceQuality is
	 * true and best otherwise.
	 */
	private List<String> allSettings(String electronColor, String quality) {
		return Arrays.asList("Main Camera.ChangeBackgroundParticleColor(blue)",
				"Main Camera.ChangeElectronColor(" + electronColor + ")", "Main Camera.ChangeElectronTrailColor(blue)",
				"Main Camera.ChangeNucleusColor(blue)", "Main Camera.ChangeNucleusGlowColor(blue)",
				"Main Camera.ChangeElectronRotationSpeed(500)", "Main Camera.ChangeAtomRotationSpeed(70)",
				"Main Camera.ChangeQuality(" + quality + ")");
	}

	@Test
	public void newEngineSendsStoredSettings() {
		prefs.edit().putString("electronColor", "red").putBoolean("reduceQuality", true).commit();
		// The commit above already triggers a full push, so those lines are dropped before
		// checking the engine's own push.
		unity();
		service.onCreateEngine();
		assertEquals(allSettings("red", "simple"), unity());
		assertEquals("Double tap home screen for settigs", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changeResendsEverySetting() {
		prefs.edit().putString("electronColor", "green").commit();
		// No engine exists here, so the push comes from a listener the service registers when it
		// is created.
		assertEquals(allSettings("green", "best"), unity());
	}

	@Test
	public void touchSendsXY() {
		WallpaperService.Engine engine = service.onCreateEngine();
		unity();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120.5f, 300f, 0));
		// Concatenating a float gives 300.0, not 300.
		assertEquals(Arrays.asList("Main Camera.SendTouchXY(120.5,300.0)"), unity());
	}

	/**
	 * A down, an up 50 ms later and a second down at 150 ms at the same point fit the detector's
	 * double-tap timeout. Each call makes a new engine.
	 */
	private Intent doubleTap() {
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
		engine.onTouchEvent(MotionEvent.obtain(150, 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
		return shadowOf(service).getNextStartedActivity();
	}

	@Test
	public void doubleTapOpensSettingsOfTheLiveWallpaper() throws Exception {
		// This is null until AtomLWP is the current live wallpaper.
		assertNull(doubleTap());
		shadowOf(service.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
		WallpaperManager.getInstance(service).setWallpaperComponent(new ComponentName(service, AtomLWP.class));
		Intent intent = doubleTap();
		assertEquals(new ComponentName(service, AtomLWPSettings.class), intent.getComponent());
		// Starting an activity from a service context needs the new-task flag.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		prefs.edit().putBoolean("doubleTap", false).commit();
		assertNull(doubleTap());
	}

	@Test
	public void visibilityAndSurfaceDrivePlayer() {
		WallpaperService.Engine engine = service.onCreateEngine();
		unity();
		engine.onVisibilityChanged(true);
		engine.onSurfaceCreated(null);
		assertEquals(Arrays.asList("pause"), unity());
		// Engine.isVisible() reads this field, which stays false without a real surface; while it
		// is false, the calls above log only a pause.
		ReflectionHelpers.setField(engine, "mReportedVisible", true);
		engine.onVisibilityChanged(true);
		engine.onSurfaceCreated(null);
		assertEquals(Arrays.asList("resume", "PauseMediaVolume(401)", "resume"), unity());
		engine.onVisibilityChanged(false);
		assertEquals(Arrays.asList("pause"), unity());
	}

	@Test
	public void destroyQuitsPlayer() {
		unity();
		controller.destroy();
		assertEquals(Arrays.asList("quit"), unity());
	}

	@Test
	public void settingsScreenStoresPickedEntry() {
		AtomLWPSettings screen = Robolectric.setupActivity(AtomLWPSettings.class);
		unity();
		// Position 2 and item 3 rely on the order in wallpaper_settings: the electron color list
		// and its purple entry. Idling the looper lets the dialog open and close.
		screen.getListView().performItemClick(null, 2, 2);
		ShadowLooper.idleMainLooper();
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(3);
		ShadowLooper.idleMainLooper();
		assertEquals("purple", prefs.getString("electronColor", null));
		assertEquals(allSettings("purple", "best"), unity());
	}
}
