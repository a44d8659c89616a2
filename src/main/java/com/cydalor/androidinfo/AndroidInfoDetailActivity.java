/*
 * Shows a detail text and a title passed in the launching intent, under keys read from string
 * resources. They appear in a scrollable view below a custom title bar whose back button is
 * handled by DetailBackClickListener.
 */
package com.cydalor.androidinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AndroidInfoDetailActivity extends BaseActivity
{
    private TextView detailText;
    private TextView titleText;
    private Button prevButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView and setFeatureInt after it, or the
        // custom title layout is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_android_info_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_btn);

        detailText = (TextView) this.findViewById(R.id.detail_text);
        titleText = (TextView) this.findViewById(R.id.titleTextview);
        detailText.setMovementMethod(ScrollingMovementMethod.getInstance());

        Intent intent = this.getIntent();
        String detailStr = intent.getStringExtra(this.getString(R.string.detail_key_name));
        String titleStr = intent.getStringExtra(this.getString(R.string.detail_title_key_name));
        // Missing extras become empty strings, so setText never receives null.
        if (detailStr == null)
        {
            detailStr = "";
        }
        if (titleStr == null)
        {
            titleStr = "";
        }

        detailText.setText(detailStr);
        titleText.setText(titleStr);

        prevButton = (Button) this.findViewById(R.id.prevButton);
        prevButton.setOnClickListener(new DetailBackClickListener(this));
    }
}
