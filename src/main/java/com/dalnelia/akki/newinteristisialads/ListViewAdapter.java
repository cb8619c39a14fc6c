/*
 * Builds every list row in code from one offer map. Each row has a 150x150 icon loaded with
 * Picasso from creative_image_url, creative_name as a large title, package_name beneath it, and an
 * install-button image at the bottom right. Rows are a sixth of the screen height tall and cycle
 * through five background colors. Tapping a row opens that offer's creative_tackinglink through
 * ACTION_VIEW. convertView is not used, so every getView call creates a fresh row.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewAdapter extends BaseAdapter {
    // Declare Variables
    Context context;
    LayoutInflater inflater;
    ArrayList<HashMap<String, String>> data;
    /**
     * Overwritten on every getView call, so it only reflects the row built most recently.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    RelativeLayout layout;
    ImageView iv;
    RelativeLayout.LayoutParams lpiv;
    TextView t1;
    RelativeLayout.LayoutParams lpT1;
    TextView t2;
    RelativeLayout.LayoutParams lpT2;
    ImageView ibutton;
    RelativeLayout.LayoutParams lpib;
    int height;
    /**
     * The five colors are indexed by the static counter c, which is shared by all adapter
     * instances and advances once per getView call, not per position; a row's color therefore
     * depends on the order rows are built.
     */
    String[] colorarray = new String[5];
    static int c = 0;

    public ListViewAdapter(Context context,
                           ArrayList<HashMap<String, String>> arraylist) {
        colorarray[0] = "#ffd3b5";
        colorarray[1] = "#a8e6ce";
        colorarray[2] = "#dcedc2";
        colorarray[3] = "#ffaaa6";
        colorarray[4] = "#ff8c94";
        this.context = context;
        data = arraylist;


        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // This is in pixels, so on a 1920-pixel-tall screen each row is 1920 / 6 = 320 pixels.
        height = metrics.heightPixels;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Callers get no item or stable id from this adapter; rows are looked up by position in
        // data instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Get the position
        resultp = data.get(position);

        // Build the row layout in code
        layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height / 6));
        layout.setPadding(5, 0, 10, 5);
        iv = new ImageView(context);
        lpiv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpiv.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpiv.addRule(RelativeLayout.CENTER_VERTICAL);
        // The ids 123 and 456 exist so the RIGHT_OF and BELOW rules below can anchor to these
        // views; they only need to be unique within the row.
        iv.setId(123);
        t1 = new TextView(context);
        lpT1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        t1.setPadding(10, 5, 5, 5);
        t1.setTextSize(25);
        t1.setId(456);
        t1.setTextColor(Color.BLACK);
        lpT1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpT1.addRule(RelativeLayout.RIGHT_OF, 123);
        t2 = new TextView(context);
        lpT2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        t2.setPadding(10, 5, 5, 0);
        t2.setTextSize(15);
        t2.setTextColor(Color.BLACK);
        lpT2.addRule(RelativeLayout.BELOW, 456);
        lpT2.addRule(RelativeLayout.RIGHT_OF, 123);

        ibutton = new ImageView(context);
        // Fetched for every row built, with Picasso resizing it to 150x40.
        Picasso.with(context).load("http://my.adnetwork.example/androidapps/offerwall/app_icon/install_button.png").resize(150, 40).into(ibutton);
        lpib = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpib.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpib.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        t1.setText(resultp.get("creative_name"));
        Picasso.with(context).load(resultp.get("creative_image_url")).resize(150, 150).into(iv);
        t2.setText(resultp.get("package_name"));
        layout.addView(iv, lpiv);
        layout.addView(t1, lpT1);
        layout.addView(t2, lpT2);
        layout.addView(ibutton, lpib);

        // c wraps after index 4: calls one to five use colors 0 to 4, the sixth resets c to 0 and
        // uses color 0, then c becomes 1.
        if (c < 5) {
            layout.setBackgroundColor(Color.parseColor(colorarray[c++]));
        } else {
            c = 0;
            layout.setBackgroundColor(Color.parseColor(colorarray[c++]));

        }
// Open the tracking link when the row is clicked
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Get the position
                resultp = data.get(position);
                String trackinglink = resultp.get("creative_tackinglink");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(trackinglink));
                // NEW_TASK is required when the context passed in is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });
        return layout;
    }
}
