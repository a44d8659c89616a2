/*
 * Stand-in for the ad service's banner view: it shows no ad and keeps the last request it was given.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        // Only stores the request, unlike the ads library, which fetches and shows an ad.
        lastRequest = request;
    }

    public AdRequest getLastRequest()
    {
        return lastRequest;
    }
}
