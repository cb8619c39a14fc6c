/*
 * Shows a two-button screen: one button opens VideoActivity, the other launches the system video
 * recorder with request code ACTIVITY_TAKE_PHOTO. When a recording comes back with RESULT_OK and
 * data, onActivityResult reads its duration from MediaStore. Clips of six whole seconds or less
 * get a toast; longer clips have their file path looked up and handed to ChangeThemeActivity. The
 * preferences field is assigned in onCreate and read again in onResume and onDestroy, so those
 * rely on onCreate having run first.
 */
package com.mellalin.videoeditor.framegrabber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalnelia.akki.newinteristisialads.BannerCall;
import com.dalnelia.akki.newinteristisialads.Callvideo;
import com.dalnelia.akki.newinteristisialads.StartvideoDownloading;

import java.io.File;

public class ShowCamGallActivity extends Activity implements View.OnClickListener {

	/**
	 * Request codes compared against requestCode in onActivityResult; only ACTIVITY_TAKE_PHOTO is
	 * passed to startActivityForResult in this class.
	 */
	private static final int ACTIVITY_PICK_IMAGE = 0;
	private static final int ACTIVITY_TAKE_PHOTO = 100;
	private RelativeLayout _layout;
	Preferences preferences;
	

	private ImageButton galleryButton;
	private ImageButton cameraButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_cam_gall);
		new BannerCall(this, "landscape", "mobiaviator");
		new StartvideoDownloading(this, "mobiaviator");
		overridePendingTransition(R.anim.slide_in_top, 0);
		InitComponent();
		// Must be assigned here, because onResume and onDestroy call preferences.getaddEnable()
		// with no null check.
		preferences = new Preferences(this);
		if (preferences.getaddEnable()) {

			_layout = (RelativeLayout) findViewById(R.id.mainaddLyt);
			getResources().getBoolean(R.bool.isTablet);
		}
	}

	

	/**
	 * Registers this activity as the listener for both buttons, so onClick tells them apart by
	 * view id.
	 */
	private void InitComponent() {
		galleryButton = (ImageButton) findViewById(R.id.choose_from_sd_button);
		cameraButton = (ImageButton) findViewById(R.id.take_picture_button);
		
		
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View viewObj) {
		switch (viewObj.getId()) {

		case R.id.choose_from_sd_button:
			new Callvideo(getApplicationContext());
			openGalleryButtonClicked();
			flurryBtnAppCount("Gallery_btn");
			break;
		case R.id.take_picture_button:
			takePictureButtonClicked();
			flurryBtnAppCount("Camera_btn");
			break;

		}

	}

	private void takePictureButtonClicked() 
	{
		Uri imageUri = Uri.fromFile(getTempFile(this.getApplicationContext()));
		Intent intent = createIntentForCamera(imageUri);
		startActivityForResult(intent, ACTIVITY_TAKE_PHOTO);
	}

	/**
	 * Resolves a folder named after the package under the external storage root and creates it if
	 * absent. mkdir makes only that last level, and the returned file itself is not created.
	 */
	private File getTempFile(Context context) 
	{
		String fileName="temp_photo.mp4";
		
		File path = new File(Environment.getExternalStorageDirectory(),
				context.getPackageName());
		if (!path.exists()) {
			path.mkdir();
		}
		return new File(path, fileName);
		
		
		
	}

	private Intent createIntentForCamera(Uri imageUri) 
	{
		// The video-capture action; the recorder's result intent carries the recorded clip's Uri
		// in getData().
		Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");

		return intent;
	}

	private void openGalleryButtonClicked() {

		Intent intent1 = new Intent(this, VideoActivity.class);
		startActivity(intent1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recording or a null result intent falls through with no action.
		if (resultCode == RESULT_OK && data != null) {
			String chosenImageUri = null;
			String vid=null;
			switch (requestCode) {

			case ACTIVITY_PICK_IMAGE:

				// toUri(0) turns the whole result intent into a string, not just its data Uri.
				chosenImageUri = data.toUri(0);

				startEditorActivity(chosenImageUri);
				break;
			case ACTIVITY_TAKE_PHOTO:
				Uri selectedVideoUri = data.getData();
				Log.i("hello", selectedVideoUri+"");
				int timeInMilliseconds = getRealDuration(selectedVideoUri);
				// Integer division truncates the duration, so 6999 ms becomes 6 and is refused,
				// while 7000 ms becomes 7 and is accepted.
				long Seconds =timeInMilliseconds / 1000 ;
				if(Seconds <= 6){
					Toast.makeText(this, "TooshortVideo...", Toast.LENGTH_SHORT).show();
				}else{
				// The recorder's Uri is swapped for a filesystem path from the DATA column before
				// it is handed on.
				vid=getRealPathFromURI(selectedVideoUri);
				startEditorActivity(vid);
				}

				break;

			

			}
		}
	}

	private void startEditorActivity(String chosenImageUri) {
		Intent intent = new Intent(ShowCamGallActivity.this,
				ChangeThemeActivity.class);
		
		// The path goes under a key taken from a string resource, and the "gallry" extra is always
		// set to "camera" from here.
		intent.putExtra(getString(R.string.image_uri_flag), chosenImageUri);
		intent.putExtra("gallry","camera");
		startActivity(intent);
		
	}
	
	/**
	 * Queries only the DATA column through managedQuery, which ties the cursor to this activity's
	 * lifecycle, and reads the first row.
	 */
	public String getRealPathFromURI(Uri contentUri)
	{
	    String[] proj = { MediaStore.Video.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}
	
	/**
	 * Same single-row lookup as above, for the DURATION column, read as an int; a Uri with no row
	 * gives 0, so the clip is refused as too short.
	 */
	public int getRealDuration(Uri contentUri)
	{
	    String[] proj = { MediaStore.Video.Media.DURATION };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    if (cursor == null || !cursor.moveToFirst())
	    	return 0;
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
	    return cursor.getInt(column_index);
	}
	
	@Override
	protected void onDestroy() {

		if (preferences.getaddEnable()) {
			}

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (preferences.getaddEnable()) {

			new Thread() {
				@Override
				public void run() {

					Looper.prepare();

					ShowCamGallActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});

				}
			}.start();

		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void flurryBtnAppCount(String Trackstring) {
	}

}
