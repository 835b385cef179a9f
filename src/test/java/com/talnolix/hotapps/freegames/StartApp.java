package com.talnolix.hotapps.freegames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app here: the catalog stand-in on a free loopback port, then MainActivity launched
 * under Robolectric as the launcher would, on a tall screen; prints what the home screen shows.
 * Run by the README's start command (mvn test -Dtest=StartApp), not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        CatalogServer catalog = new CatalogServer(0, "stubs/catalog.json");
        System.setProperty("catalog.url", catalog.getUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            ListView rows = (ListView) home.findViewById(R.id.main_list);
            for (int i = 0; i < 200 && rows.getChildCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("== " + ((Toolbar) home.findViewById(R.id.tooolbar)).getTitle() + " ==");
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                TextView name = (TextView) row.findViewById(R.id.category_name);
                if (name == null) {
                    TextView adTitle = (TextView) row.findViewById(R.id.nativeAdTitle1);
                    System.out.println("[ad] " + (adTitle == null ? "" : adTitle.getText()));
                    continue;
                }
                StringBuilder line = new StringBuilder(name.getText() + ":");
                RecyclerView apps = (RecyclerView) row.findViewById(R.id.category_list);
                for (int j = 0; j < apps.getChildCount(); j++) {
                    View app = apps.getChildAt(j);
                    line.append("  ").append(((TextView) app.findViewById(R.id.app_title)).getText())
                            .append(" (").append(((TextView) app.findViewById(R.id.app_size)).getText()).append(")");
                }
                System.out.println(line);
            }
        } finally {
            catalog.stop();
        }
    }
}
