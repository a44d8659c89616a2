/*
 * Hosts a drawer holding an expandable menu of three groups; each child row is matched by its
 * position to a fragment, a system settings screen, a test activity, a media pick or a phone call.
 * Menu texts come from resource arrays in onCreate, and icon ids are fixed in fields.
 * MainMenuAdapter is built with this activity, which exposes both as package-visible fields.
 * Fragments replace the content frame and close the drawer. Media pick results go to
 * AndroidInfoActivity.playPick. A fragment class name sent by AndroidInfoActivity.openFragment is
 * shown at first creation.
 */
package com.cydalor.androidinfo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.cydalor.androidinfo.fragment.SystemAppListFragment;
import com.cydalor.androidinfo.fragment.UserAppListFragment;
import com.cydalor.androidinfo.fragment.BatteryInfoFragment;
import com.cydalor.androidinfo.fragment.NetworkInfoFragment;
import com.cydalor.androidinfo.fragment.DisplayInfoFragment;
import com.cydalor.androidinfo.fragment.GpsFragment;
import com.cydalor.androidinfo.fragment.CpuInfoFragment;
import com.cydalor.androidinfo.fragment.MemoryInfoFragment;
import com.cydalor.androidinfo.fragment.PhoneInfoListviewFragment;
import com.cydalor.androidinfo.fragment.SensorInfoFragment;
import com.cydalor.androidinfo.fragment.CameraInfoFragment;
import com.cydalor.cpu.DeviceInfo;

public class MainMenuActivity extends BaseActivity implements ExpandableListView.OnChildClickListener
{
    /** Class name of the fragment to show at start, as AndroidInfoActivity.openFragment sends it. */
    static final String EXTRA_FRAGMENT = "intent_key_fragment";

    private DrawerLayout drawerLayout;
    private ExpandableListView menuList;

    String[] mainMenuTexts = null;
    /**
     * Group icons in menu order: hardware, software, tests.
     */
    int[] mainMenuIcons = { R.drawable.ic_tab_hardware, R.drawable.ic_tab_software, R.drawable.ic_tab_testutil };
    String[][] subMenuTexts = null;
    /**
     * Row icons per group. The counts of 8, 5 and 9 match the child cases that onChildClick
     * handles for groups 0, 1 and 2.
     */
    int[][] subMenuIcons = {
            { R.drawable.btn_shortcut_seletor, R.drawable.ic_meminfo, R.drawable.ic_netinfo, R.drawable.ic_displayinfo,
                    R.drawable.ic_camerainfo, R.drawable.ic_cpuinfo, R.drawable.ic_sensorinfo,
                    R.drawable.ic_batteryinfo },
            { R.drawable.ic_sysinstallinfo, R.drawable.ic_userinstallinfo, R.drawable.ic_bluetooth, R.drawable.ic_wifi,
                    R.drawable.ic_othersetting },
            { R.drawable.ic_displaytest, R.drawable.ic_flashlightest, R.drawable.ic_voicetest, R.drawable.ic_cpuinfo,
                    R.drawable.ic_camerainfo, R.drawable.ic_calltest, R.drawable.ic_playertest, R.drawable.ic_gpstest,
                    R.drawable.ic_touchtest } };

    /**
     * Built at field initialisation, before onCreate loads the text arrays, so those arrays are
     * still null at this point.
     */
    private MainMenuAdapter menuAdapter = new MainMenuAdapter(this);

    private void showFragment(Fragment fragment, String menuText)
    {
        // Goes through the overridden setTitle, which writes to the action bar.
        setTitle(menuText);

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is in the content frame, so only one menu screen shows
        // at a time.
        ft.replace(R.id.content_framelayout, fragment);
        ft.commit();

        // menuList is the drawer view, so closing it reveals the new content.
        drawerLayout.closeDrawer(menuList);

        setTitle(menuText);
    }

