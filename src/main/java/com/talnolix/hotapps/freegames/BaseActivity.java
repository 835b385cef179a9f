/*
 * Common base for the app's screens. onCreate opens the shared PreferenceStore before any subclass
 * code runs, and setUpBackToolbar gives a screen a titled toolbar whose arrow acts like the back
 * key.
 */
package com.talnolix.hotapps.freegames;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Base of the app's screens: an AppCompat activity (the toolbar, Snackbar and theme need it).
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses call super.onCreate first, so PreferenceStore is ready in their own onCreate.
        // Using the application context keeps the store from holding on to an activity.
        PreferenceStore.init(getApplicationContext());
    }

    /**
     * Titles the screen's toolbar; its back arrow returns to the screen before.
     */
    protected void setUpBackToolbar(int toolbarId, CharSequence title) {
        // Must run after setContentView, because the toolbar is looked up in the inflated layout.
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        toolbar.setTitle(title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By default onBackPressed finishes this activity and returns to the previous
                // screen.
                onBackPressed();
            }
        });
    }
}
