// Stand-in for the outside GL wallpaper library's EGL config chooser (not rebuilt).
package com.mirage.livewallpaper.glLibrary;

public class ConfigChooser {
	public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
	}
}
