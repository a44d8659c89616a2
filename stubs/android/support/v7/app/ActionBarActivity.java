/*
 * Stand-in for the support library's ActionBarActivity (appcompat-v7 is not served as a jar).
 * A support-v4 FragmentActivity whose support action bar drives the activity's own action bar.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity
{
    public ActionBar getSupportActionBar()
    {
        // Unlike appcompat, this builds a new wrapper on every call.
        return new ActionBar(getActionBar());
    }
}
