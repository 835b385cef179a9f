/*
 * Reuses the about layout to show a fixed no-gifts message under a toolbar titled Gift with a back
 * arrow.
 */
package com.talnolix.hotapps.freegames;

import android.os.Bundle;
import android.widget.TextView;

public class GiftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setUpBackToolbar(R.id.tooolbar, "Gift");
        ((TextView) findViewById(R.id.about_text)).setText("No gifts yet.");
    }
}
