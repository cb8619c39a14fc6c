/*
 * Tests the grabber flow: the video list, the camera result, the segment and fine thumbnail grids
 * of ChangeThemeActivity, and the save, share and wallpaper buttons of the frame dialog. A test
 * content provider serves VIDEOS for the media store authority, and video registers a duration and
 * frames for a path with Robolectric's metadata retriever. openSegment and frameDialog chain these
 * steps, so later tests start from an open fine grid or a tapped dialog button.
 */
package com.mellalin.videoeditor.framegrabber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class FrameGrabberTest {

	static final String LONG = "/sdcard/long.mp4";
	/**
	 * Each row follows the provider's column order: id, file path, name, duration in ms and date
	 * added. The first video runs 300000 ms; the second runs only 4000 ms, short enough to be
	 * refused.
	 */
	static final Object[][] VIDEOS = { { 1L, LONG, "long.mp4", 300000, 1700000000 },
			{ 2L, "/sdcard/short.mp4", "short.mp4", 4000, 1700000100 } };

	/** The media store's videos, one row for a video's own Uri. */
	public static class MediaStoreProvider extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Rows come in VIDEOS order whatever the sort argument, so the list's DATE_ADDED DESC does
		 * not reorder them.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
					MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED });
			for (Object[] row : VIDEOS) {
				// The collection Uri matches every row. For a single-item Uri, the trailing id
				// picks the row, and an id such as 3 matches none. The collection check comes
				// first because parseId would throw on the collection Uri's non-numeric last
				// segment.
				if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) || ContentUris.parseId(uri) == (Long) row[0]) {
					cursor.addRow(row);
				}
			}
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		Host.queueTasks();
		// Registering under MediaStore.AUTHORITY routes the activities' media store queries to
		// this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** A video of the given length with a frame every step µs, each of its own colour. */
	static void video(String path, int seconds, long step, long end) {
		// The duration is given in milliseconds as a string, while frame times are in
		// microseconds.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
		for (long t = 0; t < end; t += step) {
			Bitmap frame = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
			// The red channel is the frame's whole second, modulo 256: a frame at 2727272 µs has
			// red 2.
			frame.eraseColor(Color.rgb((int) (t / 1000000) % 256, 100, 200));
			ShadowMediaMetadataRetriever.addFrame(path, t, frame);
		}
	}

	static ChangeThemeActivity grabber(String path) throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).get();
		// Passes the path under the same extra key that VideoActivity uses.
		return Host.follow(new Intent(any, ChangeThemeActivity.class).putExtra(any.getString(R.string.image_uri_flag), path));
	}

	static String label(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		// Each cell's label reads "start-end" in seconds.
		return ((TextView) cell.findViewById(R.id.countryName)).getText().toString();
	}

	@Test
	public void segmentStepsFollowTheVideoLength() throws Exception {
		// For 300 s the grid has 19 cells of 15 s, the first "0-15" and the last "270-285". A 45 s
		// video gets 4 cells of 9 s, and a 3 s video gets 1 s steps.
		video(LONG, 300, 15000000, 300000000);
		video("/sdcard/45s.mp4", 45, 9000000, 45000000);
		GridView grid = (GridView) grabber(LONG).findViewById(R.id.myGrid);
		assertEquals(19, grid.getAdapter().getCount());
		assertEquals("0-15", label(grid, 0));
		assertEquals("270-285", label(grid, 18));
		grid = (GridView) grabber("/sdcard/45s.mp4").findViewById(R.id.myGrid);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("27-36", label(grid, 3));
		video("/sdcard/3s.mp4", 3, 1000000, 3000000);
		grid = (GridView) grabber("/sdcard/3s.mp4").findViewById(R.id.myGrid);
		assertEquals("1-2", label(grid, 1));
	}

	/** Opens the 300 s video's first segment, whose fine steps are 15 s / 11. */
	static ChangeThemeActivity openSegment() throws Exception {
		// Registers the same path twice: coarse frames every 15 s, and fine ones every 1363636 µs
		// (about 15 s / 11) within the first segment.
		video(LONG, 300, 15000000, 300000000);
		video(LONG, 300, 1363636, 15000000);
		ChangeThemeActivity grabber = grabber(LONG);
		// Tapping cell 0 opens the 0-15 segment, and Host.runTasks follows the tap before the grid
		// is checked.
		grabber.gallry.performItemClick(null, 0, 0);
		Host.runTasks();
		return grabber;
	}

	@Test
	public void segmentTapShowsTheFineGridAndBackReturns() throws Exception {
		ChangeThemeActivity grabber = openSegment();
		assertEquals(View.GONE, grabber.gallry.getVisibility());
		assertEquals(View.VISIBLE, grabber.secgallery.getVisibility());
		// There are twelve fine cells at 0, 1363636, 2727272 … µs, so the second start is 1363636.
		assertEquals(12, grabber.secgallery.getAdapter().getCount());
		assertEquals(1363636L, (long) grabber.countsec.get(1));
		// Back is consumed while the fine grid shows, and it swaps the grids back.
		assertTrue(grabber.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(View.VISIBLE, grabber.gallry.getVisibility());
		assertEquals(View.GONE, grabber.secgallery.getVisibility());
	}

	/** Taps a fine thumbnail and then the frame dialog's button. */
	static ChangeThemeActivity frameDialog(int button) throws Exception {
		ChangeThemeActivity grabber = openSegment();
		// Fine cell 2 is the frame at 2727272 µs, whose red is 2, as the save test checks.
		grabber.secgallery.performItemClick(null, 2, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		return grabber;
	}

	static void assertSavedAtScreenSize(ChangeThemeActivity grabber, String path) {
		Bitmap saved = BitmapFactory.decodeFile(path);
		// Saved images are scaled to the grabber's _screenwidth and _screenHieght, not kept at the
		// 32×18 frame size.
		assertEquals(grabber._screenwidth, saved.getWidth());
		assertEquals(grabber._screenHieght, saved.getHeight());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
	}

	@Test
	public void saveWritesTheFrameAtScreenSizeAndScansIt() throws Exception {
		ChangeThemeActivity grabber = frameDialog(R.id.save_dialog_bt);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast.startsWith("Image Saving ..."));
		String path = toast.substring("Image Saving ...".length());
		assertSavedAtScreenSize(grabber, path);
		int pixel = BitmapFactory.decodeFile(path).getPixel(5, 5);
		// JPEG shifts channels slightly, hence the tolerance of 3.
		assertEquals(2, Color.red(pixel), 3);
		assertEquals(100, Color.green(pixel), 3);
		assertEquals(200, Color.blue(pixel), 3);
	}

	@Test
	public void shareSendsTheSavedFile() throws Exception {
		ChangeThemeActivity grabber = frameDialog(R.id.share_dialog_bt);
		Intent chooser = shadowOf(grabber).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared file is found through the EXTRA_STREAM Uri inside the chooser's ACTION_SEND
		// intent.
		String path = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).getPath();
		assertSavedAtScreenSize(grabber, path);
	}

	@Test
	public void setWallpaperSetsTheFrameAtScreenSize() throws Exception {
		ChangeThemeActivity grabber = frameDialog(R.id.setwallpaper_dialog_bt);
		ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(grabber));
		// The system wallpaper also gets the frame at screen size.
		Bitmap set = wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(grabber._screenwidth, set.getWidth());
		assertEquals(grabber._screenHieght, set.getHeight());
	}

	@Test
	public void videoListHandsOnALongVideoAndRefusesAShortOne() throws Exception {
		VideoActivity list = Robolectric.buildActivity(VideoActivity.class).setup().get();
		ListView videos = (ListView) list.findViewById(R.id.PhoneVideoList);
		assertEquals(2, videos.getAdapter().getCount());
		View row = videos.getAdapter().getView(0, null, videos);
		assertEquals("long.mp4", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
		// Row 0 is long.mp4 at 300 s, which opens the grabber with its path. Row 1 is the 4000 ms
		// video, 4 s, which shows the toast and starts nothing.
		videos.performItemClick(row, 0, 1);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(ChangeThemeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(LONG, open.getStringExtra(list.getString(R.string.image_uri_flag)));
		videos.performItemClick(null, 1, 2);
		assertEquals("TooshortVideo...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void cameraResultHandsOnTheClipsPathOrRefusesAShortOne() {
		ShowCamGallActivity home = Robolectric.buildActivity(ShowCamGallActivity.class).setup().get();
		home.findViewById(R.id.take_picture_button).performClick();
		// The capture intent is reused for each result, and clearing the queue limits the next
		// checks to activities started by the results.
		Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ChangeThemeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(LONG, open.getStringExtra(home.getString(R.string.image_uri_flag)));
		// Id 2 is the short video, so it gives a toast and no activity.
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 2)));
		assertEquals("TooshortVideo...", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3)));
		// Id 3 matches no row; it still adds a toast, making two in all, and starts no activity.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}
}
