/*
 * Shows the about layout with the installed package's version name and closes itself after five
 * seconds. If the package lookup fails, the version text falls back to the "unknown" string
 * resource.
 */
package com.torlemex.cdripper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.convertav.cdripper.R;

public class AboutActivity extends Activity {
    private final static String TAG = "AboutActivity";
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        String versionName;
        try {
            // Flag 0 asks for no optional package details; only versionName is read.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "onCreate exception: " + e.getMessage());
            versionName = getResources().getString(R.string.unknown);
        }
        // set version
        TextView version_widget = (TextView) findViewById(R.id.version_txt);
        version_widget.setText(versionName);

        // The runnable runs on this activity's handler after 5000 ms and calls finish(), so the
        // screen closes without user input.
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 5000);
    }
}
