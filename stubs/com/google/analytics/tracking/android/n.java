/*
 * Stand-in for the analytics service's activity tracker, with the short field and method names
 * BaseActivity uses. It is enabled, so BaseActivity's counting and timing run; screen views go to
 * the bm stand-in, which sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class n
{
    private static n instance;

    /** Tracking enabled. */
    public boolean a = true;
    /** Screen names are sent on each start. */
    public boolean b = true;
    /** Started and not yet stopped activities. */
    public int c;
    /** Session timeout in ms: 0 starts a session on every first start, below 0 never. */
    public long d = 30000L;
    /** Time of the last stop. */
    public long e;
    /** Screen names by activity class name. */
    public Map<String, String> f = new HashMap<String, String>();
    public bm g = new bm();
    public ScreenNames h = new ScreenNames();
    public Clock i = new Clock();
    public Timer j;
    public q k;
    /** Inside a session. */
    public boolean l;
    Context context;

    public static synchronized n a()
    {
        if (instance == null)
        {
            instance = new n();
        }
        return instance;
    }

    public void a(Context ctx)
    {
        if (context == null)
        {
            context = ctx.getApplicationContext();
        }
    }

    /** Cancels the pending end-of-session timer. */
    public synchronized void b()
    {
        if (j != null)
        {
            j.cancel();
            j = null;
        }
        k = null;
    }

    /** Maps an activity class name to its screen name; none are configured. */
    public static class ScreenNames
    {
        public final Map<String, String> names = new HashMap<String, String>();

        /**
         * Gives null for every class until names is filled, unlike the analytics library, which
         * reads screen names from the app's configuration.
         */
        public String a(String className)
        {
            return names.get(className);
        }
    }

    public static class Clock
    {
        public long a()
        {
            return System.currentTimeMillis();
        }
    }
}
