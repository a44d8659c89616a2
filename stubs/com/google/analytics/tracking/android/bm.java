/*
 * Stand-in for the analytics service's tracker: it keeps the sessions started and the screen
 * names sent, and sends nothing over the network.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class bm
{
    public int sessions;
    public final List<String> screens = new ArrayList<String>();

    /** Starts a new session. */
    public synchronized void a()
    {
        sessions++;
    }

    /** Sends a screen view. */
    public synchronized void c(String screenName)
    {
        // Only records the name, unlike the analytics library, which sends a hit.
        screens.add(screenName);
    }
}