    private void startActivityWithTitle(Class<?> activity, Object title)
    {
        Intent intent = new Intent(this, activity);
        // Same title rule as in AndroidInfoActivity: null becomes the app name.
        intent.putExtra("intent_key_titlename", title == null ? getString(R.string.app_name) : title.toString());
        startActivity(intent);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        // Positions map directly to actions, and each title is read from subMenuTexts at the same
        // indexes. For example, group 0 child 5 shows CpuInfoFragment titled subMenuTexts[0][5].
        // Reordering a resource array without changing these switches pairs labels with the wrong
        // screens.
        if (groupPosition == 0)
        {
            switch (childPosition)
            {
                case 0:
                    showFragment(new PhoneInfoListviewFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 1:
                    showFragment(new MemoryInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 2:
                    showFragment(new NetworkInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 3:
                    showFragment(new DisplayInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 4:
                    showFragment(new CameraInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 5:
                    showFragment(new CpuInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 6:
                    showFragment(new SensorInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 7:
                    showFragment(new BatteryInfoFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                default:
                    break;
            }
        }
        else if (groupPosition == 1)
        {
            switch (childPosition)
            {
                case 0:
                    showFragment(new SystemAppListFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 1:
                    showFragment(new UserAppListFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 2:
                    try
                    {
                        // Any exception while opening Bluetooth settings shows a toast instead.
                        startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(this, R.string.str_bluethooth_not_found, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    break;
                case 4:
                    startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    break;
                default:
                    break;
            }
        }
        else if (groupPosition == 2)
        {
            switch (childPosition)
            {
                case 0:
                    startActivityWithTitle(DisplayTestActivity.class, subMenuTexts[groupPosition][childPosition]);
                    break;
                case 1:
                    startActivityWithTitle(FlashlightTestActivity.class, subMenuTexts[groupPosition][childPosition]);
                    break;
                case 2:
                    // Request code 1798 is matched by playPick as audio, and the picked file is
                    // then opened for viewing.
                    Intent audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    audioIntent.setType("audio/*");
                    try
                    {
                        startActivityForResult(audioIntent, 1798);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        Toast.makeText(this, R.string.str_audio_not_found, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    startActivityWithTitle(CalculateTestActivity.class, subMenuTexts[groupPosition][childPosition]);
                    break;
                case 4:
                    Intent cameraIntent = new Intent();
                    cameraIntent.setAction("android.media.action.IMAGE_CAPTURE");
                    try
                    {
                        // Request code 1 has no case in playPick, so the capture result is not
                        // acted on. If starting the capture fails, a camera button broadcast is
                        // sent instead.
                        startActivityForResult(cameraIntent, 1);
                    }
                    catch (Exception e)
                    {
                        Intent cameraButton = new Intent();
                        cameraButton.setAction("android.intent.action.CAMERA_BUTTON");
                        this.sendBroadcast(cameraButton);
                    }
                    break;
                case 5:
                    // Three exact carrier names each select their own number; any other name keeps
                    // "114". Calling equals on the literal means a null carrier name also keeps
                    // "114".
                    String carrierName = DeviceInfo.getCarrierName(this);
                    String phoneNumber = "114";
                    if ("中国移动".equals(carrierName))
                    {
                        phoneNumber = "10086";
                    }
                    else if ("中国联通".equals(carrierName))
                    {
                        phoneNumber = "10010";
                    }
                    else if ("中国电信".equals(carrierName))
                    {
                        phoneNumber = "10000";
                    }
                    DeviceInfo.dialPhone(this, phoneNumber);
                    break;
                case 6:
                    try
                    {
                        Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        videoIntent.setType("video/*");
                        // Request code 1797 is matched by playPick as video.
                        startActivityForResult(videoIntent, 1797);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        Toast.makeText(this, R.string.str_video_not_found, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 7:
                    // The one test entry shown as a fragment rather than an activity.
                    showFragment(new GpsFragment(), subMenuTexts[groupPosition][childPosition]);
                    break;
                case 8:
                    startActivityWithTitle(TouchCountActivity.class, subMenuTexts[groupPosition][childPosition]);
                    break;
                default:
                    break;
            }
        }
        // Returning false reports the click as not consumed by this listener.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super first lets the support library route results that fragments requested; playPick
        // then handles codes 1797 and 1798.
        super.onActivityResult(requestCode, resultCode, data);
        AndroidInfoActivity.playPick(this, requestCode, resultCode, data);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);

        // 获得Actionbar
        ActionBar ab = getSupportActionBar();
        ab.b(true);
        // 预加载字符串
        mainMenuTexts = getResources().getStringArray(R.array.main_menu_text_array);
        subMenuTexts = new String[][] { getResources().getStringArray(R.array.hardware_menu_text_array),
                getResources().getStringArray(R.array.software_menu_text_array),
                getResources().getStringArray(R.array.testutils_menu_text_array) };

        drawerLayout = (DrawerLayout) findViewById(R.id.main_container_layout);
        menuList = (ExpandableListView) findViewById(R.id.menu_listview);
        menuList.setAdapter(menuAdapter);
        menuList.setOnChildClickListener(this);

        String fragmentClass = getIntent().getStringExtra(EXTRA_FRAGMENT);
        // Only on first creation. After a recreation the fragment manager restores the previous
        // fragment, and instantiating again would replace it with a fresh instance.
        if (savedInstanceState == null && fragmentClass != null)
        {
            // Fragment.instantiate uses the class's public no-argument constructor, so any
            // fragment opened this way needs one.
            showFragment(Fragment.instantiate(this, fragmentClass), getIntent().getStringExtra("intent_key_titlename"));
        }
    }

    @Override
    public void setTitle(CharSequence title)
    {
        getSupportActionBar().a(title);
    }
}
