/*
 * Starts the DownloadJson service with an intent carrying no extras.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;
import android.content.Intent;

public class CallOfferWall {
    public CallOfferWall(Context context){
        Intent i = new Intent(context, DownloadJson.class);
        context.startService(i);
    }
}
