/*
 * Builds the settings screen from the R.xml.settings preference resource.
 */
package com.cydalor.androidinfo;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen; its "autoupdate" checkbox is read by UpdateChecker.
 */
public class SettingsActivity extends PreferenceActivity
{

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This resource-based call is deprecated, which is why onCreate suppresses the warning.
        addPreferencesFromResource(R.xml.settings);
    }
}
