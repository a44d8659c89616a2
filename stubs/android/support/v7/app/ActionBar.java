/*
 * Stand-in for the support library's ActionBar, keeping the short member names the app calls.
 * Each call goes to the platform action bar of the activity.
 */
package android.support.v7.app;

public class ActionBar
{
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar)
    {
        this.bar = bar;
    }

    /** Shows the home button as "up". */
    public void a(boolean showHomeAsUp)
    {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Enables the home button. */
    public void b(boolean enabled)
    {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Sets the title on the bar only, never through Activity.setTitle. */
    public void a(CharSequence title)
    {
        bar.setTitle(title);
    }
}
