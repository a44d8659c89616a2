/*
 * Robolectric tests of the GPS test screen and the mock GPS screen. @Config installs Locations as
 * the LocationManager shadow for every test; it records the status listener, a settable satellite
 * count, the active test provider name and every location sent through a test provider, and
 * locations() reaches it through the application's location service. The GPS screen is opened by
 * tapping tile 7 of the test utils grid and passing the intent to MainMenuActivity. The tests then
 * push locations, status events, menu items and MockGpsTask runs, and check TextView contents
 * together with the recorded shadow state.
 */
package com.cydalor.androidinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsTest.Locations.class)
public class GpsTest
{
    /** The SDK 19 GpsStatus listener and test provider APIs (sdk 35's shadow refuses or lacks them). */
    @Implements(LocationManager.class)
    public static class Locations extends ShadowLocationManager
    {
        /**
         * The last listener passed to addGpsStatusListener; the tests call it directly to raise
         * satellite status events.
         */
        GpsStatus.Listener gpsListener;
        /**
         * The number of satellites getGpsStatus reports, 0 until a test sets it.
         */
        int satellites;
        /**
         * The name passed to the latest addTestProvider, set back to null by removeTestProvider;
         * the mock GPS tests read null as meaning that no test provider is active.
         */
        String testProvider;
        /**
         * Every location that passed the host's checks in setTestProviderLocation, kept in sending
         * order.
         */
        final List<Location> sent = new ArrayList<Location>();

        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener l)
        {
            gpsListener = l;
            return true;
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus s)
        {
            // The GpsStatus argument is ignored and a new status is built with one GPS entry per
            // satellite, ids 1 to satellites, so satellites = 3 yields three entries.
            GnssStatus.Builder b = new GnssStatus.Builder();
            for (int i = 1; i <= satellites; i++)
            {
                b.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
            }
            return GpsStatus.create(b.build(), 0);
        }

        /** The host's own test-provider methods, with their checks. */
        @ForType(LocationManager.class)
        interface Host
        {
            @Direct
            void addTestProvider(String p, boolean a, boolean b, boolean c, boolean d, boolean e, boolean f,
                    boolean g, int power, int accuracy);

            @Direct
            void setTestProviderEnabled(String p, boolean on);

            @Direct
            void setTestProviderLocation(String p, Location l);

            @Direct
            void removeTestProvider(String p);
        }

        @RealObject
        LocationManager real;

        private Host host()
        {
            // With @Direct, reflector calls the real LocationManager method and skips this shadow,
            // so the host's own argument checks still run.
            return reflector(Host.class, real);
        }

        @Implementation
        protected void addTestProvider(String p, boolean a, boolean b, boolean c, boolean d, boolean e, boolean f,
                boolean g, int power, int accuracy)
        {
            // The host is called first, so if it throws, testProvider is not recorded.
            host().addTestProvider(p, a, b, c, d, e, f, g, power, accuracy);
            testProvider = p;
        }

        @Implementation
        protected void setTestProviderEnabled(String p, boolean on)
        {
            host().setTestProviderEnabled(p, on);
            // Enables the provider in this shadow's own state as well as through the host.
            setProviderEnabled(p, on);
        }

        /** Delivers the fix to the listeners, which the host does not, once its own checks pass. */
        @Implementation
        protected void setTestProviderLocation(String p, Location l)
        {
            // If the host call throws, the location is neither recorded in sent nor delivered.
            host().setTestProviderLocation(p, l);
            sent.add(l);
            simulateLocation(l);
        }

