/*
 * Constructing this object at once starts DownloadService, passing the given channel as the
 * channel extra.
 */
package com.dalnelia.akki.newinteristisialads;

import android.content.Context;
import android.content.Intent;

public class StartvideoDownloading {
    Context context;

    public StartvideoDownloading(Context con, String channel) {
       context=con;
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("channel", channel);
        context.startService(intent);
    }

}
