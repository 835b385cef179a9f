/*
 * Shows the app name and its version number under a toolbar with a back arrow, reusing the about
 * layout's single text view.
 */
package com.talnolix.hotapps.freegames;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

public class AboutUs extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setUpBackToolbar(R.id.tooolbar, "About Us");
        String version = "";
        try {
            // The version is read from this package's own PackageInfo.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info is not found, the text still shows, ending in "Version " with
            // nothing after it.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\nVersion " + version);
    }
}