        @Implementation
        protected void removeTestProvider(String p)
        {
            host().removeTestProvider(p);
            // Clears testProvider and disables the provider in this shadow, which the mock GPS
            // tests check on leaving the screen.
            testProvider = null;
            setProviderEnabled(p, false);
        }
    }

    private static Locations locations()
    {
        // Shadow.extract returns the Locations instance because @Config installs it as the shadow
        // of LocationManager.
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    private static Location fix(double lat, double lon)
    {
        // Altitude is left at 0, and the timestamp is the current time; the mock screen later
        // shows such a location as altitude:0.0.
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static ActivityController<MainMenuActivity> openGps()
    {
        // Tile 7 of the test utils grid opens the GPS screen; its intent is used to build a
        // separate MainMenuActivity.
        Intent intent = TestUtil.clickTile(TestUtil.startMain(null), R.id.testutils_list, 7);
        return Robolectric.buildActivity(MainMenuActivity.class, intent).setup();
    }

    private static String text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void gpsTileShowsFixesSatellitesSettingsMenuAndMockGps()
    {
        Locations locations = locations();
        // The last known location is set before the screen opens, so the first text already shows
        // its longitude, 2.0.
        locations.setLastKnownLocation("gps", fix(1, 2));
        ActivityController<MainMenuActivity> c = openGps();
        MainMenuActivity a = c.get();
        String lon = a.getString(R.string.str_gps_lon) + ":";
        assertTrue(text(a, R.id.gps_test_result_textView).contains(lon + "2.0\n"));

        // back from another screen, such as the location settings
        c.pause().resume();
        // After pause and resume the screen must still get updates: the simulated location shows
        // its longitude, 4.0, once the main looper has run.
        locations.simulateLocation(fix(3, 4));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(a, R.id.gps_test_result_textView).contains(lon + "4.0\n"));
        locations.setLastKnownLocation("gps", fix(5, 6));
        // Clicking the GPS radio button shows the last known location again, now 6.0, without any
        // new update.
        a.findViewById(R.id.location_gps_radio).performClick();
        assertTrue(text(a, R.id.gps_test_result_textView).contains(lon + "6.0\n"));

        // The count is set before the event is raised, so getGpsStatus returns three entries and
        // the count text reads 3.
        locations.satellites = 3;
        locations.gpsListener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        assertEquals("3", text(a, R.id.gps_planet_number_textView));

        // The options menu is built on a RoboMenu and the settings item is dispatched by hand; it
        // must open the system location source settings.
        RoboMenu menu = new RoboMenu(a);
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_setting));
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());

        // The mock button must start MockGPSActivity with str_gps_mock as the
        // "intent_key_titlename" extra.
        a.findViewById(R.id.mock_gps_button).performClick();
        Intent mock = shadowOf(a).getNextStartedActivity();
        assertEquals(MockGPSActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals(a.getString(R.string.str_gps_mock), mock.getStringExtra("intent_key_titlename"));
    }

    @Test
    public void gpsScreenClosesWithoutGpsProvider()
    {
        // With no "gps" provider, the screen must finish during setup and show the not-found
        // toast.
        locations().removeProvider("gps");
        MainMenuActivity a = openGps().get();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.str_gps_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mockGpsReplaysTrackResumesAndStopsOnLeaving()
    {
        Locations locations = locations();
        // With the GPS provider disabled, the mock screen adds a "gps" test provider and replays
        // its track: 12 locations, so the text ends on index 11.
        locations.setProviderEnabled("gps", false);
        MainMenuActivity gps = openGps().get();
        gps.findViewById(R.id.mock_gps_button).performClick();
        final ActivityController<MockGPSActivity> c = Robolectric.buildActivity(MockGPSActivity.class,
                shadowOf(gps).getNextStartedActivity()).setup();
        assertEquals("gps", locations.testProvider);
        TestUtil.waitFor(() -> text(c.get(), R.id.text).startsWith("index:11\n"));
        assertEquals("index:11\nlongitude:116.4107\nlatitude:39.9064\naltitude:49.5", text(c.get(), R.id.text));
        assertEquals(12, locations.sent.size());

        // The website button must open ACTION_VIEW with the percent-encoded link asserted below.
        c.get().findViewById(R.id.visit_website_button).performClick();
        Intent web = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://apps.example/%E5%BA%94%E7%94%A8", web.getDataString());

        // After recreate, the new instance must again show index 11 and keep the "gps" test
        // provider registered.
        c.recreate();
        TestUtil.waitFor(() -> text(c.get(), R.id.text).length() > 0);
        assertTrue(text(c.get(), R.id.text).startsWith("index:11\n"));
        assertEquals("gps", locations.testProvider);
        // The home item must remove the test provider (testProvider becomes null) and set cancel
        // on the activity.
        shadowOf(c.get()).clickMenuItem(android.R.id.home);
        assertNull(locations.testProvider);
        assertTrue(c.get().cancel);
    }

    @Test
    public void mockGpsWithGpsOnShowsItsFixesAndReplaysNothing() throws Exception
    {
        Locations locations = locations();
        // With GPS enabled, the mock screen shows the real updates and adds no test provider, so
        // testProvider stays null and sent stays empty.
        ActivityController<MockGPSActivity> c = Robolectric.buildActivity(MockGPSActivity.class).setup();
        MockGPSActivity a = c.get();
        locations.simulateLocation(fix(7, 8));
        // Sleeps 500 ms and then idles the main looper before reading. The helper takes latitude
        // first, so the call (7, 8) shows longitude 8.0 and latitude 7.0 at index 0.
        Thread.sleep(500L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("index:0\nlongitude:8.0\nlatitude:7.0\naltitude:0.0", text(a, R.id.text));
        assertNull(locations.testProvider);
        assertEquals(0, locations.sent.size());
        c.destroy();
        // Once the screen is destroyed, no location requests may remain for "gps".
        assertTrue(locations.getLegacyLocationRequests("gps").isEmpty());
    }

    @Test
    public void mockGpsTaskSkipsMalformedLinesStopsAndResumes()
    {
        // get() without setup builds the activity without creating it, so the task uses only its
        // fields.
        MockGPSActivity act = Robolectric.buildActivity(MockGPSActivity.class).get();
        Locations locations = locations();
        // The middle line has two fields and a non-number. It is skipped, so two of the three
        // lines are sent, and the second sent latitude is 3.0.
        String[] lines = { "1,1,1", "x,2", "3,3,3" };
        new MockGpsTask(act).doInBackground((Object[]) lines);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, locations.sent.size());
        assertEquals(3.0, locations.sent.get(1).getLatitude(), 0);
        // act.index ends at 2 after the three lines.
        assertEquals(2, act.index.intValue());

        locations.sent.clear();
        // A second run with act.index still at 2 sends only the third line, so the task continues
        // from act.index rather than from the start.
        new MockGpsTask(act).doInBackground((Object[]) lines);
        assertEquals(1, locations.sent.size());
        assertEquals(3.0, locations.sent.get(0).getLatitude(), 0);

        // With cancel set, nothing is sent even after index is reset to 0, and sent still holds
        // the one location from the run before.
        act.cancel = true;
        act.index = 0;
        new MockGpsTask(act).doInBackground((Object[]) lines);
        assertEquals(1, locations.sent.size());
    }
}
