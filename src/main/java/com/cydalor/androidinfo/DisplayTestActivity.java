/*
 * Shows a full-screen layout for a display test. Every tap on the layout and every key other than
 * the first back press sends message 0 to DisplayColorHandler, which receives this activity. The
 * action bar title comes from the "intent_key_titlename" extra. Back returns the launching intent
 * as the result and finishes.
 */
package com.cydalor.androidinfo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.Toast;

public class DisplayTestActivity extends BaseActivity implements OnClickListener
{

    /**
     * Eleven colors; colorIndex is a position in this array and starts at 0.
     */
    static int[] colors = { Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GRAY, Color.GREEN, Color.LTGRAY,
            Color.MAGENTA, Color.RED, Color.WHITE, Color.YELLOW };
    int colorIndex = 0;
    LinearLayout rootLayout;
    private Intent resultIntent;
    private Handler handler = new DisplayColorHandler(this);

    @Override
    public void onClick(View v)
    {
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_test);
        ActionBar ab = getSupportActionBar();
        ab.a(true);
        Intent intent = this.getIntent();
        if (intent != null)
        {
            // Set by startActivityWithTitle; without it the action bar keeps its default title.
            if (intent != null && intent.getStringExtra("intent_key_titlename") != null)
            {
                ab.a(intent.getStringExtra("intent_key_titlename"));
            }
        }

        this.resultIntent = this.getIntent();
        rootLayout = (LinearLayout) this.findViewById(R.id.display_test_LinearLayout);
        rootLayout.setOnClickListener(this);
        Toast.makeText(this.getApplicationContext(), R.string.str_displaytest_tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only a back press with repeat count 0 finishes. Any other key, including repeats from a
        // held back key, goes to the handler and is consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            setResult(RESULT_OK, this.resultIntent);
            finish();
        }
        else
        {
            handler.sendEmptyMessage(0);
            return true;
        }
        return false;
    }
}
