/*
 * Exercises the tiles of the main screen's test utilities grid. Each test opens the main screen
 * and taps a tile. It then either builds the started activity through open, or checks the intent,
 * broadcast, toast or dial the tap produced. Three hooks let device-only results be read back: a
 * camera flash feature flag, a proxied telephony binder that records dialled numbers, and a
 * SurfaceView shadow whose holder hands out a bitmap canvas.
 */
package com.cydalor.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.ServiceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestUtilsTabTest
{
    private AndroidInfoActivity main;

    /**
     * Opens the main screen, taps the tile at pos and builds the activity from the started intent.
     * Every screen except the calculation one must show the tile's label as its action bar title.
     */
    private <T extends Activity> T open(int pos, Class<T> type)
    {
        main = TestUtil.startMain(null);
        Intent intent = TestUtil.clickTile(main, R.id.testutils_list, pos);
        T act = Robolectric.buildActivity(type, intent).setup().get();
        if (type != CalculateTestActivity.class)
        {
            assertEquals(main.testutilItems.get(pos).get("text"), act.getActionBar().getTitle());
        }
        return act;
    }

    @Test
    public void displayTestCyclesElevenColoursAndBackReturnsOk()
    {
        DisplayTestActivity act = open(0, DisplayTestActivity.class);
        // Eleven taps step through the colours, leaving the background at colors[10].
        for (int i = 0; i < 11; i++)
        {
            act.rootLayout.performClick();
        }
        // The condition holds at once, so this only idles the main looper a single time.
        TestUtil.waitFor(() -> true);
        assertEquals(DisplayTestActivity.colors[10], ((ColorDrawable) act.rootLayout.getBackground()).getColor());
        // A back key-down with repeat count 1 returns the screen to the first colour instead of
        // leaving it.
        act.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        TestUtil.waitFor(() -> true);
        assertEquals(DisplayTestActivity.colors[0], ((ColorDrawable) act.rootLayout.getBackground()).getColor());
        assertFalse(act.isFinishing());
        // The home item is handled; after it, a plain back press finishes with RESULT_OK.
        assertTrue(shadowOf(act).clickMenuItem(android.R.id.home));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
    }

    @Test
    public void flashlightTogglesTorchAndImage()
    {
        // The flash feature must be present for the toggle to open the camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera.flash", true);
        FlashlightTestActivity act = open(1, FlashlightTestActivity.class);
        act.toggleButton.performClick();
        // Kept because switching off clears act.camera, while its flash mode and release still
        // need checking.
        Camera cam = act.camera;
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, cam.getParameters().getFlashMode());
        assertEquals(R.drawable.light, shadowOf(act.toggleButton.getBackground()).getCreatedFromResId());
        act.toggleButton.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, cam.getParameters().getFlashMode());
        assertTrue(shadowOf(cam).isReleased());
        assertNull(act.camera);
        assertEquals(R.drawable.unlight, shadowOf(act.toggleButton.getBackground()).getCreatedFromResId());

        // Without the flash feature, a tap opens no camera.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera.flash", false);
        act.toggleButton.performClick();
        assertNull(act.camera);
    }

    @Test
    public void audioAndVideoPickedFilesArePlayed()
    {
        // Each case holds a tile position, the expected request code, a MIME type and a not-found
        // message, for audio and then for video.
        Object[][] cases = { { 2, 1798, "audio/*", R.string.str_audio_not_found },
                { 6, 1797, "video/*", R.string.str_video_not_found } };
        for (Object[] c : cases)
        {
            main = TestUtil.startMain(null);
            Intent pick = TestUtil.clickTile(main, R.id.testutils_list, (Integer) c[0]);
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals(c[2], pick.getType());
            assertEquals(c[1], shadowOf(main).getNextStartedActivityForResult().requestCode);
            Intent result = new Intent().setData(Uri.parse("content://media/a%20b"));
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("content://media/a b", view.getDataString());
            assertEquals(c[2], view.getType());
            // With activity checking on, no player resolves, so the same result must end in the
            // not-found toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, result);
            assertEquals(main.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            // Switched back off so the next case's pick intent is started.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void calculationShowsCountAndNanoseconds()
    {
        final CalculateTestActivity act = open(3, CalculateTestActivity.class);
        // Asks for 1000 iterations; the result must show that count and the elapsed nanoseconds,
        // and the progress dialog must be closed.
        act.numberInput.setText("1000");
        act.findViewById(R.id.calcul_test_ok_button).performClick();
        TestUtil.waitFor(() -> act.resultText.getText().length() > 0);
        assertTrue(act.resultText.getText().toString().matches("Count:1000\nTime spent:\\d+ ns"));
        assertFalse(act.progressDialog.isShowing());
    }

    @Test
    public void calculationEmptyBadAndCancelledInputs()
    {
        final CalculateTestActivity act = open(3, CalculateTestActivity.class);
        // Empty input shows no progress dialog.
        act.findViewById(R.id.calcul_test_ok_button).performClick();
        TestUtil.waitFor(() -> true);
        assertNull(act.progressDialog);
        // Twenty digits exceed a long, so the input is turned down with the should-be-little toast
        // and no dialog.
        act.numberInput.setText("99999999999999999999");
        act.findViewById(R.id.calcul_test_ok_button).performClick();
        TestUtil.waitFor(() -> true);
        assertNull(act.progressDialog);
        assertEquals(act.getString(R.string.str_calcul_test_should_little), ShadowToast.getTextOfLatestToast());
        // Long.MAX_VALUE is accepted; cancelling its progress dialog ends the run with 'stopped'
        // as the result.
        act.numberInput.setText("9223372036854775807");
        act.findViewById(R.id.calcul_test_ok_button).performClick();
        TestUtil.waitFor(() -> act.progressDialog != null && act.progressDialog.isShowing());
        act.progressDialog.cancel();
        TestUtil.waitFor(() -> act.resultText.getText().length() > 0);
        assertEquals("stopped", act.resultText.getText().toString());
    }

    @Test
    public void cameraTestCapturesElseSendsCameraButton()
    {
        main = TestUtil.startMain(null);
        // Tile 4 first asks for an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, TestUtil.clickTile(main, R.id.testutils_list, 4).getAction());
        Application app = RuntimeEnvironment.getApplication();
        // Once no activity resolves, the same tile broadcasts the camera button action instead.
        shadowOf(app).checkActivities(true);
        TestUtil.clickTile(main, R.id.testutils_list, 4);
        assertEquals("android.intent.action.CAMERA_BUTTON", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void callTestDialsTheCarriersServiceNumber()
    {
        // Records dial on the "phone" binder, the rest goes to Robolectric's own; no cached handle.
        final List<Object> dialled = new ArrayList<>();
        // Robolectric's own telephony binder, to which every call is forwarded.
        final ITelephony orig = ITelephony.Stub.asInterface(ServiceManager.getService("phone"));
        // Records only dial's first argument and still forwards the call, so the rest of telephony
        // behaves as before.
        InvocationHandler h = (p, m, a) -> {
            if (m.getName().equals("dial"))
            {
                dialled.add(a[0]);
            }
            return m.invoke(orig, a);
        };
        ShadowServiceManager.addBinderService("phone", ITelephony.class, (ITelephony) Proxy.newProxyInstance(
                ITelephony.class.getClassLoader(), new Class<?>[] { ITelephony.class }, h));
        // Otherwise TelephonyManager could keep its handle to the earlier binder and bypass the
        // proxy.
        TelephonyManager.disableServiceHandleCaching();
        main = TestUtil.startMain(null);
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Activity.TELEPHONY_SERVICE);
        // Five IMSI prefixes and a null ID; one tap of tile 5 for each must dial the matching
        // number in the expected list, with both the unmatched prefix and null dialling 114.
        String[] imsi = { "460001", "460021", "460011", "460031", "310260", null };
        for (String s : imsi)
        {
            shadowOf(tm).setSubscriberId(s);
            TestUtil.clickTile(main, R.id.testutils_list, 5);
        }
        assertEquals(Arrays.asList("10086", "10086", "10010", "10000", "114", "114"), dialled);
    }

    /**
     * Makes every SurfaceView holder lock the shared test canvas, so what the touch screen draws
     * can be read back.
     */
    @Implements(SurfaceView.class)
    public static class DrawableSurface extends ShadowSurfaceView
    {
        /**
         * Set by the test before the activity starts.
         */
        static Canvas canvas;

        @Implementation
        @Override
        protected SurfaceHolder getHolder()
        {
            return new FakeSurfaceHolder()
            {
                @Override
                public Canvas lockCanvas()
                {
                    return canvas;
                }
            };
        }
    }

    @Test
    @Config(shadows = DrawableSurface.class)
    public void touchShowsMostFingersWithARingEach()
    {
        // A 400 by 400 bitmap to draw on.
        DrawableSurface.canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        TouchCountActivity act = open(8, TouchCountActivity.class);
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[3];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[3];
        // Three pointers with ids 0 to 2, at x = 0, 100 and 200 and y = 0.
        for (int i = 0; i < 3; i++)
        {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            pc[i].x = 100 * i;
        }
        // A three-finger move, then an up event with one pointer.
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 3, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        act.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        ShadowCanvas drawn = Shadow.extract(DrawableSurface.canvas);
        // One ring per finger. The third is centred at (200, 0), so its oval spans 150 to 250 by
        // -50 to 50, a radius of 50.
        assertEquals(3, drawn.getArcPaintHistoryCount());
        assertEquals(new RectF(150, -50, 250, 50), drawn.getDrawnArc(2).oval);
        assertEquals(2, drawn.getTextHistoryCount());
        // The second text drawn is the highest finger count, 3.
        assertEquals("3", drawn.getDrawnTextEvent(1).text);
    }
}
