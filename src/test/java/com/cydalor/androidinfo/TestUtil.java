/*
 * Lets tests step the main looper while the app's background threads finish. waitFor polls a
 * condition until it holds. startMain opens the main screen and waits until its grids are loaded.
 * clickTile taps a grid tile and returns the activity intent the tap started.
 */
package com.cydalor.androidinfo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * Shared steps: waiting for the app's loader threads and opening the main screen.
 */
public final class TestUtil
{
    private TestUtil()
    {
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition)
    {
        // The ten-second deadline counts from the first call.
        long end = System.currentTimeMillis() + 10000L;
        try
        {
            while (true)
            {
                // Idling before each check delivers work that background threads posted to the
                // main thread.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call())
                {
                    return;
                }
                if (System.currentTimeMillis() > end)
                {
                    throw new AssertionError("condition not reached");
                }
                // The short sleep gives background threads time to run between polls.
                Thread.sleep(20L);
            }
        }
        catch (AssertionError e)
        {
            // Rethrown unchanged so the timeout message is not wrapped.
            throw e;
        }
        catch (Exception e)
        {
            // Checked exceptions from the condition become assertion failures.
            throw new AssertionError(e);
        }
    }

    /** Opens the main screen and waits until its three grids are filled. */
    public static AndroidInfoActivity startMain(Intent intent)
    {
        final AndroidInfoActivity main = Robolectric.buildActivity(AndroidInfoActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>()
        {
            @Override
            public Boolean call()
            {
                // Nine test utility tiles and a non-null editor mark the end of the main screen's
                // loading.
                return main.testutilAdapter.getCount() == 9 && main.editor != null;
            }
        });
        // One more idle runs anything posted by the last loading step.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a tile of one of the main screen's grids and returns the intent it started, if any. */
    public static Intent clickTile(AndroidInfoActivity main, int gridId, int position)
    {
        GridView grid = (GridView) main.findViewById(gridId);
        // Passes the adapter's item id, so the click listener sees the same id as a real tap.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tile started no activity.
        return shadowOf(main).getNextStartedActivity();
    }
}
