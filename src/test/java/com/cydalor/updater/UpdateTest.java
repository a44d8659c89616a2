/*
 * Runs the update flow end to end against a local HTTP server. serve starts an update server that
 * advertises a version and an APK address, and routes HTTP through it as a proxy. UpdateChecker
 * asks that server and may show a dialog, UpdateService queues the download, and the
 * download-complete broadcast opens the APK. A DownloadManager shadow answers every query with one
 * row built from static fields. The checker's once-an-hour limit is reset by reflection before
 * each check.
 */
package com.cydalor.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cydalor.androidinfo.AndroidInfoActivity;
import com.cydalor.androidinfo.TestUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpdateTest.Downloads.class)
public class UpdateTest
{
    /**
     * The server advertises this APK address, and the queued download must request exactly this
     * string.
     */
    static final String APK = "http://updates.example/AndroidInfo.apk";

    /** The download's local_filename, local_uri and status. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager
    {
        /**
         * Read on each query, so tests change them between broadcasts.
         */
        static String file;
        static String uri;
        static int status;

        @Implementation
        protected Cursor query(DownloadManager.Query query)
        {
            // One row whatever the query asks, under the column names the receiver reads.
            MatrixCursor c = new MatrixCursor(new String[] { "local_uri", "local_filename", DownloadManager.COLUMN_STATUS });
            c.addRow(new Object[] { uri, file, status });
            return c;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Proxy properties as they were before the test, put back in tearDown even when null.
     */
    private final String[] saved = { System.getProperty("http.proxyHost"), System.getProperty("http.proxyPort") };
    private HttpServer server;

    @Before
    public void setUp() throws Exception
    {
        allowCheck();
        Downloads.file = "/sdcard/Download/AndroidInfo.apk";
        Downloads.uri = "content://downloads/my_downloads/7";
        Downloads.status = DownloadManager.STATUS_SUCCESSFUL;
    }

    @After
    public void tearDown()
    {
        if (server != null)
        {
            server.stop(0);
        }
        proxy(saved[0], saved[1]);
    }

    private static void proxy(String host, String port)
    {
        for (String[] p : new String[][] { { "http.proxyHost", host }, { "http.proxyPort", port } })
        {
            // A null value clears the property, so an unset proxy stays unset.
            if (p[1] == null)
            {
                System.clearProperty(p[0]);
            }
            else
            {
                System.setProperty(p[0], p[1]);
            }
        }
    }

    private void serve(int versionCode) throws Exception
    {
        if (server != null)
        {
            server.stop(0);
        }
        // Port 0 lets the system pick a free port; the proxy then points at it, so the checker's
        // requests reach this server.
        server = UpdateServer.start(0, versionCode, APK);
        proxy("localhost", String.valueOf(server.getAddress().getPort()));
    }

    /** The check runs once an hour per process. */
    private static void allowCheck() throws Exception
    {
        // The field is static and shared by every checker in the process; zeroing it lets the next
        // check run at once.
        Field last = UpdateChecker.class.getDeclaredField("lastCheckTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    private AlertDialog check() throws Exception
    {
        allowCheck();
        // Run on the test thread, so the check is done before the looper is idled to show any
        // dialog.
        new UpdateChecker(app, app.getPackageName(), "http://updates.example/u/", AndroidInfoActivity.class).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when no dialog has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private Intent complete(long id)
    {
        // The extra id tells the receiver which download finished.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newerVersionAtStartDownloadsAndOpensTheApk() throws Exception
    {
        serve(2);
        // Opening the main screen starts a check by itself; the test waits for the dialog it leads
        // to.
        TestUtil.startMain(null);
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        // The service started by accepting is run by hand; it queues the download and stores its
        // id in preferences.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        long id = prefs.getLong("prefrence_download_key", -1);
        DownloadManager dm = app.getSystemService(DownloadManager.class);
        assertEquals(APK, shadowOf(shadowOf(dm).getRequest(id)).getUri().toString());

        Intent open = complete(id);
        // The finished file opens as a package-archive view of its local path.
        assertEquals(Intent.ACTION_VIEW + " file://" + Downloads.file + " application/vnd.android.package-archive",
                open.getAction() + " " + open.getDataString() + " " + open.getType());
    }

    @Test
    public void onlyNewerVersionsWithAutoupdateOnAsk() throws Exception
    {
        // A served version of 1 shows no dialog, and 2 shows one only while autoupdate is on.
        serve(1);
        assertNull(check());
        serve(2);
        prefs.edit().putBoolean("autoupdate", false).commit();
        assertNull(check());
        prefs.edit().putBoolean("autoupdate", true).commit();
        AlertDialog dialog = check();
        // Declining closes the dialog and starts no service.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void receiverOpensOnlyOurFinishedDownloadFileElseUri()
    {
        prefs.edit().putLong("prefrence_download_key", 7).commit();
        // An id other than the stored one is ignored.
        assertNull(complete(8));
        Downloads.status = DownloadManager.STATUS_FAILED;
        // A failed download opens nothing and shows no toast.
        assertNull(complete(7));
        assertNull(ShadowToast.getLatestToast());
        Downloads.status = DownloadManager.STATUS_SUCCESSFUL;
        // With no local file name, the receiver opens the content URI instead.
        Downloads.file = null;
        assertEquals(Downloads.uri, complete(7).getDataString());
    }
}
