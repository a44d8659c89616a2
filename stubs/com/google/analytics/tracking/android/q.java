/*
 * Stand-in for the analytics service's end-of-session task: when it runs with no activity
 * started, the session is over.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

public class q extends TimerTask
{
    private final n tracker;

    public q(n tracker, byte unused)
    {
        this.tracker = tracker;
    }

    @Override
    public void run()
    {
        synchronized (tracker)
        {
            if (tracker.c == 0)
            {
                tracker.l = false;
            }
        }
    }
}
