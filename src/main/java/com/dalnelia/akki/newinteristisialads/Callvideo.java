/*
 * Casts the context to globalStatus; unless its status is "False", splits it on "@" into a video
 * URL and a tracking link.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;

public class Callvideo {
    public Callvideo(Context ct){
        String results = ((globalStatus)ct).getStatus();
        if("False".equals(results))
        {

        }
        else {
            String[] output = results.split("@");
            CallVideoAds obj = new CallVideoAds(ct,output[0],output[1]);
        }
    }
}
