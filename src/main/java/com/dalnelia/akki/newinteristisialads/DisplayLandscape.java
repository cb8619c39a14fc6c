/*
 * Shows a window sized to 80% of the screen with one full-size ad image and a small close image
 * pinned to its top-right corner. The ad image is read from the cache file "pic", which is the
 * same name Pop writes its ad bitmap to. The close image is decoded from the "CrossImage"
 * byte-array extra. Tapping the ad opens the "trackingLink" extra through ACTION_VIEW. Tapping the
 * close image finishes the activity and starts the CallMyFuncation service.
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

public class DisplayLandscape extends Activity {
    ImageView iv;
    ImageView ibutton;
    RelativeLayout layout;


    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));


        //get the dpi
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density= dm.densityDpi;

        // densityDpi is dots per inch, so each side is 0.2 inch, and the +0.5 rounds to the
        // nearest pixel: at 320 dpi this gives (int)(64 + 0.5) = 64 pixels.
        RelativeLayout.LayoutParams lq=new RelativeLayout.LayoutParams((int)(0.2 * density + 0.5), (int)(0.2 * density + 0.5));
        lq.setMargins(0, 0, 0, 0);

        iv=new ImageView(this);

        lq.addRule(RelativeLayout.ABOVE);
        // These two rules pin the close image to the parent's top-right corner.
        lq.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lq.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lq.addRule(RelativeLayout.ALIGN_RIGHT);

        ibutton=new ImageView(this);

        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


        //to get Cross Image
        byte[] byte1 = getIntent().getByteArrayExtra("CrossImage");
        // The "CrossImage" extra must be present; without it byte1 is null and reading its length
        // throws before any view is shown.
        final Bitmap bmp2  = BitmapFactory.decodeByteArray(byte1, 0, byte1.length);
        //to get tracking link
        final String trackinglink=getIntent().getStringExtra("trackingLink");
        Log.d("Submit Tracking", "" + trackinglink);
        Log.d("CrossImage", "" + bmp2);


        //to get main Image
        File cacheDir = getBaseContext().getCacheDir();
        File f = new File(cacheDir, "pic");
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // decodeStream returns null when the cached data cannot be decoded, in which case the ad
        // view simply shows nothing.
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        try {
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        ibutton.setImageBitmap(bmp2);
        iv.setImageBitmap(bitmap);

        // RelativeLayout draws children in the order they are added, so adding the ad first keeps
        // the close image drawn on top of it.
        layout.addView(iv, lp);
        layout.addView(ibutton,lq);


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        setContentView(layout);

        int width = displayMetrics.widthPixels;
        int hight = displayMetrics.heightPixels;
        // The window is shrunk on both axes, so a 1080x1920 display gives an 864x1536 window.
        getWindow().setLayout((int) (width*.8), (int) (hight*.8));

        iv.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                      Intent intent = new Intent(Intent.ACTION_VIEW);
                                      intent.setData(Uri.parse(trackinglink));
                                      // NEW_TASK lets the link open in its own task, separate from
                                      // this dialog-sized activity.
                                      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                      startActivity(intent);
                                  }
                              });
        ibutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is closed first, then the follow-up service is started from the
                // still-valid activity context.
                finish();
                startService(new Intent(DisplayLandscape.this,CallMyFuncation.class));
            }
        });

    }



}
