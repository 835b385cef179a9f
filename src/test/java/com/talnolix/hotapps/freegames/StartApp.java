/*
 * Starts the home screen with startHome and prints the toolbar title, then describe's text for
 * each laid-out row, one line each.
 */
package com.talnolix.hotapps.freegames;

import android.widget.ListView;

import org.junit.Test;

/**
 * Starts the app here and prints what its home screen shows. Run by the README's start command
 * (mvn test -Dtest=StartApp), not by the test suite.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        MainActivity home = startHome();
        ListView rows = (ListView) home.findViewById(R.id.main_list);
        System.out.println("== " + home.toolbar.getTitle() + " ==");
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(describe(rows.getChildAt(i)));
        }
    }
}
