/*
 * Reads sysfs under cpuDir. The three frequency getters each parse one number from a cpu0 cpufreq
 * file through readFreq, and getCpuCount counts entries named cpu followed by digits. Nothing is
 * cached, so each call reads the files again.
 */
package com.cydalor.cpu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU frequencies in kHz from cpu0's cpufreq files and the core count from the cpuN entries.
 */
public final class CpuInfo
{
	static String cpuDir = "/sys/devices/system/cpu";

	/**
	 * The number in the given cpufreq file of cpu0, or -1 when it cannot be read.
	 */
	private static int readFreq(String name)
	{
		try {
			BufferedReader reader = new BufferedReader(new FileReader(new File(cpuDir, "cpu0/cpufreq/" + name)));
			try {
				// Only the first line is parsed. An empty file makes readLine return null, and the
				// NullPointerException maps to -1, as a non-numeric value does.
				return Integer.parseInt(reader.readLine().trim());
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return -1;
		} catch (RuntimeException e) {
			return -1;
		}
	}

	public static int getCurCpuFreq()
	{
		return readFreq("scaling_cur_freq");
	}

	public static int getMaxCpuFreq()
	{
		return readFreq("cpuinfo_max_freq");
	}

	public static int getMinCpuFreq()
	{
		return readFreq("cpuinfo_min_freq");
	}

	public static int getCpuCount()
	{
		// list returns null when the directory is missing or unreadable, which gives a count of 0.
		String[] names = new File(cpuDir).list();
		int count = 0;
		if (names != null) {
			for (String name : names) {
				// Entries such as cpufreq or cpuidle fail the pattern; for example, cpu0 to cpu7
				// give 8.
				if (name.matches("cpu[0-9]+")) {
					count++;
				}
			}
		}
		return count;
	}
}
