package android.app.wallpaper;

/**
 * Test-only placeholder: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the
 * SDK 35 classes lack; without it any WallpaperManager call fails under Robolectric.
 */
public final class WallpaperDescription {
}
