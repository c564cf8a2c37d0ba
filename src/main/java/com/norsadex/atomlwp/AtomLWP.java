/*
 * Runs a Unity-rendered scene as an OpenGL live wallpaper and passes user settings and touches to
 * it. onCreate builds one UnityPlayer, one GLES20Unity renderer and the preferences handle, and
 * every engine from onCreateEngine reuses them, so onCreate must run before any engine is built.
 * Settings are read and sent to the scene's "Main Camera" object as string messages when an engine
 * is built and again on every preference change. The visibility and surface callbacks resume or
 * pause the shared player, and a double tap opens the wallpaper's settings activity when that
 * option is on.
 */
package com.norsadex.atomlwp;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

public class AtomLWP extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

	private UnityPlayer player;
	private SharedPreferences pPrefs;

	private String backgroundParticleColor;
	private String electronColor;
	private String electronTrailColor;
	private String nucleusColor;
	private String nucleusGlowColor;
	private String electronSpeed;
	private String atomRotationSpeed;
	private boolean reduceQuality;

	private int glesVersion = 2;
	private GLES20Unity renderer;

	public static final String SHARED_PREFS_NAME = "AtomLWPLWSettings";

	private GestureDetector gestureDetector;
	private GestureLstr gestureListener;

	private boolean enableDoubleTap = true;

	@Override
	public void onCreate() {
		super.onCreate();
		player = new UnityPlayer(this);
		// The GLES version is read from the player's settings, with 2 as the fallback. The
		// renderer and each engine's context factory both use it, so they agree on the version.
		glesVersion = player.getSettings().getInt("gles_mode", 2);
		renderer = new GLES20Unity(player, glesVersion);
		gestureListener = new GestureLstr();
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		// Once this listener is registered, any later settings edit calls getInitPref, which
		// resends every value and not only the key that changed.
		pPrefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.quit();
	}

	@Override
	public Engine onCreateEngine() {
		WallpaperEngine engine = new WallpaperEngine(this);
		engine.setTouchEventsEnabled(true);
		Toast.makeText(this, "Double tap home screen for settigs",
				Toast.LENGTH_LONG).show();
		return engine;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		getInitPref();
	}
	
	private void getInitPref() {
		// Each value is stored in its field and sent as a string. Speeds therefore go out as "500"
		// and "70" by default, and the scene does its own parsing.
		enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
		backgroundParticleColor = pPrefs.getString("backgroundParticleColor", "blue");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeBackgroundParticleColor", backgroundParticleColor);
		electronColor = pPrefs.getString("electronColor", "blue");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeElectronColor", electronColor);
		electronTrailColor = pPrefs.getString("electronTrailColor", "blue");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeElectronTrailColor", electronTrailColor);
		nucleusColor = pPrefs.getString("nucleusColor", "blue");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeNucleusColor", nucleusColor);
		nucleusGlowColor = pPrefs.getString("nucleusGlowColor", "blue");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeNucleusGlowColor", nucleusGlowColor);
		electronSpeed = pPrefs.getString("electronSpeed", "500");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeElectronRotationSpeed", electronSpeed);
		atomRotationSpeed = pPrefs.getString("atomRotationSpeed", "70");
		UnityPlayer.UnitySendMessage("Main Camera",
				"ChangeAtomRotationSpeed", atomRotationSpeed);
		reduceQuality = pPrefs.getBoolean("reduceQuality", false);
		// The boolean becomes a word: false sends "best" and true sends "simple".
		if (!reduceQuality)
			UnityPlayer.UnitySendMessage("Main Camera",
					"ChangeQuality", "best");
		else
			UnityPlayer.UnitySendMessage("Main Camera",
					"ChangeQuality", "simple");
	}

	/**
	 * The context factory and config chooser are set before setRenderer. The config asks for 5/6/5
	 * RGB with no alpha, a 16-bit depth buffer and no stencil.
	 */
	class WallpaperEngine extends GLEngine {
		public WallpaperEngine(GLWallpaperService wallpaperservice) {
			super(wallpaperservice);
			setEGLContextFactory(new ContextFactory(glesVersion));
			setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			// gestureDetector is a field of the service, so each new engine replaces the detector
			// that onTouchEvent in every engine uses.
			gestureDetector = new GestureDetector(wallpaperservice, gestureListener);
			gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				public boolean onDoubleTap(MotionEvent event) {
					if (enableDoubleTap)
						startSettingsActivity();
					// Each callback returns false, which reports the event as not consumed.
					return false;
				}
				public boolean onDoubleTapEvent(MotionEvent event) {
					return false;
				}
				public boolean onSingleTapConfirmed(MotionEvent event) {
					return false;
				}
			});
			// Sending the saved settings here means a new engine starts with the stored values
			// instead of waiting for a preference change.
			getInitPref();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// The call passes through only when the engine is already visible or the event is a
			// hide. A show event that arrives while isVisible() is false is dropped, so the player
			// is not resumed then.
			if (isVisible() || !visible) {
				super.onVisibilityChanged(visible);
				if (player != null) {
					if (visible) {
						player.resume();
						renderer.PauseMediaVolume("401");
					} else
						player.pause();
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			if (player != null) {
				if (isVisible())
					player.resume();
				else
					player.pause();
			}
			// The player is matched to the current visibility before the superclass sets up the GL
			// surface.
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
			if (player != null) {
				isPreview();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (player != null) {
				// Coordinates go as one "x,y" string; a touch at 120.5, 300.0 sends "120.5,300.0".
				UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY",
						event.getX() + "," + event.getY());
			}
			gestureDetector.onTouchEvent(event);
		}
	}

	public void startSettingsActivity() {
		WallpaperManager wpManager = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
		WallpaperInfo wpInfo = wpManager.getWallpaperInfo();
		// getWallpaperInfo returns null when the active wallpaper is not a live wallpaper, and
		// getSettingsActivity returns null when none is declared; in either case nothing starts.
		if (null != wpInfo) {
			String settingsActivity = wpInfo.getSettingsActivity();
			if (null != settingsActivity) {
				final String sPackage = wpInfo.getPackageName();
				final Intent intent = new Intent();
				final ComponentName cn = new ComponentName(sPackage,
						settingsActivity);
				intent.setComponent(cn);
				// NEW_TASK is required because startActivity is called from a service context and
				// not from an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.startActivity(intent);
			}
		}
	}

}
