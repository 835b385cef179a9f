/*
 * Shared Robolectric setup for the app's screen tests. A local CatalogServer serving a JSON file
 * runs for the whole class, and each test sets the catalog.url system property to its address.
 * Helpers launch the home screen, pump the main looper until asynchronous loads arrive, and render
 * a home row as text for assertions.
 */
package com.talnolix.hotapps.freegames;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import catalog.CatalogServer;
import com.facebook.ads.AdChoicesView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric, on a screen tall enough for the whole home list, against the
 * catalog stand-in on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h4000dp")
public abstract class AppTestBase {

    static CatalogServer catalog;

    @BeforeClass
    public static void startCatalog() throws Exception {
        // Port 0 lets the server pick a free port; getUrl reports the address it actually uses.
        catalog = new CatalogServer(0, "stubs/catalog.json");
    }

    @AfterClass
    public static void stopCatalog() {
        catalog.stop();
    }

    /** Each test starts with the app pointed at the catalog stand-in. */
    @Before
    public void pointAtCatalog() {
        // Set before each test, so any code that reads catalog.url during the test sees this
        // server.
        System.setProperty("catalog.url", catalog.getUrl());
    }

    /** Runs the main looper until done holds (requests answer on other threads), then lets it settle. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 50 ms of looper time plus a real 20 ms sleep, about 4 s of
        // wall time. If done never holds it returns without failing, and the later assertions fail
        // instead.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // A final 500 ms lets work posted by the last answer run, such as binding.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** MainActivity launched as the launcher would, once the home list shows its rows. */
    static MainActivity startHome() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // Launching with the package's launch intent gives the activity the same intent a launcher
        // start would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        final ListView rows = (ListView) home.findViewById(R.id.main_list);
        // Rows appear only once the catalog answer has been bound into the list.
        idleUntil(() -> rows.getChildCount() > 0);
        return home;
    }

    /** A home row as shown: "ad with AdChoices: <title>" ("ad: <title>" without it), or "<category>: <app> <size>, ...". */
    static String describe(View row) {
        TextView name = (TextView) row.findViewById(R.id.category_name);
        // Ad rows have no category name view.
        if (name == null) {
            ViewGroup unit = (ViewGroup) ((ViewGroup) row.findViewById(R.id.native_ad_container)).getChildAt(0);
            // The first child of the ad unit decides the prefix: an AdChoicesView there gives "ad
            // with AdChoices: ".
            return (unit.getChildAt(0) instanceof AdChoicesView ? "ad with AdChoices: " : "ad: ")
                    + ((TextView) row.findViewById(R.id.nativeAdTitle1)).getText();
        }
        StringBuilder line = new StringBuilder(name.getText() + ":");
        RecyclerView apps = (RecyclerView) row.findViewById(R.id.category_list);
        // getChildCount counts only attached item views, so the line lists the apps laid out in
        // the row's list.
        for (int j = 0; j < apps.getChildCount(); j++) {
            View app = apps.getChildAt(j);
            line.append(j == 0 ? " " : ", ").append(((TextView) app.findViewById(R.id.app_title)).getText())
                    .append(" ").append(((TextView) app.findViewById(R.id.app_size)).getText());
        }
        return line.toString();
    }
}
