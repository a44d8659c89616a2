/*
 * Builds a tabbed home screen with three icon grids (hardware, software and test tools) plus an
 * about tab. Each grid is backed by a list of maps and a MenuGridAdapter, and its item clicks go
 * to a dedicated listener object. Loading starts on a background thread with loadTask while a
 * progress dialog shows. The lists, adapters and dialog are package-visible fields, so the helper
 * classes that receive this activity can reach them. Menu entries open either an activity directly
 * or a fragment hosted in MainMenuActivity, and both carry the entry text as a title extra. Media
 * picks that return to this activity or to MainMenuActivity are played through playPick.
 */
package com.cydalor.androidinfo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.cydalor.updater.UpdateChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidInfoActivity extends BaseActivity
{

    private GridView hardwareGrid;
    private GridView softwareGrid;
    private GridView testutilsGrid;
    private TabHost tabHost;
    SharedPreferences preferences = null;
    SharedPreferences.Editor editor = null;
    /**
     * Aliases this activity wherever a Context is passed to adapters, intents and dialogs.
     */
    Context context = this;
    /**
     * Each list holds one map per grid cell with the keys "text" and "image". These match the
     * from-array given to each MenuGridAdapter in onCreate.
     */
    List<Map<String, Object>> hardwareItems = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> softwareItems = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> testutilItems = new ArrayList<Map<String, Object>>();
    SimpleAdapter hardwareAdapter = null;
    SimpleAdapter softwareAdapter = null;
    SimpleAdapter testutilAdapter = null;
    ProgressDialog progressDialog = null;
    AdView adView;

    Handler handler = new MenuDataHandler(this);

    /**
     * Runs on a plain Thread started near the end of onCreate, not on the UI thread.
     */
    private Runnable loadTask = new MenuDataLoader(this);

    /**
     * One listener per grid; each is attached in onCreate to the grid of the same group.
     */
    private AdapterView.OnItemClickListener hardwareClickListener = new HardwareMenuClickListener(this);
    private AdapterView.OnItemClickListener softwareClickListener = new SoftwareMenuClickListener(this);
    private AdapterView.OnItemClickListener testutilClickListener = new TestMenuClickListener(this);

    // Opens the given activity, passing the menu text as its title
    void startActivityWithTitle(Class<?> activityClass, Object title)
    {
        Intent intent = new Intent(context, activityClass);
        // A null title falls back to the app name; otherwise toString is used, so any CharSequence
        // or map value works. DisplayTestActivity and FlashlightTestActivity read this same
        // "intent_key_titlename" extra.
        intent.putExtra("intent_key_titlename", title == null ? getString(R.string.app_name) : title.toString());
        startActivity(intent);
    }

    // Opens a menu entry under its title: an activity directly, a fragment inside MainMenuActivity
    static void openFragment(AndroidInfoActivity activity, Class<?> screenClass, Object title)
    {
        // isAssignableFrom makes the choice. Any Activity subclass is started directly, and
        // anything else is treated as a fragment class. For example, DisplayTestActivity.class is
        // started as itself, while GpsFragment.class reaches MainMenuActivity as the name
        // "com.cydalor.androidinfo.fragment.GpsFragment".
        if (android.app.Activity.class.isAssignableFrom(screenClass))
        {
            activity.startActivityWithTitle(screenClass, title);
        }
        else
        {
            Intent intent = new Intent(activity, MainMenuActivity.class);
            // MainMenuActivity instantiates this class name only when it has no saved state.
            intent.putExtra(MainMenuActivity.EXTRA_FRAGMENT, screenClass.getName());
            intent.putExtra("intent_key_titlename", title == null ? activity.getString(R.string.app_name) : title.toString());
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Delegates so that this activity and MainMenuActivity share one playback path.
        playPick(context, requestCode, resultCode, data);
    }

    // Plays an audio or video pick made from this activity or from MainMenuActivity
    static void playPick(Context context, int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK with a non-null data URI leads to playback; a cancelled pick does
        // nothing.
        if (resultCode == RESULT_OK)
        {
            Uri uri = data.getData();
            if (uri != null)
            {
                String path = uri.toString();
                path = Uri.decode(path);
                Intent intent;
                switch (requestCode)
                {
                    // 1798 is the request code MainMenuActivity uses for its audio pick, and 1797
                    // is its video pick. Any other code, such as 1, matches neither case and
                    // nothing happens.
                    case 1798:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(path), "audio/*");
                        try
                        {
                            context.startActivity(intent);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            // When no installed app can view the file, a long toast is shown
                            // instead of letting the exception escape.
                            Toast.makeText(context, R.string.str_audio_not_found, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1797:
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(path), "video/*");
                        try
                        {
                            context.startActivity(intent);
                        }
                        catch (ActivityNotFoundException ex)
                        {
                            Toast.makeText(context, R.string.str_video_not_found, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_android_info);
        // Shown before the views are built and kept in a field, so other members holding this
        // activity can reach it.
        this.progressDialog = ProgressDialog.show(this.context, null, getString(R.string.str_loading), false);

        tabHost = (TabHost) this.findViewById(R.id.menulist_tabhost);
        // setup() is required before addTab when the TabHost is looked up by id rather than hosted
        // by a TabActivity.
        tabHost.setup();
        adView = (AdView) this.findViewById(R.id.adView);

        hardwareGrid = (GridView) this.findViewById(R.id.hardware_list);
        // A transparent selector removes the default highlight drawn behind a touched grid cell.
        hardwareGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        softwareGrid = (GridView) this.findViewById(R.id.software_list);
        softwareGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        testutilsGrid = (GridView) this.findViewById(R.id.testutils_list);
        testutilsGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The adapter is bound to a still-empty list, so items appear only after the list is
        // filled and the adapter is notified of the change.
        this.hardwareAdapter = new MenuGridAdapter(this, context, hardwareItems, new String[] { "text", "image" },
                new int[] { R.id.gridview_itemText, R.id.gridview_itemImage });
        hardwareGrid.setAdapter(this.hardwareAdapter);
        hardwareGrid.setOnItemClickListener(this.hardwareClickListener);

        this.softwareAdapter = new MenuGridAdapter(this, context, softwareItems, new String[] { "text", "image" },
                new int[] { R.id.gridview_itemText, R.id.gridview_itemImage });
        softwareGrid.setAdapter(this.softwareAdapter);
        softwareGrid.setOnItemClickListener(this.softwareClickListener);

        this.testutilAdapter = new MenuGridAdapter(this, context, testutilItems, new String[] { "text", "image" },
                new int[] { R.id.gridview_itemText, R.id.gridview_itemImage });
        testutilsGrid.setAdapter(this.testutilAdapter);
        testutilsGrid.setOnItemClickListener(this.testutilClickListener);

        // Each tab gets its own inflated indicator view; one view cannot be attached to two tabs
        // because a view may have only one parent.
        View view = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.main_tab, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.maintab_image);
        imageView.setBackgroundResource(R.drawable.ic_tab_hardware);
        TextView text = (TextView) view.findViewById(R.id.maintab_text);
        text.setText(getString(R.string.hardware_group));
        TabSpec hardwaretab = tabHost.newTabSpec("hardware_group");
        hardwaretab.setIndicator(view);
        hardwaretab.setContent(R.id.hardware_list);
        // Tabs are added in a fixed order that sets their indexes: hardware 0, software 1, tests 2
        // and about 3.
        tabHost.addTab(hardwaretab);

        view = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.main_tab, null);
        imageView = (ImageView) view.findViewById(R.id.maintab_image);
        imageView.setBackgroundResource(R.drawable.ic_tab_software);
        text = (TextView) view.findViewById(R.id.maintab_text);
        text.setText(getString(R.string.software_group));
        TabSpec softwaretab = tabHost.newTabSpec("software_group");
        softwaretab.setContent(R.id.software_list);
        softwaretab.setIndicator(view);
        tabHost.addTab(softwaretab);

        view = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.main_tab, null);
        imageView = (ImageView) view.findViewById(R.id.maintab_image);
        imageView.setBackgroundResource(R.drawable.ic_tab_testutil);
        text = (TextView) view.findViewById(R.id.maintab_text);
        text.setText(getString(R.string.testutil_group));
        TabSpec testutiltab = tabHost.newTabSpec("testutil_group");
        testutiltab.setIndicator(view);
        testutiltab.setContent(R.id.testutils_list);
        tabHost.addTab(testutiltab);

        view = LayoutInflater.from(tabHost.getContext()).inflate(R.layout.main_tab, null);
        imageView = (ImageView) view.findViewById(R.id.maintab_image);
        imageView.setBackgroundResource(R.drawable.ic_tab_about);
        text = (TextView) view.findViewById(R.id.maintab_text);
        text.setText(getString(R.string.action_about));
        TabSpec abouttab = tabHost.newTabSpec("action_about");
        abouttab.setIndicator(view);

        // The about tab reuses a layout already in this activity; its text view scrolls through
        // ScrollingMovementMethod.
        TextView tv = (TextView) this.findViewById(R.id.main_about_textView);
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv.setText(this.getString(R.string.str_app_specification));
        abouttab.setContent(R.id.main_about_layout);
        tabHost.addTab(abouttab);

        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        // Index 0 is the hardware grid.
        tabHost.setCurrentTab(0);

        // Started only after the adapters and tabs exist, so the loader never sees them half
        // built.
        new Thread(this.loadTask).start();

        // The update check runs on its own thread, independent of the menu loader.
        UpdateChecker updateChecker = new UpdateChecker(this, "com.cydalor.androidinfo",
                "http://updates.example/blog/static/529416102013461143280/", AndroidInfoActivity.class);
        new Thread(updateChecker).start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.android_info, menu);
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy()
    {
        // The launcher is queried only while the preference is unset. Any favorites row titled
        // with the trimmed app name counts as an existing shortcut.
        boolean create = preferences.getBoolean("preference_key_shortcut_created", false);
        if (!create)
        {
            Cursor cursor = this.getContentResolver().query(
                    Uri.parse("content://com.android.launcher.settings/favorites?notify=true"),
                    new String[] { "title", "iconResource" }, "title=?",
                    new String[] { getString(R.string.app_name).trim() }, null);

            if (cursor != null && cursor.getCount() > 0)
            {
                create = true;
            }
            // The cursor is closed whether or not it matched.
            if (cursor != null)
            {
                cursor.close();
            }
        }

        if (!create)
        {
            // create shortcut
            Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", getString(R.string.app_name));
            // false asks the launcher not to add a second icon with the same name.
            shortcutIntent.putExtra("duplicate", false);
            Intent launchIntent = new Intent("android.intent.action.MAIN");
            launchIntent.setClassName(this, AndroidInfoActivity.class.getName());
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);

            Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconResource);
            sendBroadcast(shortcutIntent);

            // Recorded after the broadcast, so later destroys skip both the query and the
            // broadcast.
            editor.putBoolean("preference_key_shortcut_created", true);
            editor.commit();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.action_setting:
                this.startActivity(new Intent(context, SettingsActivity.class));
                break;
            case R.id.action_about:
                new AlertDialog.Builder(this).setTitle(this.getString(R.string.app_name))
                        .setMessage(this.getString(R.string.str_app_specification))
                        .setPositiveButton(getString(R.string.btn_ok), null).show();
                break;
            default:
                // Every item, known or not, reports the selection as handled.
                return true;
        }
        return true;
    }

}
