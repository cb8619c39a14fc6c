/*
 * Activity that shows a cached ad image filling its window, with a close icon in the top-right
 * corner, and shrinks its window to a fraction of the screen. The creative is read from the cache
 * file, while the close icon, tracking link and size ratio come from intent extras. Tapping the
 * image opens the tracking link, and tapping the icon finishes the activity.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Display extends Activity {
    ImageView ibutton;
    ImageView iv;
    RelativeLayout layout;
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("hiiiii","inside Display");
        layout = new RelativeLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density in dots per inch, so the icon side below is about a fifth of an inch: 0.2 × 480
        // + 0.5 = 96.5, truncated to 96 pixels.
        final int dp = dm.densityDpi;
        RelativeLayout.LayoutParams lq = new RelativeLayout.LayoutParams(
                (int) ((0.2 * dp) + 0.5),
                (int) ((0.2 * dp) + 0.5));
        iv = new ImageView(this);
        iv.setId(View.generateViewId());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        lq.addRule(RelativeLayout.ABOVE);
        // The parent-top and parent-right rules pin the icon to the layout's top-right corner.
        lq.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lq.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lq.addRule(RelativeLayout.ALIGN_RIGHT);
        ibutton =  new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The close icon arrives as encoded image bytes in the "CrossImage" extra and is decoded
        // here.
        byte[] byte1 = getIntent().getByteArrayExtra("CrossImage");
        Bitmap bmp2 = BitmapFactory.decodeByteArray(byte1, 0, byte1.length);
        final String trackinglink = getIntent().getStringExtra("trackingLink");
        String displayRatio = getIntent().getStringExtra("displayRatio");
        Log.d("Submit Tracking",""+trackinglink);
        Log.d("CrossImage",""+bmp2);
        // The creative is read from a file named "pic" in the app cache directory rather than from
        // the intent.
        File cacheDir = getBaseContext().getCacheDir();
        File f = new File(cacheDir, "pic");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ibutton.setImageBitmap(bmp2);
        iv.setImageBitmap(bitmap);
        // The image is added first at full size and the icon second, so the icon draws on top of
        // it.
        layout.addView(iv, lp);
        layout.addView(ibutton, lq);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        setContentView(layout);
        int width = displayMetrics.widthPixels;
        int hight = displayMetrics.heightPixels;
        // displayRatio must parse as a float. It scales both screen dimensions: 0.8 on 1080 by
        // 1920 gives an 864 by 1536 window. Float.valueOf throws NumberFormatException on text
        // that does not parse.
        getWindow().setLayout((int) ((width*Float.valueOf(displayRatio))),(int) ((hight*Float.valueOf(displayRatio))));

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the link's viewer in its own task instead of this activity's
                // task.
                i.setData(Uri.parse(trackinglink));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        ibutton.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          // Closing only finishes this activity; nothing else is
                                          // cleaned up.
                                          Display.this.finish();
                                      }
                                  }
        );
    }
}
