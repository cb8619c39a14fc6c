/*
 * Full-screen list of offers. The list is built by ListViewAdapter from the array_list extra, with
 * a close image at the top right that finishes the activity. Mazelo runs in order: a progress
 * dialog and cache wipe on the UI thread, adapter construction in the background, then layout,
 * close image and window sizing on the UI thread, where the dialog is dismissed.
 */
package com.dalnelia.akki.newinteristisialads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class master extends Activity {


    RelativeLayout.LayoutParams lp;
    RelativeLayout.LayoutParams lq;
    RelativeLayout layout;
    ImageView iv;
    ListView listview;
    ProgressDialog mProgressDialog;
    ListViewAdapter adapter;
    ArrayList<HashMap<String, String>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        layout = new RelativeLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        // The same sizing is used as the video close image: 0.2 × densityDpi plus 0.5, truncated.
        // At 320 dpi this gives a 64 px square.
        lq = new RelativeLayout.LayoutParams((int) (0.2 * density + 0.5), (int) (0.2 * density + 0.5));
        lq.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lq.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        listview = new ListView(this);
        listview.setDividerHeight(5);
        iv = new ImageView(this);
        data = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("array_list");
        new Mazelo().execute();
    }


    /**
     * Errors are swallowed and the boolean from deleteDir is ignored. This also removes every file
     * in the cache, such as the pic file PopLandscape writes.
     */
    public static void deleteCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteDir(dir);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, removing children before the directory itself, and stops with false at
     * the first child that fails. A path that is neither a directory nor a file gives false.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            // list() can return null on an I/O error. The loop then throws, and deleteCache
            // catches it.
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    private class Mazelo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(master.this);
            mProgressDialog.setTitle("Offers for you");
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);

            mProgressDialog.show();
            // The cache is cleared on the UI thread before the background step starts.
            deleteCache(getApplicationContext());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Pass the results into ListViewAdapter.java
            adapter = new ListViewAdapter(master.this, data);
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {
            listview.setAdapter(adapter);
            layout.addView(listview, lp);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Picasso.with(getApplicationContext())
                    .load("http://my.adserver.example/androidapps/77ads/creatives/interstitial_cross.png")
                    .resize(150, 150)
                    .into(iv);
            layout.addView(iv, lq);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            setContentView(layout);
            int width_ = displayMetrics.widthPixels;
            int hight_ = displayMetrics.heightPixels;
            // Stretches the window to the full display size in pixels.
            getWindow().setLayout(width_, hight_);

            // The dialog is dismissed only after the content view is in place.
            mProgressDialog.dismiss();
        }
    }


}
