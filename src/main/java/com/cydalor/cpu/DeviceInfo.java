/*
 * Gathers device details for display: carrier, root status, RAM and storage, cameras, installed
 * apps and CPU data. Results come back as text, or as maps whose keys are mostly localized
 * resource strings. The class has no fields and no shared state, so the methods can be called in
 * any order. Each method reads platform services or /proc files on its own. The memory and CPU
 * methods pass raw numbers through formatSize and formatFrequency.
 */
package com.cydalor.cpu;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cydalor.androidinfo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public final class DeviceInfo
{

	/**
	 * Divides by 1000 up to three times, moving up one unit each time the value exceeds 999, and
	 * integer division drops the remainder. For example, 1,500,000,000 becomes 1,500,000 Khz, then
	 * 1500 Mhz, then 1 Ghz, giving "1 Ghz", while 999 stays "999 hz".
	 */
	private static String formatFrequency(long freq)
	{
		String unit = "hz";
		if (freq > 999) {// Khz
			unit = "Khz";
			freq /= 1000;
			if (freq > 999) {// Mhz
				unit = "Mhz";
				freq /= 1000;
				if (freq > 999) {// Ghz
					unit = "Ghz";
					freq /= 1000;
				}
			}
		}
		return freq + " " + unit;
	}

	/**
	 * Uses the same stepping with base 1024, truncating at each step, with GB as the top unit. For
	 * example, 3,221,225,472 bytes becomes 3,145,728 KB, then 3072 MB, then 3 GB. Anything under
	 * 1024 keeps unit B.
	 */
	public static String formatSize(long size)
	{
		String unit = "B";
		if (size >= 1024) {// KB
			unit = "KB";
			size /= 1024;
			if (size >= 1024) {// MB
				unit = "MB";
				size /= 1024;
				if (size >= 1024) {
					unit = "GB";// GB
					size /= 1024;
				}
			}
		}
		StringBuffer sb = new StringBuffer();
		// DecimalFormat uses the default locale, so grouping separators can appear: 1023 MB shows
		// as "1,023 MB" in an English locale. The value is whole, so no decimals are printed.
		DecimalFormat format = new DecimalFormat();
		format.setGroupingSize(3);
		sb.append(format.format(size));
		sb.append(" " + unit);
		return sb.toString();
	}

	/**
	 * 获得运营商的名称
	 * @param ctx 上下文对象
	 * @return 运营商名称，无法识别时返回IMSI号
	 */
	public static String getCarrierName(Context ctx)
	{
		String ret = "";

		// IMSI号前面3位460是国家，紧接着后面2位00 运营商代码
		// 中国移动：00 02
		// 中国联通：01
		// 中国电信：03
		TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		String IMSI = telephonyManager.getSubscriberId();
		// getSubscriberId returns null when no subscriber ID is available, and that case yields an
		// empty string.
		if (IMSI == null) {
			ret = "";
		} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ret = ctx.getString(R.string.str_phone_isp_cmcc);
		} else if (IMSI.startsWith("46001")) {
			ret = ctx.getString(R.string.str_phone_isp_cucc);
		} else if (IMSI.startsWith("46003")) {
			ret = ctx.getString(R.string.str_phone_isp_ctcc);
		} else {
			ret = IMSI;
		}
		return ret;
	}

	/**
	 * Fetches the hidden getITelephony method, invokes it on the telephony service, then calls
	 * dial(String) on the object it returns. Every failure is printed and swallowed, so the caller
	 * gets no signal about whether dialing happened.
	 */
	public static void dialPhone(Context ctx, String phoneNumber)
	{
		// 通过反射调用隐藏的ITelephony.dial拨号
		Method getITelephony = null;
		try {
			getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
			// The method is not public, so invoke would throw IllegalAccessException without this
			// call.
			getITelephony.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			Object telephonyObj = getITelephony.invoke(tm, (Object[]) null);
			// dial is looked up on the runtime class of the returned object, because that type is
			// not visible at compile time.
			Method callMethod = telephonyObj.getClass().getDeclaredMethod("dial", new Class[]
			{ String.class });
			callMethod.invoke(telephonyObj, new Object[]
			{ phoneNumber });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// The lookup above failed, or the device has no telephony service.
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when the probe file was absent and createNewFile under /system did not
	 * throw. An existing probe file or an IOException gives false. The file is deleted at once so
	 * the next call finds it absent again.
	 */
	public static boolean isRooted()
	{
		// 能在/system下创建文件则认为已root
		boolean isRoot = false;
		try {
			final File file = new File("/system/androidinforoottest");
			if (!file.exists()) {
				file.createNewFile();
				file.delete();
				isRoot = true;
			}
		} catch (IOException e) {}
		return isRoot;
	}

	/**
	 * 获得内存信息（RAM、ROM、SD）
	 * @param ctx 上下文对象
	 * @return Map对象包含三个键值：str_mem_raminfo、str_mem_rominfo、str_mem_sdinfo
	 */
	public static Map getMemoryInfo(Context ctx)
	{
		// Each of the three sections is built in its own StringBuffer and stored under a localized
		// key. On a normal return the map holds all three keys, even if a section is empty.
		Map mapData = new HashMap();
		StringBuffer sb = new StringBuffer();
		// RAM总内存
		try {
			long total = 0;
			final File file = new File("/proc/meminfo");
			InputStream in = new FileInputStream(file);
			Properties p = new Properties();
			// Properties reads a line like "MemTotal:   2048000 kB" as key MemTotal and value
			// "2048000 kB". Cutting the value at the first space leaves "2048000", and dividing by
			// 1024 prints "2000 MB".
			p.load(in);
			Object obj = p.get("MemTotal");
			String memTotal = obj + "";
			memTotal = memTotal.substring(0, memTotal.indexOf(" "));
			total = Long.parseLong(memTotal);
			sb.append(ctx.getString(R.string.str_mem_total) + ": ");
			sb.append((total / 1024) + " MB\n");
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// RAM可用内存
		final ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		// availMem is in bytes, so it goes through formatSize, unlike the total above, which is
		// printed in whole MB.
		activityManager.getMemoryInfo(memoryInfo);
		sb.append(ctx.getString(R.string.str_mem_avail) + ": ");
		sb.append(formatSize(memoryInfo.availMem) + "\n");
		mapData.put(ctx.getString(R.string.str_mem_raminfo), sb.toString());

		// ROM
		File path = Environment.getDataDirectory();
		// Block count times block size gives bytes for the data partition. The product is a long,
		// so large partitions do not overflow int.
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		long blockCount = stat.getBlockCount();
		long availableSize = availableBlocks * blockSize;// 可用空间
		long totalSize = blockCount * blockSize;// 总空间
		// ROM总空间
		sb = new StringBuffer();
		sb.append(ctx.getString(R.string.str_mem_total) + ": ");
		sb.append(formatSize(totalSize));
		// ROM可用空间
		sb.append("\n" + ctx.getString(R.string.str_mem_avail) + ": ");
		sb.append(formatSize(availableSize) + "\n");
		mapData.put(ctx.getString(R.string.str_mem_rominfo), sb.toString());

		// SD
		sb = new StringBuffer();
		// SD figures are added only when external storage is mounted. Otherwise an empty string is
		// stored under the SD key.
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			path = Environment.getExternalStorageDirectory();
			stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			blockCount = stat.getBlockCount();
			availableBlocks = stat.getAvailableBlocks();
			sb = new StringBuffer();
			// SD卡总空间
			sb.append(ctx.getString(R.string.str_mem_total) + ": ");
			sb.append(formatSize(blockCount * blockSize));
			// SD卡可用空间
			sb.append("\n" + ctx.getString(R.string.str_mem_avail) + ": ");
			sb.append(formatSize(blockSize * availableBlocks));
		}
		mapData.put(ctx.getString(R.string.str_mem_sdinfo), sb.toString());

		return mapData;
	}

	/**
	 * 获取camera信息包含前置、后置。
	 * @param ctx 上下文对象
	 * @return Map对象包含两个键值：str_camera_facing_front、str_camera_facing_back
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static Map getCameraInfo(Context ctx)
	{
		// With this default of 1, only camera 0 is tried when the version is below Gingerbread or
		// counting fails.
		int numberOfCameras = 1;
		// 获得摄像头数量
		try {
			// Android版本≥2.3时,传入相应的ID，才能打开那个摄像头
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				numberOfCameras = Camera.getNumberOfCameras();
			}
		} catch (Exception e) {
			Log.d("com.cydalor.androidutil.AndroidInfoUtils", "获取摄像头数目有错误", e);
		}

		Map mapData = new HashMap();
		// Each camera is opened, its parameters are written into one text block, and then it is
		// released. The block is filed under front or back by facing, so when two cameras share a
		// facing, the higher index overwrites the lower one.
		for (int i = 0; i < numberOfCameras; i++) {
			Camera camera;
			try {
				camera = Camera.open(i);
			} catch (RuntimeException e) {
				// A camera that another app holds cannot be opened, so it is left out.
				continue;
			}
			Camera.Parameters params = camera.getParameters();
			StringBuffer buffer = new StringBuffer();
			List<Camera.Size> sizeList = params.getSupportedPictureSizes();
			if (sizeList != null) {
				int maxPixel = 0;
				buffer.append("\n" + ctx.getString(R.string.str_camera_supportedpicturesizes) + ": ");
				for (Camera.Size size : sizeList) {
					buffer.append(size.width + "x" + size.height + ";");
					// Keeps the largest width times height. For example, sizes 640x480 and
					// 4000x3000 give 307200 and 12000000, so maxPixel ends as 12000000.
					int currPixels = size.width * size.height;
					if (currPixels > maxPixel) {
						maxPixel = currPixels;
					}
				}
				buffer.append("\n" + ctx.getString(R.string.str_camera_maxpixel) + ": " + maxPixel);
			}

			List<String> stringList = params.getSupportedColorEffects();
			if (stringList != null) {
				buffer.append("\n" + ctx.getString(R.string.str_camera_supportedcoloreffects) + ": ");
				for (String str : stringList) {
					buffer.append(str + ";");
				}
			}
			stringList = params.getSupportedFlashModes();
			if (stringList != null) {
				buffer.append("\n" + ctx.getString(R.string.str_camera_supportedflashmodes) + ": ");
				for (String str : stringList) {
					buffer.append(str + ";");
				}
			}

			stringList = params.getSupportedFocusModes();
			if (stringList != null) {
				buffer.append("\n" + ctx.getString(R.string.str_camera_supportedfocusmodes) + ": ");
				for (String str : stringList) {
					buffer.append(str + ";");
				}
			}

			if (params.isZoomSupported()) {
				buffer.append("\n" + ctx.getString(R.string.str_camera_iszoomsupported) + ": ");
				// Zoom ratios are in hundredths, so 100 means 1x and 250 means 2.5x. The label
				// appears only when zoom is supported.
				List<Integer> integerList = params.getZoomRatios();
				if (integerList != null) {
					for (Integer ratio : integerList) {
						buffer.append(ratio + ";");
					}
				}
			}

			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				mapData.put(ctx.getString(R.string.str_camera_facing_front), buffer.toString());
			} else {
				mapData.put(ctx.getString(R.string.str_camera_facing_back), buffer.toString());
			}

			// Releasing frees the camera for other apps and for the next Camera.open in this loop.
			camera.release();
		}
		return mapData;
	}

	/**
	 * Keeps packages with FLAG_SYSTEM set and turns each into a map with keys appname,
	 * packagename, apppath and icon. The icon value is a Drawable, so the map holds mixed value
	 * types.
	 */
	public static List getSystemApps(Context ctx)
	{
		PackageManager packageManager = ctx.getPackageManager();
		List<PackageInfo> listPackageInfo = packageManager.getInstalledPackages(0);
		List listAppData = new ArrayList();
		for (PackageInfo packageInfo : listPackageInfo) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
				Map mapApp = new HashMap();
				mapApp.put("appname", (String) packageManager.getApplicationLabel(appInfo));
				mapApp.put("packagename", packageInfo.packageName);
				mapApp.put("apppath", appInfo.sourceDir);
				mapApp.put("icon", appInfo.loadIcon(packageManager));
				listAppData.add(mapApp);
			}
		}
		return listAppData;
	}

	public static List getUserApps(Context ctx)
	{
		PackageManager packageManager = ctx.getPackageManager();
		List<PackageInfo> listPackageInfo = packageManager.getInstalledPackages(0);
		List listAppData = new ArrayList();
		for (PackageInfo packageInfo : listPackageInfo) {
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// This test is the exact complement of the one in getSystemApps. FLAG_SYSTEM is a
			// single bit, so the masked value is either zero or that bit, and the two lists split
			// the installed packages with no overlap.
			if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				Map mapApp = new HashMap();
				mapApp.put("appname", (String) packageManager.getApplicationLabel(appInfo));
				mapApp.put("packagename", packageInfo.packageName);
				mapApp.put("apppath", appInfo.sourceDir);
				mapApp.put("icon", appInfo.loadIcon(packageManager));
				listAppData.add(mapApp);
			}
		}
		return listAppData;
	}

	/**
	 * 获得CPU信息
	 * @param ctx 上下文对象
	 * @return Map对象包含键值：cpu_model、cpu_curr_freq、cpu_min_freq、cpu_max_freq、cpu_cores，可能还有BogoMips
	 */
	public static Map getCpuInfo(Context ctx)
	{
		// Model and BogoMips come from /proc/cpuinfo. The three frequencies and the core count
		// come from CpuInfo. Any value that cannot be found is stored as the localized unknown
		// string, except BogoMips, which is simply left out.
		Map mapData = new HashMap();
		try {
			final File file = new File("/proc/cpuinfo");
			InputStream in = new FileInputStream(file);
			Properties p = new Properties();
			p.load(in);
			// A line like "Processor : ARMv7" parses as key and value, and the lowercase key is
			// the fallback. For a repeated key, Properties keeps the last occurrence.
			Object obj = p.get("Processor");

			// 获取CPU型号
			if (obj == null || "".equals(obj)) {
				obj = p.get("processor");
			}
			if (obj != null && !"".equals(obj)) {
				mapData.put(ctx.getString(R.string.str_cpu_model), obj);
			} else {
				mapData.put(ctx.getString(R.string.str_cpu_model), ctx.getString(R.string.str_cpu_unknown));
			}
			// 获取CPU的BogoMIPS值
			obj = p.get("BogoMips");
			// BogoMips is spelled two ways across devices. The entry is added only when one
			// spelling has a non-empty value.
			if (obj == null || "".equals(obj)) {
				obj = p.get("BogoMIPS");
			}
			if (obj != null && !"".equals(obj)) {
				mapData.put("BogoMips", obj);
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// CPU当前频率
		int freq = CpuInfo.getCurCpuFreq();
		if (freq > 0) {
			// The value is multiplied by 1000L, a long, so it cannot overflow int. For example,
			// 1500000 becomes 1,500,000,000 and prints "1 Ghz". Zero or negative values are
			// reported as unknown.
			mapData.put(ctx.getString(R.string.str_cpu_curr_freq), formatFrequency(freq * 1000L));
		} else {
			mapData.put(ctx.getString(R.string.str_cpu_curr_freq), ctx.getString(R.string.str_cpu_unknown));
		}
		// CPU最大频率
		freq = CpuInfo.getMaxCpuFreq();
		if (freq > 0) {
			mapData.put(ctx.getString(R.string.str_cpu_max_freq), formatFrequency(freq * 1000L));
		} else {
			mapData.put(ctx.getString(R.string.str_cpu_max_freq), ctx.getString(R.string.str_cpu_unknown));
		}
		// CPU最小频率
		freq = CpuInfo.getMinCpuFreq();
		if (freq > 0) {
			mapData.put(ctx.getString(R.string.str_cpu_min_freq), formatFrequency(freq * 1000L));
		} else {
			mapData.put(ctx.getString(R.string.str_cpu_min_freq), ctx.getString(R.string.str_cpu_unknown));
		}
		// CPU核心数量
		int cores = CpuInfo.getCpuCount();
		// The core count is stored as a string with a leading space, unlike the other numeric
		// values.
		mapData.put(ctx.getString(R.string.str_cpu_cores), " " + cores);
		return mapData;
	}
}
