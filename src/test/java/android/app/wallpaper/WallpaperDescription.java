/*
 * Host stand-in: Robolectric's wallpaper shadow names this class of a later Android, which the SDK 35
 * jar lacks, so WallpaperManager could not load under the tests without this empty one.
 */
package android.app.wallpaper;

/**
 * Must keep this package and name; it needs no members.
 */
public final class WallpaperDescription {
}
