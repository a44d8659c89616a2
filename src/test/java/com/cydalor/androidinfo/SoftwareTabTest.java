/*
 * Drives the software tab of the main screen under Robolectric. setUp registers three packages and
 * one launcher activity in the shadow package manager, then opens the main screen, and each test
 * taps a tile of the software grid. The app-list tests build a MainMenuActivity from the tapped
 * tile's intent. openList then waits until a sized row shows and the loading dialog has closed.
 * rows reads the visible rows back as text, and action picks a row's menu item and returns the
 * intent it started.
 */
package com.cydalor.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SoftwareTabTest
{
    /**
     * Opened fresh in setUp; every tile intent comes from tapping its software grid.
     */
    private AndroidInfoActivity main;
    /**
     * Set by openList and read by the thread test, which needs this controller both to fetch the
     * loader fragment and to destroy the screen.
     */
    private ActivityController<MainMenuActivity> screen;

    @Before
    public void setUp()
    {
        // System app with 2048 + 1024 bytes of code and data, which the list shows as 3 KB.
        install("com.sys.a", ApplicationInfo.FLAG_SYSTEM, 2048, 1024);
        // User app with 3 MB of code plus 1 MB of data, shown as 4 MB.
        install("com.user.b", 0, 3 << 20, 1 << 20);
        // a size result naming no listed package
        install("com.user.c", 0, 5, 5).packageName = "com.unknown";
        // Only com.user.b gets a launcher activity, so its open action is the only one that can
        // resolve to a component.
        ComponentName launcher = new ComponentName("com.user.b", "com.user.b.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        main = TestUtil.startMain(null);
    }

    /**
     * Registers an installed package with a label, an APK path and size stats, and returns the
     * stats so setUp can still alter them afterwards.
     */
    private static PackageStats install(String name, int flags, long code, long data)
    {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        // FLAG_INSTALLED is always added, so the flags argument only decides whether the app
        // counts as a system app.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.sourceDir = "/data/app/" + name + ".apk";
        info.applicationInfo.nonLocalizedLabel = "App " + name;
        PackageStats stats = new PackageStats(name);
        stats.codeSize = code;
        stats.dataSize = data;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(info, stats);
        return stats;
    }

    /** Opens a software list tile; waits for the loading dialog to close and the sizes to show. */
    private ListView openList(int tile, final String sized)
    {
        // clickTile only records the start, so the recorded intent is built into a real activity
        // here.
        screen = Robolectric.buildActivity(MainMenuActivity.class, TestUtil.clickTile(main, R.id.software_list, tile)).setup();
        final MainMenuActivity menu = screen.get();
        // Rows can show before their sizes, so the wait is on a full sized row such as '+App
        // com.sys.a|com.sys.a|3 KB|'.
        TestUtil.waitFor(() -> menu.findViewById(R.id.info_listView) != null
                && rows((ListView) menu.findViewById(R.id.info_listView)).contains(sized));
        // Taken after the wait, so it is the list's loading dialog; the assertion below rules out
        // the main screen's own progress dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestUtil.waitFor(() -> !loading.isShowing());
        assertTrue(loading != main.progressDialog);
        return (ListView) menu.findViewById(R.id.info_listView);
    }

    /**
     * Flattens each visible row to one line: '+' or '-' for whether an icon drawable is set, then
     * the name, package and size, each followed by '|'. An unknown size leaves an empty field, as
     * in 'com.user.c||'.
     */
    private static String rows(ListView list)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            android.view.View row = list.getChildAt(i);
            sb.append(((ImageView) row.findViewById(R.id.package_icon_imageView)).getDrawable() != null ? "+" : "-");
            for (int id : new int[] { R.id.app_name_textView, R.id.package_name_textView, R.id.package_size_textView })
            {
                sb.append(((TextView) row.findViewById(id)).getText()).append('|');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** Taps a row, picks an action in its menu and returns what was started. */
    private static Intent action(ListView list, int row, int item)
    {
        list.performItemClick(null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Null when the picked item started nothing.
        return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
    }

    @Test
    public void systemAppsListWithSizesAndActions()
    {
        // Tile 0 lists system apps only.
        ListView list = openList(0, "+App com.sys.a|com.sys.a|3 KB|");
        String shown = rows(list);
        assertFalse(shown.contains("com.user"));
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", action(list, 0, 0).getAction());
        // com.sys.a has no launcher activity registered, and item 1 starts nothing for it.
        assertNull(action(list, 0, 1));
        Intent remove = action(list, 0, 2);
        assertEquals(Intent.ACTION_DELETE, remove.getAction());
        assertEquals("package:com.sys.a", remove.getDataString());
    }

    @Test
    public void userAppsListWithSizesAndActions()
    {
        // Tile 1 lists user apps only.
        ListView list = openList(1, "+App com.user.b|com.user.b|4 MB|");
        String shown = rows(list);
        assertFalse(shown.contains("com.sys.a"));
        // com.user.c is listed with an empty size because its stats were renamed to com.unknown.
        assertTrue(shown.contains("+App com.user.c|com.user.c||"));
        // Finds the row index of com.user.b by counting the lines before it. As the second row,
        // the prefix 'row0\n+App ' splits into 2 pieces, giving 1; as the first row, it gives 0.
        int b = shown.substring(0, shown.indexOf("com.user.b|")).split("\n").length - 1;
        Intent info = action(list, b, 0);
        assertEquals("package:com.user.b", info.getDataString());
        assertEquals("com.user.b.Main", action(list, b, 1).getComponent().getClassName());
        assertEquals(Intent.ACTION_DELETE, action(list, b, 2).getAction());
        Intent share = action(list, b, 3);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file:///data/app/com.user.b.apk", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** Shown rows change only when the main thread takes the loader's list; a loader left after the screen stops quietly. */
    @Test
    public void appListsTakeRowsOnTheMainThreadAndStopOnceTheScreenIsGone()
    {
        String[] sized = { "+App com.sys.a|com.sys.a|3 KB|", "+App com.user.b|com.user.b|4 MB|" };
        for (int tile = 0; tile < 2; tile++)
        {
            ListView list = openList(tile, sized[tile]);
            // The fragment in the content frame is also the loader. Running it directly on the
            // test thread acts as a load finishing off the main thread.
            Runnable loader = (Runnable) screen.get().getSupportFragmentManager().findFragmentById(R.id.content_framelayout);
            Object first = list.getAdapter().getItem(0);
            loader.run();
            // The shown list keeps its old first item until the main looper takes the loader's new
            // list.
            assertSame(first, list.getAdapter().getItem(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(first, list.getAdapter().getItem(0));
            // After the screen is destroyed, one more run of the loader must finish without
            // throwing.
            screen.destroy();
            loader.run();
        }
    }

    @Test
    public void settingsTilesOpenSystemSettingsAndBluetoothToast()
    {
        // Tiles 2 to 4 start the system settings screens for Bluetooth, Wi-Fi and wireless.
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, TestUtil.clickTile(main, R.id.software_list, 2).getAction());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, TestUtil.clickTile(main, R.id.software_list, 3).getAction());
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, TestUtil.clickTile(main, R.id.software_list, 4).getAction());
        // With activity checking on, an intent that nothing resolves is not started, so the
        // Bluetooth tile gives no intent and shows its not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(TestUtil.clickTile(main, R.id.software_list, 2));
        assertEquals(main.getString(R.string.str_bluethooth_not_found), ShadowToast.getTextOfLatestToast());
    }
}
