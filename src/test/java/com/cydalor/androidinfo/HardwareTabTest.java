/*
 * Robolectric tests of the eight hardware tiles: 0 phone, 1 memory, 2 network, 3 display, 4
 * camera, 5 CPU, 6 sensors, 7 battery. Each test first seeds the matching system service shadows
 * and then opens the tile through open(). That method checks the action bar title and passes
 * control to rows(), which waits for the list and flattens each row into its texts joined by "|".
 * The field screen keeps the current controller, so later steps such as new battery broadcasts or
 * a pause act on the screen last opened.
 */
package com.cydalor.androidinfo;

import static android.os.BatteryManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Each hardware tile opens its screen under the tile's text and fills it with rows. */
@RunWith(RobolectricTestRunner.class)
public class HardwareTabTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and by the loader test; rows() and the battery steps always read the screen
     * stored most recently.
     */
    private ActivityController<MainMenuActivity> screen;

    /** Taps the tile, opens the screen it starts, checks the title and returns the rows shown. */
    private List<String> open(int tile)
    {
        AndroidInfoActivity main = TestUtil.startMain(null);
        screen = Robolectric.buildActivity(MainMenuActivity.class, TestUtil.clickTile(main, R.id.hardware_list, tile));
        screen.setup();
        // The action bar title must equal the "text" of the tapped tile in hardwareItems.
        assertEquals(main.hardwareItems.get(tile).get("text"), screen.get().getActionBar().getTitle());
        return rows();
    }

    /** Waits for rows and the closed loading dialog; each row is its texts joined by "|". */
    private List<String> rows()
    {
        final ListView list = (ListView) screen.get().findViewById(R.id.info_listView);
        TestUtil.waitFor(() -> list.getAdapter().getCount() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // getView with no convertView inflates a new row. Every child must be a TextView, and
            // a two-column row reads, for example, "Model|robolectric".
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            String text = "";
            for (int j = 0; j < row.getChildCount(); j++)
            {
                text += (j > 0 ? "|" : "") + ((TextView) row.getChildAt(j)).getText();
            }
            rows.add(text);
        }
        return rows;
    }

    @Test
    public void phone()
    {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSubscriberId("460011234567890");
        shadowOf(tm).setDeviceId("356938035643809");
        // Moves the main looper clock forward 3725 s, which is 1 h 2 min 5 s, so the uptime row
        // reads "1h 2min" and the seconds are dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725));
        List<String> rows = open(0);
        // The phone screen must list 17 rows; only five of them are checked by value.
        assertEquals(17, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("Carrier|中国联通", "IMEI|356938035643809", "Uptime|1h 2min",
                "SDK version|35", "Model|robolectric")));
    }

    @Test
    public void memory()
    {
        // ShadowStatFs uses 4096-byte blocks: 2^20 blocks give 4 GB in total and 512 free blocks
        // give 2 MB. The SD card's 2^19 and 256 blocks give 2 GB and 1 MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 0, 512);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 19, 0, 256);
        ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
        // 3 << 30 bytes is shown as "Available: 3 GB" in the RAM row, the third of the three rows.
        ram.availMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(ram);
        List<String> rows = open(1);
        assertEquals(3, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("ROM|Total: 4 GB\nAvailable: 2 MB\n",
                "SD card|Total: 2 GB\nAvailable: 1 MB")));
        assertTrue(rows.toString().contains("Available: 3 GB\n"));
    }

    @Test
    public void network() throws Exception
    {
        WifiInfo wi = ShadowWifiInfo.newInstance();
        shadowOf(wi).setMacAddress("0a:1b:2c:3d:4e:5f");
        // The regex accepts any status word that starts with a capital letter, followed by the
        // seeded MAC and the address 192.168.1.20.
        shadowOf(wi).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, (byte) 168, 1, 20 }));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wi);
        List<String> rows = open(2);
        assertEquals(2, rows.size());
        assertTrue(rows.toString().matches("(?s).*WIFI\\|Status: [A-Z].*\nMAC: 0a:1b:2c:3d:4e:5f\nIP: 192.168.1.20.*"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void display()
    {
        List<String> rows = open(3);
        assertEquals(8, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("Width (pixels)|720", "Height (pixels)|1280", "Density|2.0",
                "Density (dpi)|320", "Scaled density|2.0", "Refresh rate|60.0")));
    }

    /**
     * The shared tail of every camera row; "Most pixels" is 800 * 600 = 480000, the largest size
     * listed.
     */
    private static final String CAMERA = "|\nPicture sizes: 320x240;640x480;800x600;\nMost pixels: 480000"
            + "\nFlash modes: auto;on;off;\nFocus modes: auto;";

    /** Camera 0 faces back, camera 1 front. */
    private static void cameras()
    {
        for (int i = 0; i < 2; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Facing 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT, which gives the back
            // and front labels.
            info.facing = i;
            ShadowCamera.addCameraInfo(i, info);
        }
    }

    @Test
    public void camera()
    {
        cameras();
        // The rows are compared as sets because their order is not asserted.
        assertEquals(new HashSet<String>(Arrays.asList("Back camera" + CAMERA, "Front camera" + CAMERA)),
                new HashSet<String>(open(4)));
    }

    /** Another app holds camera 0, so opening it fails as on a device; the others open as the host opens them. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera
    {
        @Implementation
        protected static Camera open(int id)
        {
            // Only camera 0 fails; every other id goes to ShadowCamera.open.
            if (id == 0)
            {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void cameraHeldByAnotherAppIsLeftOut()
    {
        cameras();
        // The back camera's row is left out, and the list holds only the front camera.
        assertEquals(Arrays.asList("Front camera" + CAMERA), open(4));
    }

    @Test
    public void cpu()
    {
        String rows = open(5).toString();
        // Only the labels are checked; "Cores| " also requires the value to start with a space.
        for (String t : new String[] { "Model|", "Current frequency|", "Maximum frequency|", "Minimum frequency|", "Cores| " })
        {
            assertTrue(t, rows.contains(t));
        }
    }

    @Test
    public void sensorsShowAllFiveFieldsAndTypeLabels()
    {
        String[] labels = { "Accelerometer", "Magnetic field", "Orientation", "Gyroscope", "Light", "Pressure",
                "Temperature", "Proximity", "Gravity", "Linear acceleration", "Rotation vector", "Relative humidity",
                "Ambient temperature", "Unknown" };
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Types 1 to 13 are passed as they are and match the labels in order; type 14 becomes
        // TYPE_STEP_COUNTER, which must be shown as "Unknown". For t = 3 the expected row is
        // "S3|Orientation|V3|1.5|3", since power is 3 / 2f.
        for (int t = 1; t <= 14; t++)
        {
            Sensor s = ShadowSensor.newInstance(t == 14 ? Sensor.TYPE_STEP_COUNTER : t);
            shadowOf(s).setName("S" + t);
            // Vendor, power and version are written straight into the sensor's private fields by
            // reflection.
            ReflectionHelpers.setField(s, "mVendor", "V" + t);
            ReflectionHelpers.setField(s, "mPower", t / 2f);
            ReflectionHelpers.setField(s, "mVersion", t);
            shadowOf(sm).addSensor(s);
        }
        List<String> rows = open(6);
        assertEquals(14, rows.size());
        for (int t = 1; t <= 14; t++)
        {
            assertTrue(rows.contains("S" + t + "|" + labels[t - 1] + "|V" + t + "|" + t / 2f + "|" + t));
        }
    }

    /** Shown rows change only when the main thread takes the loader's rows; a loader left after the screen stops quietly. */
    @Test
    public void loadersHandRowsToTheMainThreadAndStopOnceTheScreenIsGone() throws Exception
    {
        cameras();
        // Two cameras and a light sensor give the camera and sensor screens at least one row,
        // which rows() needs before it returns.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        AndroidInfoActivity main = TestUtil.startMain(null);
        for (int tile = 0; tile < 7; tile++)
        {
            screen = Robolectric.buildActivity(MainMenuActivity.class, TestUtil.clickTile(main, R.id.hardware_list, tile)).setup();
            rows();
            Fragment f = screen.get().getSupportFragmentManager().findFragmentById(R.id.content_framelayout);
            Runnable loader = null;
            // The loader is taken as a Runnable field of the fragment; if there are several such
            // fields, the last one found is used.
            for (Field field : f.getClass().getDeclaredFields())
            {
                if (field.getType() == Runnable.class)
                {
                    field.setAccessible(true);
                    loader = (Runnable) field.get(f);
                }
            }
            Adapter shown = ((ListView) screen.get().findViewById(R.id.info_listView)).getAdapter();
            Object first = shown.getItem(0);
            // Running the loader on the test thread must leave the adapter's first item unchanged
            // until the main looper runs; after that, item 0 must be a new object.
            loader.run();
            assertSame(first, shown.getItem(0));
            shadowOf(Looper.getMainLooper()).idle();
            assertNotSame(first, shown.getItem(0));
            screen.destroy();
            // After destroy, running the loader again must complete without throwing.
            loader.run();
        }
    }

    private Intent battery(int health, int plugged, boolean present, int status)
    {
        // Level 87, temperature 250 in tenths of a degree shown as 25.0, and voltage 4200 mV stay
        // fixed; only health, plugged, present and status vary.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_HEALTH, health).putExtra(EXTRA_LEVEL, 87)
                .putExtra(EXTRA_PLUGGED, plugged).putExtra(EXTRA_PRESENT, present).putExtra(EXTRA_STATUS, status)
                .putExtra(EXTRA_TECHNOLOGY, "Li-ion").putExtra(EXTRA_TEMPERATURE, 250).putExtra(EXTRA_VOLTAGE, 4200);
    }

    @Test
    public void batteryRowsAndValueMappings()
    {
        // Sent as a sticky broadcast before the screen opens, so the receiver gets the current
        // state when it registers.
        app.sendStickyBroadcast(battery(BATTERY_HEALTH_GOOD, BATTERY_PLUGGED_USB, true, BATTERY_STATUS_CHARGING));
        assertEquals(Arrays.asList("Health|Good", "Level|87  %", "Plugged|USB", "Present|Yes", "Status|Charging",
                "Technology|Li-ion", "Temperature|25.0 \u2103", "Voltage|4200 mV"), open(7));
        // Each entry holds health, plugged and status; plugged 0 must map to an empty text.
        int[][] in = { { BATTERY_HEALTH_COLD, BATTERY_PLUGGED_AC, BATTERY_STATUS_DISCHARGING },
                { BATTERY_HEALTH_DEAD, BATTERY_PLUGGED_WIRELESS, BATTERY_STATUS_FULL },
                { BATTERY_HEALTH_OVERHEAT, 0, BATTERY_STATUS_NOT_CHARGING },
                { BATTERY_HEALTH_OVER_VOLTAGE, 0, BATTERY_STATUS_UNKNOWN },
                { BATTERY_HEALTH_UNKNOWN, 0, BATTERY_STATUS_UNKNOWN },
                { BATTERY_HEALTH_UNSPECIFIED_FAILURE, 0, BATTERY_STATUS_UNKNOWN } };
        String[][] out = { { "Cold", "AC", "Discharging" }, { "Dead", "Wireless", "Full" },
                { "Overheat", "", "Not charging" }, { "Over voltage", "", "Unknown" }, { "Unknown", "", "Unknown" },
                { "Unspecified failure", "", "Unknown" } };
        for (int i = 0; i < in.length; i++)
        {
            // The screen is still open, so each new sticky broadcast must update it. Rows 0, 2, 3
            // and 4 are health, plugged, present and status.
            app.sendStickyBroadcast(battery(in[i][0], in[i][1], false, in[i][2]));
            List<String> rows = rows();
            assertEquals(Arrays.asList("Health|" + out[i][0], "Plugged|" + out[i][1], "Present|No", "Status|" + out[i][2]),
                    Arrays.asList(rows.get(0), rows.get(2), rows.get(3), rows.get(4)));
        }
        // After a pause, no receiver for ACTION_BATTERY_CHANGED may remain registered.
        screen.pause();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
    }
}
