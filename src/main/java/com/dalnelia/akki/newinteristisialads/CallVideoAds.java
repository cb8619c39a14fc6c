/*
 * Opens the VideoFrameCreater activity with the video URL and tracking link as extras; NEW_TASK
 * lets a non-activity context start it.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;
import android.content.Intent;

public class CallVideoAds {
    public CallVideoAds(Context context,String results,String trackinglink){
        Intent mIntent=new Intent(context,VideoFrameCreater.class);
        mIntent.putExtra("url",results);
        mIntent.putExtra("trackinglink",trackinglink);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);

    }
}
