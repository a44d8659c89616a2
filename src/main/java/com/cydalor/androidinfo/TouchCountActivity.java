/*
 * Multi-touch counter drawn on a SurfaceView. It shows a ring of radius 50 around each finger, and
 * in the center of the screen the highest number of simultaneous pointers seen since the activity
 * started. surfaceCreated draws the first "0", and each touch event then repaints the whole
 * surface.
 */
package com.cydalor.androidinfo;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class TouchCountActivity extends BaseActivity implements
		SurfaceHolder.Callback {
	private SurfaceView surfaceView;

	private SurfaceHolder holder;

	/**
	 * Only ever grows, so lifting fingers does not lower the displayed count.
	 */
	private int maxPointers = 0;

	/**
	 * Ring colors, chosen by pointer index.
	 */
	private int[] colors = { Color.rgb(12, 185, 249), Color.rgb(249, 12, 140),
			Color.rgb(146, 12, 249), Color.rgb(12, 249, 246),
			Color.rgb(249, 249, 12), Color.rgb(45, 249, 12),
			Color.rgb(12, 23, 249), Color.rgb(249, 12, 34),
			Color.rgb(246, 12, 249), Color.rgb(104, 173, 246) };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_touch_count);
		ActionBar actionBar = getSupportActionBar();
		actionBar.a(true);

		Intent intent = getIntent();
		// The action bar title comes from the intent_key_titlename extra when it is present.
		if (intent != null && intent.getStringExtra("intent_key_titlename") != null) {
			actionBar.a(intent.getStringExtra("intent_key_titlename"));
		}

		surfaceView = (SurfaceView) findViewById(R.id.touch_count_surfaceView);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Uses the holder field, which refers to the same holder this callback was registered on.
		Canvas canvas = this.holder.lockCanvas();
		drawCenteredText(canvas, "0");
		this.holder.unlockCanvasAndPost(canvas);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pointerCount = event.getPointerCount();
		if (pointerCount > maxPointers) {
			maxPointers = pointerCount;
		}
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(15f);

		Canvas canvas = holder.lockCanvas();

		// Clearing to black first erases the previous frame's rings.
		canvas.drawColor(Color.BLACK);
		// On ACTION_UP, when the last finger lifts, no rings are drawn and only the count remains.
		if (event.getAction() != MotionEvent.ACTION_UP) {
			for (int i = 0; i < pointerCount; i++) {
				int colorIndex = 0;
				// Indices past the palette wrap around: with 10 colors, pointer 12 uses color 2.
				if (i >= colors.length) {
					colorIndex = i % colors.length;
				} else {
					colorIndex = i;
				}
				float x = event.getX(i);
				float y = event.getY(i);
				// A 100-pixel square centered on the touch point, in which an unfilled 360-degree
				// arc draws a ring.
				RectF rc = new RectF(x - 50, y - 50, x + 50, y + 50);
				paint.setColor(colors[colorIndex]);
				canvas.drawArc(rc, 0, 360, false, paint);
			}
		}
		drawCenteredText(canvas, maxPointers + "");
		holder.unlockCanvasAndPost(canvas);
		// Returning true consumes every touch event.
		return true;
	}

	private static void drawCenteredText(Canvas canvas, String text) {

		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(150);
		paint.setStrokeWidth(10);
		paint.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fontMetrics = paint.getFontMetrics();

		final float textHeight = fontMetrics.bottom - fontMetrics.top;
		final float space = canvas.getHeight() - textHeight;
		// This baseline centers the text box vertically. With height 1000, top -160 and bottom 40,
		// textHeight is 200 and space is 800, so offset is 1000 - 400 - 40 = 560 and the text
		// spans 400 to 600.
		final float offset = canvas.getHeight() - space / 2 - fontMetrics.bottom;

		// Center alignment makes x the horizontal middle of the text.
		canvas.drawText(text, canvas.getWidth() / 2, offset, paint);
	}

}
