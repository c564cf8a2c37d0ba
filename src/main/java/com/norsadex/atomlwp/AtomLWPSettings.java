/*
 * Shows the wallpaper's preference screen and stores picked values in the file named by
 * AtomLWP.SHARED_PREFS_NAME.
 */
package com.norsadex.atomlwp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class AtomLWPSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before preferences are inflated, or they bind to the default
		// file.
		getPreferenceManager().setSharedPreferencesName(AtomLWP.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
	}
}
