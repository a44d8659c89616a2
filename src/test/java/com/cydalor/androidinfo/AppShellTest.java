/*
 * Robolectric tests of the app shell: the options menu leading to settings and about, the single
 * launcher-shortcut broadcast on first exit, the match between the drawer's expandable menu and
 * the three main grids, the detail screen's round trip, and the counts kept through n. Every test
 * shares the application's default preferences, which the @Before hook resets for "autoupdate"
 * before each test. Most tests start the main screen through TestUtil and then check recorded
 * intents, broadcasts and preference values rather than visible UI alone.
 */
package com.cydalor.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.n;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppShellTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's default preferences, which the activities under test write to; the tests
     * read their values back from here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void noUpdateCheck()
    {
        // This gives each test "autoupdate" = false at the start; optionsMenuOpensSettingsAndAbout
        // relies on it when it expects the checkbox unchecked and then flipped to true by one
        // click.
        prefs.edit().putBoolean("autoupdate", false).commit();
    }

    /**
     * Counts every recorded broadcast with the launcher install-shortcut action, so a repeated
     * broadcast shows up as a count above 1.
     */
    private long shortcuts()
    {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    private void openAndLeaveMain()
    {
        ActivityController<AndroidInfoActivity> c = Robolectric.buildActivity(AndroidInfoActivity.class).setup();
        // Waits until the test utils adapter holds its nine tiles, then takes the screen through
        // pause, stop and destroy; firstExitBroadcastsTheShortcutOnce counts broadcasts after that
        // exit.
        TestUtil.waitFor(() -> c.get().testutilAdapter.getCount() == 9);
        c.pause().stop().destroy();
    }

    @Test
    public void optionsMenuOpensSettingsAndAbout()
    {
        AndroidInfoActivity main = TestUtil.startMain(null);
        shadowOf(main).clickMenuItem(R.id.action_setting);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();
        assertFalse(((CheckBoxPreference) settings.findPreference("autoupdate")).isChecked());
        // Clicking list position 0 toggles the first preference, and the next assertion ties that
        // click to "autoupdate" becoming true in shared preferences.
        settings.getListView().performItemClick(null, 0, 0);
        assertTrue(prefs.getBoolean("autoupdate", false));

        shadowOf(main).clickMenuItem(R.id.action_about);
        // The about item must show an alert dialog whose message is exactly the
        // str_app_specification string.
        assertEquals(main.getString(R.string.str_app_specification), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firstExitBroadcastsTheShortcutOnce()
    {
        openAndLeaveMain();
        assertEquals(1L, shortcuts());
        assertTrue(prefs.getBoolean("preference_key_shortcut_created", false));
        // The first recorded broadcast must be the shortcut itself, and its EXTRA_SHORTCUT_INTENT
        // must launch AndroidInfoActivity.
        Intent launch = shadowOf(app).getBroadcastIntents().get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AndroidInfoActivity.class.getName(), launch.getComponent().getClassName());
        // On the second visit "preference_key_shortcut_created" is already true, and the shortcut
        // count must stay at 1.
        openAndLeaveMain();
        assertEquals(1L, shortcuts());
    }

    @Test
    public void drawerChildrenOpenWhatTheirTilesOpenAndPicksPlay()
    {
        AndroidInfoActivity main = TestUtil.startMain(null);
        MainMenuActivity drawer = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) drawer.findViewById(R.id.menu_listview);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        // Drawer group g corresponds to grids[g]: 0 hardware, 1 software, 2 test utils. Child c
        // must match tile c in child count, text and icon resource id.
        int[] grids = { R.id.hardware_list, R.id.software_list, R.id.testutils_list };
        assertEquals(3, menu.getGroupCount());
        int plays = 0;
        for (int g = 0; g < 3; g++)
        {
            GridView grid = (GridView) main.findViewById(grids[g]);
            assertEquals(grid.getAdapter().getCount(), menu.getChildrenCount(g));
            for (int c = 0; c < menu.getChildrenCount(g); c++)
            {
                Map<?, ?> tile = (Map<?, ?>) grid.getAdapter().getItem(c);
                View row = menu.getChildView(g, c, false, null, list);
                assertEquals(tile.get("text"), ((TextView) row.findViewById(R.id.menu_textView)).getText().toString());
                ImageView icon = (ImageView) row.findViewById(R.id.menu_imageView);
                assertEquals(tile.get("image"), shadowOf(icon.getDrawable()).getCreatedFromResId());

                if (g == 2 && (c == 5 || c == 7))
                {
                    continue; // call, GPS: jobs 22, 24
                }
                Intent fromTile = TestUtil.clickTile(main, grids[g], c);
                // The same position is clicked on the tile and in the drawer. When the tile's
                // intent carries EXTRA_FRAGMENT, the drawer must show that fragment in place
                // rather than start an activity.
                drawer.onChildClick(list, row, g, c, c);
                // Idling the main looper runs the posted work, such as a fragment transaction,
                // before the checks that follow.
                shadowOf(Looper.getMainLooper()).idle();
                Intent opened = shadowOf(drawer).getNextStartedActivity();
                String fragment = fromTile == null ? null : fromTile.getStringExtra(MainMenuActivity.EXTRA_FRAGMENT);
                if (fragment != null)
                {
                    assertNull(opened);
                    Object shown = drawer.getSupportFragmentManager().findFragmentById(R.id.content_framelayout);
                    assertEquals(fragment, shown.getClass().getName());
                    continue;
                }
                // The intents are compared through String.valueOf because Intent does not override
                // equals; this also lets null match null.
                assertEquals(String.valueOf(fromTile), String.valueOf(opened));
                if (opened != null && Intent.ACTION_GET_CONTENT.equals(opened.getAction()))
                {
                    shadowOf(drawer).receiveResult(opened, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
                    Intent play = shadowOf(drawer).getNextStartedActivity();
                    assertEquals(Intent.ACTION_VIEW + " content://media/7 " + opened.getType(),
                            play.getAction() + " " + play.getDataString() + " " + play.getType());
                    plays++;
                }
            }
        }
        assertEquals(2, plays);
    }

    @Test
    public void detailScreenShowsExtrasAndReturnsItsIntent()
    {
        // The title and detail extras are keyed by resource strings, so the activity and this test
        // both look them up through getString.
        Intent intent = new Intent(app, AndroidInfoDetailActivity.class)
                .putExtra(app.getString(R.string.detail_title_key_name), "Title")
                .putExtra(app.getString(R.string.detail_key_name), "Detail");
        AndroidInfoDetailActivity detail = Robolectric.buildActivity(AndroidInfoDetailActivity.class, intent).setup().get();
        assertEquals("Title", ((TextView) detail.findViewById(R.id.titleTextview)).getText().toString());
        assertEquals("Detail", ((TextView) detail.findViewById(R.id.detail_text)).getText().toString());
        // The previous button must end with RESULT_OK and a result intent that carries the same
        // detail extra the screen received.
        detail.findViewById(R.id.prevButton).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Detail", shadowOf(detail).getResultIntent().getStringExtra(app.getString(R.string.detail_key_name)));
    }

    @Test
    public void trackingCountsVisibleScreensAndTimesOutSessions() throws Exception
    {
        // Sets the static field "instance" of n to null by reflection before n.a() is called, so
        // values left by earlier tests do not enter the counts asserted here.
        Field instance = n.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        n tracker = n.a();
        ActivityController<AndroidInfoDetailActivity> a = Robolectric.buildActivity(AndroidInfoDetailActivity.class).setup();
        ActivityController<AndroidInfoDetailActivity> b = Robolectric.buildActivity(AndroidInfoDetailActivity.class).setup();
        String name = AndroidInfoDetailActivity.class.getCanonicalName();
        // Two detail screens set up in turn must give two identical names in g.screens but a
        // g.sessions count of 1.
        assertEquals(Arrays.asList(name, name), tracker.g.screens);
        assertEquals(1, tracker.g.sessions);
        // k must stay null while a is still started, and it must be set only once a, the last
        // started screen, stops too.
        b.pause().stop();
        assertNull(tracker.k);
        a.pause().stop();
        assertNotNull(tracker.k);
        // Running k and restarting right away leaves g.sessions at 1. On the second pass e is
        // lowered by 30001 first, and the restart then counts a second session, with c at 1.
        tracker.k.run();
        a.restart();
        assertEquals(1, tracker.g.sessions);
        a.stop();
        tracker.k.run();
        tracker.e -= 30001L;
        a.restart();
        assertEquals(2, tracker.g.sessions);
        assertEquals(1, tracker.c);
    }
}
