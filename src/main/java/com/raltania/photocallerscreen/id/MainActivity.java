/*
 * onCreate shows the layout and starts SplashLoader with this activity as its callback.
 * onSplashLoaded maps each AppInfo to its name and shows the names in a plain one-line list.
 */
package com.raltania.photocallerscreen.id;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltania.photocallerscreen.R;

import apps.AppInfo;
import app.splash.SplashLoader;

import java.util.ArrayList;

/**
 * The settings screen: the list of apps that SplashLoader fetches, by name.
 */
public class MainActivity extends Activity implements SplashLoader.LoadCallback {
    ListView appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hmain_activity);
        appList = findViewById(R.id.app_list);
        new SplashLoader().loadSplash(this, getPackageName(), false);
    }

    @Override
    public void onSplashLoaded(ArrayList<AppInfo> list, boolean isExit) {
        // A failed load hands null and the list stays empty.
        if (list == null) return;
        ArrayList<String> names = new ArrayList<>();
        for (AppInfo info : list) names.add(info.getApplicationName());
        // Each callback sets a new adapter, so a later load replaces the list shown instead of
        // adding to it.
        appList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
