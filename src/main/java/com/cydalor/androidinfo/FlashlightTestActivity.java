/*
 * Lights the camera flash as a torch for a flashlight test. FlashlightToggleListener receives this
 * activity and can use turnOnFlash, turnOffFlash and the shared camera fields. The camera previews
 * into a SurfaceView whose holder is registered for callbacks, and when the surface or the
 * activity is destroyed the flash is switched off and the camera released. A partial wake lock is
 * acquired on resume and released on pause.
 */
package com.cydalor.androidinfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.ActionBar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageButton;
import android.widget.Toast;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class FlashlightTestActivity extends BaseActivity implements SurfaceHolder.Callback
{
    SurfaceHolder surfaceHolder;
    Camera camera;
    Camera.Parameters cameraParameters;
    private PowerManager.WakeLock wakeLock;
    private SurfaceView preview;
    ImageButton toggleButton;
    boolean flashAvailable = false;
    boolean flashOn = false;

    // Opens the camera if the device has a flash and switches it to torch mode
    void turnOnFlash()
    {
        // Checked on every call; without a flash feature the method does nothing and camera stays
        // null.
        flashAvailable = getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        if (flashAvailable)
        {
            try
            {
                // An already open camera is reused, so repeated calls never open it twice.
                if (camera == null)
                {
                    camera = Camera.open();
                }
                camera.setPreviewDisplay(surfaceHolder);
                // Parameters are read, changed to torch mode and written back as a whole;
                // setFlashMode alone changes nothing until setParameters runs.
                cameraParameters = camera.getParameters();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParameters);
                camera.startPreview();
            }
            catch (Exception e)
            {
                // Any failure, such as Camera.open throwing because the camera is in use, is only
                // printed. flashAvailable stays true.
                e.printStackTrace();
            }
        }
    }

    final void turnOffFlash()
    {
        // The guard turns this into a no-op before the flash was opened and after release, so
        // onDestroy and surfaceDestroyed can both call it.
        if (flashAvailable && camera != null)
        {
            cameraParameters = camera.getParameters();
            cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParameters);
            camera.stopPreview();
            camera.release();
            // Cleared after release, so the next turnOnFlash opens a fresh camera.
            camera = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight_test);

        ActionBar ab = getSupportActionBar();
        ab.a(true);
        Intent intent = this.getIntent();
        if (intent != null)
        {
            if (intent != null && intent.getStringExtra("intent_key_titlename") != null)
            {
                ab.a(intent.getStringExtra("intent_key_titlename"));
            }
        }

        this.toggleButton = (ImageButton) this.findViewById(R.id.flashlight_test_imageButton);
        this.toggleButton.setOnClickListener(new FlashlightToggleListener(this));

        this.preview = (SurfaceView) findViewById(R.id.camera_preview);
        this.surfaceHolder = preview.getHolder();
        this.surfaceHolder.addCallback(this);
        Toast.makeText(this.getApplicationContext(), R.string.str_flashlighttest_tips, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        turnOffFlash();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (this.wakeLock != null)
        {
            // The wake lock is created once in onResume and reused; each resume acquires it and
            // each pause releases it.
            this.wakeLock.release();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (this.wakeLock == null)
        {
            PowerManager powermanager = (PowerManager) this.getSystemService(POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running but not the screen.
            this.wakeLock = powermanager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WAKE_LOCK_TAG");
        }
        this.wakeLock.acquire();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // When the preview surface goes away the torch is switched off and the camera released.
        this.turnOffFlash();
    }
}
