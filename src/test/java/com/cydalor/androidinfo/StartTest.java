/*
 * Walks through a cold start: the splash screen hands over to AndroidInfoActivity after its delay
 * and finishes itself. The test then reads every tab's label and each grid's tile texts into one
 * printed text. From that text it checks the tile counts, the hardware tab and the about tab.
 * Finally it checks that selecting the software tab makes the ad view issue a request.
 */
package com.cydalor.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher as a user does and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void launcherOpensTheTabbedMainScreen()
    {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the main looper two seconds runs the splash screen's delayed hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AndroidInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Started from the splash screen's own intent, so the main screen gets what a real launch
        // passes it.
        AndroidInfoActivity main = TestUtil.startMain(next);
        assertFalse(main.progressDialog.isShowing());

        TabHost tabHost = (TabHost) main.findViewById(R.id.menulist_tabhost);
        StringBuilder shown = new StringBuilder("Main screen\n");
        String[] tags = { "hardware_group", "software_group", "testutil_group", "action_about" };
        // 0 marks the about tab, which has a text view instead of a grid.
        int[] grids = { R.id.hardware_list, R.id.software_list, R.id.testutils_list, 0 };
        // Expected tile counts per grid; the 9 matches what startMain waits for on the test
        // utilities grid.
        int[] tiles = { 8, 5, 9, 0 };
        for (int i = 0; i < tags.length; i++)
        {
            TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(tags[i]);
            android.view.View indicator = shadowOf(spec).getIndicatorAsView();
            shown.append("[").append(((TextView) indicator.findViewById(R.id.maintab_text)).getText()).append("]");
            if (grids[i] != 0)
            {
                GridView grid = (GridView) main.findViewById(grids[i]);
                assertEquals(tiles[i], grid.getAdapter().getCount());
                for (int j = 0; j < grid.getAdapter().getCount(); j++)
                {
                    // Grid items are maps whose 'text' entry is the tile label.
                    shown.append(" ").append(((Map<?, ?>) grid.getAdapter().getItem(j)).get("text")).append(";");
                }
            }
            else
            {
                shown.append(" ").append(((TextView) main.findViewById(R.id.main_about_textView)).getText());
            }
            shown.append("\n");
        }
        System.out.println(shown);
        assertTrue(shown.toString().contains("[Hardware] Phone; Memory; Network;"));
        assertTrue(shown.toString().contains("[About] " + main.getString(R.string.str_app_specification)));

        tabHost.setCurrentTabByTag("software_group");
        // Switching to the software tab must have made the ad view issue a request.
        assertNotNull(main.adView.getLastRequest());
    }
}
