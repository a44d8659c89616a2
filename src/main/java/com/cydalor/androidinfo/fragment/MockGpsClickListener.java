/*
 * Opens MockGPSActivity when the mock GPS button is clicked, passing the localized mock title
 * under the extra key intent_key_titlename. The fragment does not handle the result for request
 * code 0.
 */
package com.cydalor.androidinfo.fragment;

import android.content.Intent;
import android.view.View;

import com.cydalor.androidinfo.MockGPSActivity;
import com.cydalor.androidinfo.R;

final class MockGpsClickListener
    implements android.view.View.OnClickListener
{

    MockGpsClickListener(GpsFragment fragment)
    {
        this.gpsFragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(gpsFragment.getActivity(), MockGPSActivity.class);
        intent.putExtra("intent_key_titlename", gpsFragment.getString(R.string.str_gps_mock));
        gpsFragment.startActivityForResult(intent, 0);
    }

    final GpsFragment gpsFragment;

}
