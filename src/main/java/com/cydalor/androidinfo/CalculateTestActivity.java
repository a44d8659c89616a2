/*
 * Sets up a screen with a number input, a start button and a result text. The button's clicks go
 * to CalcStartClickListener. CalcRunnable and CalcTestHandler are built with this activity and
 * share its package-visible fields.
 */
package com.cydalor.androidinfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class CalculateTestActivity extends BaseActivity
{
    TextView resultText;
    EditText numberInput;
    private Button okButton;
    Context context = this;
    ProgressDialog progressDialog = null;
    /**
     * volatile, so a write on one thread is seen by another without locking.
     */
    volatile boolean testRunning = false;

    /**
     * Counters and timestamps kept as fields, where the helper classes built with this activity
     * can reach them.
     */
    long loopCount = 0, startNanos = 0, endNanos = 0;

    Handler timerHandler = new CalcTestHandler(this);
    Runnable timerTask = new CalcRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_test);

        getSupportActionBar().a(true);

        this.resultText = (TextView) this.findViewById(R.id.calcul_test_result_textView);
        this.numberInput = (EditText) this.findViewById(R.id.calcul_test_num_editText);
        this.okButton = (Button) this.findViewById(R.id.calcul_test_ok_button);
        this.okButton.setOnClickListener(new CalcStartClickListener(this));
    }

}
