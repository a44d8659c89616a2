/*
 * Base class for the app's activities. It adds two helpers, one that opens a fixed web page and
 * one that finishes with the launching intent as the result. On every start and stop it updates
 * counters, timestamps and a name cache on the object returned by n.a(). onStart raises counter c
 * and onStop lowers it, and when c returns to zero onStop schedules a timer task.
 */
package com.cydalor.androidinfo;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBarActivity;

import com.google.analytics.tracking.android.bm;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;

import java.util.Timer;

public class BaseActivity extends ActionBarActivity
{

    protected final void openHomepage()
    {
        final Uri uri = Uri.parse("http://apps.example/%E5%BA%94%E7%94%A8");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    protected final void finishWithResult()
    {
        // The result data is the same Intent that started this activity.
        final Intent data = getIntent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        n tracker = n.a();
        tracker.a(this);
        // None of the bookkeeping runs unless field a is true.
        if (tracker.a)
        {
            tracker.b();
            if (!tracker.l && tracker.c == 0)
            {
                // Traced: d == 0 gives true; d > 0 gives true only when i.a() exceeds e + d; d < 0
                // gives false. With e = 1000 and d = 30, i.a() = 1031 gives 1031 > 1030, so true.
                // This test runs only while l is false and c is 0.
                boolean newSession = (tracker.d == 0) ? true : (tracker.d > 0) ? (tracker.i.a() > tracker.e
                        + tracker.d) : false;
                if (newSession)
                {
                    tracker.g.a();
                }
            }
            // l is set after every start, so the block above is skipped on later starts unless
            // other code clears l.
            tracker.l = true;
            // Counts starts minus stops; onStop brings it back down.
            tracker.c++;
            if (tracker.b)
            {
                bm gaTracker = tracker.g;
                String canonicalName = getClass().getCanonicalName();

                String str;
                // Names are cached in map f by canonical name. A null from h.a falls back to the
                // canonical name, and that fallback is cached too, so h.a runs once per class.
                if (tracker.f.containsKey(canonicalName))
                {
                    str = (String) tracker.f.get(canonicalName);
                }
                else
                {
                    str = tracker.h.a(canonicalName);
                    if (str == null)
                    {
                        str = canonicalName;
                    }
                    tracker.f.put(canonicalName, str);
                }
                gaTracker.c(str);

            }
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        n tracker = n.a();
        tracker.a(this);
        if (tracker.a)
        {
            tracker.c--;
            // Clamped so that an extra stop cannot leave c negative; for example 0 drops to -1 and
            // is raised back to 0.
            tracker.c = Math.max(0, tracker.c);
            tracker.e = tracker.i.a();
            // When c reaches zero, a new q task is scheduled on a fresh timer 1000 ms later.
            if (tracker.c == 0)
            {
                tracker.b();
                tracker.k = new q(tracker, (byte) 0);
                tracker.j = new Timer("waitForActivityStart");
                tracker.j.schedule(tracker.k, 1000L);
            }
        }
    }

}
