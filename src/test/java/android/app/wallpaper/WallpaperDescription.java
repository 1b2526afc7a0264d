package android.app.wallpaper;

/**
 * Stand-in for Android 16's WallpaperDescription, which the SDK 35 classes lack. Robolectric
 * 4.18.1's ShadowWallpaperManager names it in its fields and methods, so without it
 * WallpaperManager can't load in a test. Only Android 16 calls pass one.
 */
public class WallpaperDescription {
}
