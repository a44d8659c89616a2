/*
 * Handles the DownloadManager completion broadcast for the update download. It checks that the
 * finished id matches the one saved in preferences under prefrence_download_key and reads that
 * download's status and local file from the DownloadManager. On success it shows a toast and hands
 * the file to the package installer through openApk. Downloads with any other id are ignored.
 */
package com.cydalor.updater;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Download service receiver
 */
public class UpdateReceiver extends BroadcastReceiver {
    private DownloadManager downloadManager;

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            if (downloadApkId == PreferenceManager.getDefaultSharedPreferences(context)
                        .getLong("prefrence_download_key", 0)) {

                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadApkId);

                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                // Filtered by id, the cursor holds at most this one download, and values are
                // picked out by column name. If the cursor is empty, status stays 0 and the method
                // returns below.
                Cursor c = downloadManager.query(query);
                String localUri = null;
                String localFilename = null;
                int status = 0;
                while (c.moveToNext()) {	
                    int columnCount = c.getColumnCount();  
                    for (int j = 0; j < columnCount; ++j) {  
                        String columnName = c.getColumnName(j);
                        String columnValue = c.getString(j);
                        if (columnName.equals(DownloadManager.COLUMN_LOCAL_URI))
                            localUri = columnValue;
                        else if (columnName.equals(DownloadManager.COLUMN_LOCAL_FILENAME))
                            localFilename = columnValue;
                        else if (columnName.equals(DownloadManager.COLUMN_STATUS))
                            status = c.getInt(j);
                    }
                }
                c.close();
                // The broadcast also comes for a failed or cancelled download: only a finished file is opened.
                if (status != DownloadManager.STATUS_SUCCESSFUL) {
                    return;
                }
                Toast.makeText(context, context.getString(UpdateStrings.soft_update_downloadover), Toast.LENGTH_LONG).show();
                if ((null != localFilename) && (!"".equals(localFilename.trim()))) {
                    openApk("file://" + localFilename, context);
                } else if ((null != localUri) && (!"".equals(localUri.trim()))) {
                    openApk(localUri, context);
                }
            }
        }
    }
    
    private static void openApk(String apkFileUrl, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A receiver's context is not an activity, so the new-task flag is needed to start the
        // installer from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package archive MIME type routes the view intent to the system package installer.
        intent.setDataAndType(Uri.parse(apkFileUrl), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
