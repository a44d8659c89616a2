/*
 * Stand-in for the support library's DrawerLayout (support-v4 r7 has none): the first child is the
 * content, the others are drawers laid over it. closeDrawer hides a drawer; a touch that starts at
 * the left edge shows the drawers again, as the edge swipe does.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout
{
    public DrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void closeDrawer(View drawer)
    {
        // Hides the drawer at once, unlike the support library, which slides it closed with an
        // animation.
        drawer.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        float edge = 20 * getResources().getDisplayMetrics().density;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() < edge)
        {
            for (int i = 1; i < getChildCount(); i++)
            {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
