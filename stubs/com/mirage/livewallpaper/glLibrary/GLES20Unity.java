// Stand-in for the outside GL wallpaper library's Unity renderer (not rebuilt): logs under the tag "Unity".
package com.mirage.livewallpaper.glLibrary;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GLES20Unity {
	public GLES20Unity(UnityPlayer player, int glesVersion) {
	}

	public void PauseMediaVolume(String volume) {
		Log.i("Unity", "PauseMediaVolume(" + volume + ")");
	}
}
