package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its method signatures, so
 * on SDK 35 WallpaperManager fails to load without it. Only its name is needed.
 */
public final class WallpaperDescription {
}
