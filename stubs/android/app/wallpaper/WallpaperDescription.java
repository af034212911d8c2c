// Stand-in for android.app.wallpaper.WallpaperDescription, a class of Android 16 that the SDK 35 host lacks:
// Robolectric 4.18.1's WallpaperManager shadow names it, and cannot load on SDK 35 without it. Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
