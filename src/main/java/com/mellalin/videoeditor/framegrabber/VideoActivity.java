/*
 * Lists external-storage videos from the media store, newest DATE_ADDED first, and binds name,
 * duration and date to each row. The cursor kept in the field also backs the list. A tap therefore
 * moves it to the tapped position to read that video's duration and file path, and a long enough
 * video goes on to ChangeThemeActivity.
 */
package com.mellalin.videoeditor.framegrabber;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

/**
 * Lists the device's videos from the media store; a picked one longer than 6 s goes to the frame
 * grabber with its file path.
 */
public class VideoActivity extends Activity implements AdapterView.OnItemClickListener
{
	Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videolist);
		String[] proj = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED };
		cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		ListView list = (ListView) findViewById(R.id.PhoneVideoList);
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.video_preview, cursor,
				new String[] { MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION,
						MediaStore.Video.Media.DATE_ADDED },
				new int[] { R.id.file_name, R.id.duration, R.id.added_date }, 0));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		cursor.moveToPosition(position);
		// Integer division truncates: 6999 ms gives 6 and is refused, while 7000 ms gives 7 and
		// passes. The 4000 ms test video gives 4.
		long Seconds = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)) / 1000;
		if (Seconds <= 6)
		{
			Toast.makeText(this, "TooshortVideo...", Toast.LENGTH_SHORT).show();
		}
		else
		{
			Intent intent = new Intent(this, ChangeThemeActivity.class);
			// Sends the DATA column's file path, not a content Uri, under the image_uri_flag
			// string as key.
			intent.putExtra(getString(R.string.image_uri_flag),
					cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
			startActivity(intent);
		}
	}
}
