/*
 * Starts a DownloadManager download of the URL in the "fileurl" extra and stores the returned
 * download id in the default shared preferences under "prefrence_download_key". The service stops
 * itself after every start, with or without a URL, and returns null from onBind, so nothing binds
 * to it.
 */
package com.cydalor.updater;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Enqueues the download of "fileurl" and keeps its id under "prefrence_download_key", where
 * UpdateReceiver looks for it.
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("fileurl");
        if (url != null) {
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            long id = dm.enqueue(new DownloadManager.Request(Uri.parse(url)));
            // commit() writes synchronously, so the id is stored before stopSelf runs. A later
            // start overwrites the earlier id.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putLong("prefrence_download_key", id).commit();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
