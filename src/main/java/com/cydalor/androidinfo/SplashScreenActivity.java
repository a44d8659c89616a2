/*
 * Uses a bare text view with the app name as the whole layout and schedules the next screen after
 * a fixed delay.
 */
package com.cydalor.androidinfo;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Launcher screen: shows the app name, then SplashRunnable opens AndroidInfoActivity.
 */
public class SplashScreenActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.app_name);
        setContentView(view);
        // The no-argument Handler binds to the current looper, the main one in onCreate, so
        // SplashRunnable runs on the UI thread 1500 ms later.
        new Handler().postDelayed(new SplashRunnable(this), 1500L);
    }
}
