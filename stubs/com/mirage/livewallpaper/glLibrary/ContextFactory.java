// Stand-in for the outside GL wallpaper library's EGL context factory (not rebuilt).
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory {
	public ContextFactory(int glesVersion) {
	}
}
