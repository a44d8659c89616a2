/*
 * Checks the rules behind DeviceInfo's readings: the carrier name from the subscriber ID prefix,
 * dialling with no telephony service, byte size formatting, and CPU frequency and core readings.
 * The CPU test points the static CpuInfo.cpuDir at a temporary folder tree it builds, and restores
 * the old path afterwards.
 */
package com.cydalor.cpu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the hardware screens rest on: carrier, sizes, CPU readings. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoRulesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void carrierNameFollowsImsiPrefix()
    {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // An unmatched prefix returns the ID itself, and a null ID gives an empty name.
        String[][] cases = { { "460001234", "中国移动" }, { "460021234", "中国移动" }, { "460011234", "中国联通" },
                { "460031234", "中国电信" }, { "310260123", "310260123" }, { null, "" } };
        for (String[] c : cases)
        {
            shadowOf(tm).setSubscriberId(c[0]);
            // The IMSI is the failure message, so a failing case names itself.
            assertEquals(c[0], c[1], DeviceInfo.getCarrierName(ctx));
        }
    }

    @Test
    public void dialWithoutTelephonyServiceFailsQuietly()
    {
        // Robolectric has no "phone" service, as a device without telephony.
        DeviceInfo.dialPhone(ctx, "10086");
    }

    @Test
    public void formatSizeStepsBy1024()
    {
        // 1023 stays in bytes. 1048575 is just under 1 MB and shows as 1,023 KB, so fractions are
        // dropped. 2^41 shows as 2,048 GB, so GB is the largest unit.
        long[] sizes = { 1023, 1024, 1048575, 1L << 20, 3221225472L, 1L << 41 };
        String[] shown = { "1,023 B", "1 KB", "1,023 KB", "1 MB", "3 GB", "2,048 GB" };
        for (int i = 0; i < sizes.length; i++)
        {
            assertEquals(shown[i], DeviceInfo.formatSize(sizes[i]));
        }
    }

    private void write(File dir, String name, String text) throws Exception
    {
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    /** Current, maximum and minimum frequency and cores as getCpuInfo gives them. */
    private String cpu()
    {
        // Raw map keyed by the labels the hardware screen shows.
        Map i = DeviceInfo.getCpuInfo(ctx);
        return i.get("Current frequency") + "/" + i.get("Maximum frequency") + "/" + i.get("Minimum frequency") + "/"
                + i.get("Cores");
    }

    @Test
    public void cpuReadingsPresentAndUnreadable() throws Exception
    {
        // Only cpu0 has frequency files. cpu0, cpu1 and cpu12 count as cores while cpufreq and
        // cpuidle do not, giving 3.
        File freq = tmp.newFolder("cpu0", "cpufreq");
        for (String d : new String[] { "cpu1", "cpu12", "cpufreq", "cpuidle" })
        {
            tmp.newFolder(d);
        }
        write(freq, "scaling_cur_freq", "2400000\n");
        // Whitespace around the value must be ignored.
        write(freq, "cpuinfo_max_freq", " 3000000 \n");
        write(freq, "cpuinfo_min_freq", "300000\n");
        String old = CpuInfo.cpuDir;
        CpuInfo.cpuDir = tmp.getRoot().getPath();
        try
        {
            // 2400000 shows as 2 Ghz, dropping the fraction, and 300000 as 300 Mhz; the core count
            // comes with a leading space.
            assertEquals("2 Ghz/3 Ghz/300 Mhz/ 3", cpu());
            write(freq, "scaling_cur_freq", "n/a\n");
            write(freq, "cpuinfo_max_freq", "");
            new File(freq, "cpuinfo_min_freq").delete();
            // Non-numeric text, an empty file and a missing file all read as Unknown.
            assertEquals("Unknown/Unknown/Unknown/ 3", cpu());
            CpuInfo.cpuDir = new File(tmp.getRoot(), "none").getPath();
            // A missing directory gives 0 cores.
            assertEquals("Unknown/Unknown/Unknown/ 0", cpu());
        }
        finally
        {
            // Restored because the field is static and shared with other tests.
            CpuInfo.cpuDir = old;
        }
    }
}
