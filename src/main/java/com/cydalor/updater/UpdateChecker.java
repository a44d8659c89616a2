/*
 * Checks for a newer build of the app. run() fetches version info from updateUrl, compares its
 * version code with the installed one and posts message 262 to UpdateCheckHandler, which calls
 * showUpdateDialog. The Handler binds to the thread that constructs the checker, so the dialog
 * appears on that thread even when run() executes elsewhere. Checks are throttled by a static
 * timestamp that all instances share.
 */
package com.cydalor.updater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cydalor.androidinfo.R;

/**
 * Check Update Util
 */
public final class UpdateChecker implements Runnable {

    Context context = null;
    UpdateInfo updateInfo = null;

    /**
     * Static, so every constructor call overwrites the values that all other code sees.
     */
    public static Class updateActivityClass = null;
    public static int iconResId = android.R.drawable.stat_sys_download_done;

    private boolean checking = false;
    private String packageName = null;
    private String updateUrl = null;

    private SharedPreferences prefs = null;

    /**
     * 3600000 ms is one hour. Both fields are static, so the throttle is shared by every checker
     * in the process.
     */
    private static long checkInterval = 3600000L;
    private static long lastCheckTime = 0L;
    
    private UpdateChecker() {
    }

    public UpdateChecker(Context context, String packageName, String updateUrl, Class updateActivity) {
        this.context = context;
        this.packageName = packageName;
        this.updateUrl = updateUrl;
        updateActivityClass = updateActivity;
        iconResId = R.drawable.ic_launcher;
    }

    private final Handler handler = new UpdateCheckHandler(this);

    /**
     * Returns 0 when the package is not found, and any fetched version code above 0 then counts as
     * newer.
     */
    private int getLocalVersionCode() {
        int versionCode = 0;
        try {
            versionCode = this.context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.d("com.cydalor.updater.CheckVersion", ex.toString());
        }
        return versionCode;
    }

    public final void showUpdateDialog(final String url) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(UpdateStrings.soft_update_title);
        alertDialogBuilder.setMessage(UpdateStrings.soft_update_info);

        alertDialogBuilder.setPositiveButton(UpdateStrings.soft_update_updatebtn, new UpdateConfirmListener(this, url))
                .setNegativeButton(UpdateStrings.soft_update_later, new UpdateCancelListener(this))
                .show();
    }
    
    @Override
    public final void run() {
        // The checking flag makes a run that overlaps another one return at once.
        if (!checking) {
            checking = true;

            long currentTimeMillis = System.currentTimeMillis();
            // With lastCheckTime at 0, the first run always checks. A run 30 minutes after the
            // last check is skipped, because last + 3600000 is not yet below now.
            if ((lastCheckTime + checkInterval) < currentTimeMillis) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The autoupdate preference defaults to true. When it is off, the timestamp is
                // still updated, so the next attempt waits another hour.
                if (prefs.getBoolean("autoupdate", true)) {
                    updateInfo = new UpdateInfoFetcher().fetch(updateUrl);
                    // A null result means nothing was fetched, and no dialog is shown.
                    if ((null != updateInfo) && (updateInfo.getVersionCode() > getLocalVersionCode())) {
                        handler.sendEmptyMessage(262);
                    }
                }
                lastCheckTime = System.currentTimeMillis();
            }
            checking = false;
        }
    }

}
