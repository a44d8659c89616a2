/*
 * Queries every sensor on a worker thread and builds one row map per sensor with its name, a
 * localized type label, vendor, power and version. The finished list goes to the fragment's
 * handler as message 263.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import com.cydalor.androidinfo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SensorInfoLoader implements Runnable {
  final SensorInfoFragment fragment;

   SensorInfoLoader(SensorInfoFragment fragment) {
      this.fragment = fragment;
   }

   public final void run() {
	   if(!fragment.cancelled) {
		   final Context activity = fragment.getActivity();
		   // Null once the screen is left before the loader starts.
		   if (activity == null) {
			   return;
		   }
		   
			SensorManager sm = (SensorManager) activity
					.getSystemService(Context.SENSOR_SERVICE);
			// TYPE_ALL asks for every sensor, whatever its type.
			List<Sensor> sensors = sm.getSensorList(Sensor.TYPE_ALL);
			// Rows are gathered locally and handed to the UI thread with message 263.
			List<Map> sensorList = new ArrayList<Map>();
			// With no list, the empty rows are still sent, so the handler still runs and closes
			// the loading dialog.
			if(sensors != null) {
				// Logs the number of sensors found.
				Log.d("com.cydalor.androidutil.AndroidInfoUtils", "传感器数目："+ sensors.size());
				for(Sensor sensor : sensors) {
					Map<String,String> map = new HashMap<String,String>();
					map.put("name", sensor.getName());
					// Only the listed types get their own label. Any other type, including ones
					// added in later platform levels, shows the unknown label.
					switch (sensor.getType()) {
					case Sensor.TYPE_ACCELEROMETER:
						map.put("type", activity.getString(R.string.sensors_accelerometer));
						break;
					case Sensor.TYPE_MAGNETIC_FIELD:
						map.put("type", activity.getString(R.string.sensors_magnetic_field));
						break;
					case Sensor.TYPE_ORIENTATION:
						map.put("type", activity.getString(R.string.sensors_orientation));
						break;
					case Sensor.TYPE_GYROSCOPE:
						map.put("type", activity.getString(R.string.sensors_gyroscope));
						break;
					case Sensor.TYPE_LIGHT:
						map.put("type", activity.getString(R.string.sensors_light));
						break;
					case Sensor.TYPE_PRESSURE:
					    map.put("type", activity.getString(R.string.sensors_pressure));
						break;
					case Sensor.TYPE_TEMPERATURE:
						map.put("type", activity.getString(R.string.sensors_temperature));
						break;
					case Sensor.TYPE_PROXIMITY:
						map.put("type", activity.getString(R.string.sensors_proximity));
						break;
					case Sensor.TYPE_GRAVITY:
						map.put("type", activity.getString(R.string.sensors_gravity));
						break;
					case Sensor.TYPE_LINEAR_ACCELERATION:
						map.put("type", activity.getString(R.string.sensors_linear_acceleration));
						break;
					case Sensor.TYPE_ROTATION_VECTOR:
						map.put("type", activity.getString(R.string.sensors_rotation_vector));
						break;
					case Sensor.TYPE_RELATIVE_HUMIDITY:
						map.put("type", activity.getString(R.string.sensors_relative_humidity));
						break;
					case Sensor.TYPE_AMBIENT_TEMPERATURE:
						map.put("type", activity.getString(R.string.sensors_ambient_temperature));
						break;
					default:
						map.put("type", activity.getString(R.string.sensors_unknown));
						break;
					}
					map.put("vendor", sensor.getVendor());
					// Power is the draw in milliamps and version is a plain int. Both become
					// strings because the row map holds only strings.
					map.put("power", sensor.getPower()+"");
					map.put("version", sensor.getVersion()+"");
					
					
					sensorList.add(map);
				}
			}
			// The handler clears the fragment's items and adds these rows, so each load replaces
			// the list rather than extending it.
			fragment.handler.obtainMessage(263, sensorList).sendToTarget();
	   } 
		
   }
}
