/*
 * Drives MainActivity under Robolectric through its home list, the more and filter screens,
 * search, store links, request errors and the back key, and checks the views, started intents,
 * snackbars and toasts each step leaves. Every test but the error test begins with startHome; the
 * error test first points the catalog.url property at a closed port. Searches go through the
 * search box's text field, then wait with idleUntil until results, the no-apps view or a snackbar
 * appear, and the helpers read result rows straight from the adapter. progressBar and resultArray
 * are read through the MainActivity class, so they are static and show what the latest activity
 * left there.
 */
package com.talnolix.hotapps.freegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void homeListsEachCategoryOnceWithItsAppsAndAdRowsAtTheSlots() throws Exception {
        MainActivity home = startHome();
        ListView rows = home.mainList;
        // Collects the child rows the ListView has laid out; the expected 15 are 12 categories
        // plus 3 ad rows, the same count the search test checks after a reload.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(describe(rows.getChildAt(i)));
        }
        // Ad rows sit at positions 0, 6 and 12, one before each run of five categories, with
        // placements nati1 to nati3, so Action is child 1 and Puzzle child 2.
        assertEquals(Arrays.asList("ad with AdChoices: Sponsored placement_nati1",
                "Action: Sky Racer 12M, Ninja Run VWD", "Puzzle: Block Puzzle UND, Word Link 35M",
                "Arcade: Bubble Pop UND, Brick Breaker 8.4M", "Racing: Drift Kings 12M, Moto Rush VWD",
                "Strategy: Tower Guard UND, Chess Master 35M", "ad with AdChoices: Sponsored placement_nati2",
                "Music: Piano Tiles UND, Drum Pad 8.4M", "Education: Math Kids 12M, Learn Words VWD",
                "Tools: Flashlight UND, QR Scanner 35M", "Photography: Photo Editor UND, Selfie Cam 8.4M",
                "Sports: Football Star 12M, Basket Shot VWD", "ad with AdChoices: Sponsored placement_nati3",
                "Casual: Cake Maker UND, Pet Salon 35M", "Adventure: Jungle Quest UND, Cave Escape 8.4M"), shown);
        // The loader must be hidden once the list has loaded.
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());

        // An app of a row that is not installed opens its store page.
        ((RecyclerView) rows.getChildAt(1).findViewById(R.id.category_list)).getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // once and in the order it was started.
        assertEquals("market://details?id=com.example.skyracer", shadowOf(home).getNextStartedActivity().getDataString());

        // An ad row scrolled away and back is drawn afresh, with its AdChoices label again.
        assertEquals(shown.get(0), describe(rows.getAdapter().getView(0, null, rows)));

        // A second start in the same process shows its own ads.
        assertNotSame(home.nativeAds[0], startHome().nativeAds[0]);
    }

    @Test
    public void moreAndTheFilterDialogListTheCategorysApps() throws Exception {
        MainActivity home = startHome();
        // Child 2 is the Puzzle row (an ad at 0, Action at 1), so its more button must open
        // MoreListActivity with Block Puzzle and Word Link.
        home.mainList.getChildAt(2).findViewById(R.id.morebtn).performClick();
        assertEquals(Arrays.asList("Block Puzzle", "Word Link"),
                listedApps(MoreListActivity.class, shadowOf(home).getNextStartedActivity()));

        home.toolbar.getMenu().performIdentifierAction(R.id.action_filter, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.cat_grid);
        // One cell per category, 12 in all, with no ad cells.
        assertEquals(12, grid.getAdapter().getCount());
        // Cell 11 is the last category, Adventure; the cell comes from the adapter rather than the
        // grid's children, so the click does not depend on the grid having laid that cell out.
        grid.getAdapter().getView(11, null, grid).findViewById(R.id.category_name).performClick();
        assertEquals(Arrays.asList("Jungle Quest", "Cave Escape"),
                listedApps(FilterListActivity.class, shadowOf(home).getNextStartedActivity()));
        dialog.findViewById(R.id.popup_closeImage).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Checks that the intent names the expected screen, starts that screen with it and returns the
     * titles its app list has laid out, in order.
     */
    private static List<String> listedApps(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // RecyclerView has children to read.
        Activity list = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView apps = (RecyclerView) list.findViewById(R.id.app_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            titles.add(((TextView) apps.getChildAt(i).findViewById(R.id.app_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Leaves the screen settled for the caller's asserts: it opens the box from the menu, submits
     * with the IME search action and waits for any of the three ways a search can end.
     */
    private static void search(final MainActivity home, String text) throws InterruptedException {
        home.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        assertEquals(View.VISIBLE, home.searchView.getVisibility());
        // Child 0 is the text field, because the MaterialSearchView used here adds only that
        // child.
        TextView field = (TextView) home.searchView.getChildAt(0);
        field.setText(text);
        // onEditorAction runs the field's editor-action listener, which passes the text to the
        // query listener's submit.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The snackbar test needs the caller to set snackbar to null first, or this would stop
        // waiting at once on an older snackbar.
        idleUntil(() -> home.searchList.getAdapter() != null && home.searchList.getChildCount() > 0
                || home.findViewById(R.id.noAppsFound).getVisibility() == View.VISIBLE || home.snackbar != null);
    }

    /**
     * Builds the row with no recycled view, so positions the list has not laid out can be checked
     * too.
     */
    private static View result(MainActivity home, int position) {
        return home.searchList.getAdapter().getView(position, null, home.searchList);
    }

    /**
     * A null badge means the badge image must have no drawable; otherwise the drawable must come
     * from that resource id, which Robolectric's shadow records.
     */
    private static void assertResult(View row, String title, String size, Integer badge) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(size, ((TextView) row.findViewById(R.id.size)).getText().toString());
        ImageView badgeView = (ImageView) row.findViewById(R.id.img0);
        if (badge == null) {
            assertNull(badgeView.getDrawable());
        } else {
            // The cast is needed: with an Integer and an int, assertEquals(long, long) and
            // assertEquals(Object, Object) both match and the call would not compile.
            assertEquals((int) badge, shadowOf(badgeView.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void searchListsMatchesWithSizesAndBadgesAndNavigationRestoresHome() throws Exception {
        MainActivity home = startHome();
        // The 14 expected rows are exactly the titles holding an r in either case; kept as " r ",
        // the text would match none of them, so the spaces are trimmed before matching.
        search(home, " R ");
        assertEquals("Search", home.toolbar.getTitle().toString());
        assertEquals(View.GONE, home.mainList.getVisibility());
        assertEquals(14, home.searchList.getAdapter().getCount());
        // Results keep the catalog's order (Sky Racer, Ninja Run, Word Link, Brick Breaker, Drift
        // Kings, Moto Rush, Tower Guard...), so Tower Guard is 6 and Photo Editor 11.
        assertResult(result(home, 0), "Sky Racer", "12M", R.drawable.ic_hot_word_new);
        assertResult(result(home, 1), "Ninja Run", "VWD", R.drawable.ic_hot_word_hot);
        assertResult(result(home, 2), "Word Link", "35M", R.drawable.icon_best);
        assertResult(result(home, 3), "Brick Breaker", "8.4M", R.drawable.ic_hot_word_new);
        assertResult(result(home, 6), "Tower Guard", "UND", R.drawable.ic_hot_word_free);
        assertResult(result(home, 11), "Photo Editor", "UND", null);
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
        // The back key leaves the results for the home list.
        home.onBackPressed();
        assertEquals(View.GONE, home.searchList.getVisibility());
        assertEquals(View.VISIBLE, home.mainList.getVisibility());
        assertEquals(View.VISIBLE, home.swipeRefresh.getVisibility());

        // Starts from the home list, which the back key has just restored.
        search(home, "no such app");
        assertEquals(View.VISIBLE, home.findViewById(R.id.noAppsFound).getVisibility());
        assertEquals(View.GONE, home.searchList.getVisibility());
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());

        // The navigation arrow reloads the home list, each category once.
        final JSONArray before = MainActivity.resultArray;
        // With the no-apps view showing, the first click returns to the home list and reloads it.
        clickNavigation(home);
        assertEquals(home.getString(R.string.app_name), home.toolbar.getTitle().toString());
        assertEquals(View.GONE, home.findViewById(R.id.noAppsFound).getVisibility());
        assertEquals(View.VISIBLE, home.mainList.getVisibility());
        // The reload brings back the same catalog, so only a new array object shows that its
        // answer has arrived.
        idleUntil(() -> MainActivity.resultArray != before);
        // Still 15 rows, so the reload did not add its categories to the old ones.
        assertEquals(15, home.mainList.getAdapter().getCount());
        // Now on the home list, the same arrow opens DrawerActivity instead.
        clickNavigation(home);
        assertEquals(DrawerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The navigation icon is an ImageButton child of the toolbar; every such child is clicked, so
     * any other ImageButton there would be clicked as well.
     */
    private static void clickNavigation(MainActivity home) {
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            if (home.toolbar.getChildAt(i) instanceof ImageButton) {
                home.toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void aResultsButtonOpensTheStorePageOrTheInstalledApp() throws Exception {
        MainActivity home = startHome();
        // Only Ninja Run holds "ninja", so it is result 0.
        search(home, "ninja");
        // No app with this package is installed yet, so the button opens its store page.
        result(home, 0).findViewById(R.id.download).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.ninjarun", store.getDataString());

        // Registers an activity of com.example.ninjarun with a MAIN/LAUNCHER filter, so the
        // package manager sees the game as installed and launchable.
        ShadowPackageManager packages = shadowOf(home.getPackageManager());
        ComponentName game = new ComponentName("com.example.ninjarun", "com.example.ninjarun.Play");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        result(home, 0).findViewById(R.id.download).performClick();
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals(game, launch.getComponent());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void eachRequestErrorShowsItsText() throws Exception {
        // Port 0 binds a free port, and closing the socket leaves nothing listening there unless
        // another process takes it.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Set before the activity is built, so its first request already goes to the closed port.
        System.setProperty("catalog.url", "http://127.0.0.1:" + closedPort + "/");
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> home.snackbar != null);
        // A refused connection surfaces in Volley as a NoConnectionError, a NetworkError subclass,
        // yet it must show the Internet text rather than the NetworkError text checked below.
        assertEquals("Oops!! Internet problem...", home.snackbarText.getText().toString());
        assertTrue(home.snackbar.isShownOrQueued());
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
        // A failed search stops its loader too.
        home.snackbar = null;
        search(home, "ninja");
        assertEquals("Oops!! Internet problem...", home.snackbarText.getText().toString());
        assertEquals(View.GONE, MainActivity.progressBar.getVisibility());

        // Errors and texts pair by index; each call replaces the snackbar's text.
        VolleyError[] errors = {new TimeoutError(), new AuthFailureError(), new ServerError(), new NetworkError(), new ParseError()};
        String[] texts = {"Oops!! Internet problem...", "Oops!! Authentication problem...", "Oops!! Server Problem...",
                "Oops!! Netrwork is very poor...", "Oops!! Parser Problem..."};
        for (int i = 0; i < errors.length; i++) {
            home.showErrorSnackbar(errors[i]);
            assertEquals(texts[i], home.snackbarText.getText().toString());
            assertTrue(home.snackbar.isShownOrQueued());
        }
        // A plain VolleyError is none of the five types; afterwards no message may be shown or
        // queued.
        home.showErrorSnackbar(new VolleyError());
        assertFalse(home.snackbar.isShownOrQueued());
    }

    @Test
    public void backClosesResultsEmptyViewAndSearchBoxInTurnThenExitsOnTheSecondPress() throws Exception {
        MainActivity home = startHome();
        // The order in which back closes them: results first, then the no-apps view, then the
        // search box.
        View[] open = {home.searchList, home.findViewById(R.id.noAppsFound), home.searchView};
        for (View view : open) {
            view.setVisibility(View.VISIBLE);
        }
        // Press i hides open[i] and leaves the later views visible; the first two presses show the
        // home list again, but closing the search box leaves it hidden.
        for (int i = 0; i < open.length; i++) {
            // Leaving the results or the no-results view shows the home list again.
            home.mainList.setVisibility(View.GONE);
            home.onBackPressed();
            assertEquals(i < 2 ? View.VISIBLE : View.GONE, home.mainList.getVisibility());
            for (int j = 0; j < open.length; j++) {
                assertEquals(j <= i ? View.GONE : View.VISIBLE, open[j].getVisibility());
            }
        }
        // With everything closed, the first press only warns with a toast and the second finishes
        // the activity.
        home.onBackPressed();
        assertEquals("Press again to exit...", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
