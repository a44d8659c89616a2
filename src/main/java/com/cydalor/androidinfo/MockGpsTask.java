/*
 * Replays a list of "latitude,longitude,altitude" strings as GPS test-provider fixes on a
 * background thread, about one every 200 ms. The activity's index field is the resume point: a run
 * skips the entries before it, and each published progress value is written back to index on the
 * UI thread. The activity's cancel flag, checked before each entry, ends the run, and so does an
 * interrupt of the worker.
 */
package com.cydalor.androidinfo;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

final class MockGpsTask extends AsyncTask {
   final MockGPSActivity activity;

   /**
    * Counts the entries handled in this run, skipped ones included, so it equals the array
    * position being processed.
    */
   public Integer progress = Integer.valueOf(0);

   MockGpsTask(MockGPSActivity activity) {
      this.activity = activity;
   }

   private Void mockLocations(String... locations) {
      int i = locations.length;

      for (int j = 0; j < i; ++j) {
         if (activity.cancel) {
            break;
         }

         // skip entries already sent in an earlier run
         if (this.progress.intValue() < activity.index.intValue()) {
            this.progress = Integer.valueOf(this.progress.intValue() + 1);
         } else {
            // Published before sending, so index names the entry in flight. With
            // index 3, a new run skips entries 0 to 2 and resends entry 3.
            this.publishProgress(new Integer[]{this.progress});
            String line = locations[j];
            Double latitude = null;
            Double longitude = null;
            Double altitude = null;

            try {
               // An entry with fewer than three fields or a non-numeric field, such as "1.5,2.5",
               // throws here and is skipped, with progress still advanced. A null entry ends the
               // whole run instead.
               String[] fields = line.split(",");
               latitude = Double.valueOf(fields[0]);
               longitude = Double.valueOf(fields[1]);
               altitude = Double.valueOf(fields[2]);
            } catch (NullPointerException e) {
               return null;
            } catch (Exception e) {
               this.progress = Integer.valueOf(this.progress.intValue() + 1);
               continue;
            }

            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude.doubleValue());
            location.setLongitude(longitude.doubleValue());
            location.setAltitude(altitude.doubleValue());
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            location.setAccuracy(1f);
            Log.d("GpsMockProvider", location.toString());

            try {
               ((LocationManager)activity.getSystemService(Context.LOCATION_SERVICE)).setTestProviderLocation(LocationManager.GPS_PROVIDER, location);
               // The sleep paces the fixes. An interrupt during the sleep or right after it ends
               // the run.
               Thread.sleep(200L);
               if (Thread.currentThread().isInterrupted()) {
                  throw new InterruptedException("");
               }
            } catch (InterruptedException e) {
               return null;
            }

            this.progress = Integer.valueOf(this.progress.intValue() + 1);
         }
      }

      return null;

   }

   protected final Object doInBackground(Object... params) {
      // The cast needs the argument array to be a String[] at run time, as when a single String[]
      // is passed to execute.
      return this.mockLocations((String[]) params);
   }

   protected final void onProgressUpdate(Object... values) {
      Integer progress[] = (Integer[]) values;
      Log.d("GpsMockProvider", "onProgressUpdate():" + progress[0]);
      activity.index = progress[0];
   }

}
