/*
 * Robolectric tests for DrawerActivity, the profile screen. Each test builds it, lets the main
 * looper settle, then clicks its views. The tests check that the avatar choice and the edited name
 * carry over into fresh instances, with the avatar also showing as MainActivity's toolbar icon,
 * that the three ad slots show their ads, and that each entry starts the expected screen or
 * intent.
 */
package com.talnolix.hotapps.freegames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DrawerActivityTest extends AppTestBase {

    private static DrawerActivity profile() throws InterruptedException {
        DrawerActivity profile = Robolectric.buildActivity(DrawerActivity.class).setup().get();
        // A condition that is always true skips the polling rounds, but the looper still idles 500
        // ms so posted work finishes.
        idleUntil(() -> true);
        return profile;
    }

    private static int resId(Drawable drawable) {
        // Robolectric's shadow records the resource a drawable was created from, so icons are
        // compared by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int check(RecyclerView avatars, int position) {
        // Child indices match avatar positions only while every avatar is laid out.
        return avatars.getChildAt(position).findViewById(R.id.mselected).getVisibility();
    }

    @Test
    public void avatarChoiceMovesTheCheckChangesHeaderAndHomeIconAndIsKept() throws Exception {
        DrawerActivity profile = profile();
        // The first avatar is checked before any choice is made.
        assertEquals(View.VISIBLE, check(profile.avatarList, 0));
        profile.avatarList.getChildAt(3).findViewById(R.id.mLy).performClick();
        idleUntil(() -> true);
        assertEquals(View.GONE, check(profile.avatarList, 0));
        assertEquals(View.VISIBLE, check(profile.avatarList, 3));
        assertEquals(R.drawable.icon_avatar_4, resId(profile.avatarImage.getDrawable()));

        // A new profile screen and a new home screen both show avatar 4, so the choice was stored
        // rather than kept in the old activity.
        assertEquals(R.drawable.icon_avatar_4, resId(profile().avatarImage.getDrawable()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home toolbar uses the menu variant of the chosen avatar.
        assertEquals(R.drawable.icon_avatar_4_menu, resId(home.toolbar.getNavigationIcon()));
    }

    @Test
    public void editedNameIsSavedAndKept() throws Exception {
        DrawerActivity profile = profile();
        assertEquals("MM123456789", profile.userNameText.getText().toString());
        profile.userNameText.performClick();
        assertEquals(View.VISIBLE, profile.userNameEdit.getVisibility());
        assertEquals("MM123456789", profile.userNameEdit.getText().toString());
        profile.userNameEdit.setText("Player One");
        profile.saveButton.performClick();
        // After saving, the edit field becomes INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, profile.userNameEdit.getVisibility());
        assertEquals("Player One", profile.userNameText.getText().toString());
        // A new profile screen reads the saved name.
        assertEquals("Player One", profile().userNameText.getText().toString());
    }

    @Test
    public void threeAdSlotsShowTheirAds() throws Exception {
        DrawerActivity profile = profile();
        int[] slots = {R.id.native_ad_container1, R.id.native_ad_container2, R.id.native_ad_container3};
        for (int i = 0; i < slots.length; i++) {
            LinearLayout slot = (LinearLayout) profile.findViewById(slots[i]);
            // Slots 1 to 3 carry the matching number at the end of their ad title.
            assertEquals("Sponsored placement_pruf" + (i + 1),
                    ((TextView) slot.findViewById(R.id.nativeAdTitle1)).getText().toString());
            // The slot's first child is a TextView reading AdChoices.
            assertEquals("AdChoices", ((TextView) slot.getChildAt(0)).getText().toString());
        }
    }

    private static String next(ShadowActivity screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk through
        // the started activities in order.
        return screen.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesOpenTheirTargets() throws Exception {
        DrawerActivity profile = profile();
        ShadowActivity screen = shadowOf(profile);
        profile.backButton.performClick();
        assertEquals(MainActivity.class.getName(), next(screen));
        profile.giftButton.performClick();
        assertEquals(GiftActivity.class.getName(), next(screen));
        GiftActivity gift = Robolectric.buildActivity(GiftActivity.class).setup().get();
        assertEquals("Gift", ((Toolbar) gift.findViewById(R.id.tooolbar)).getTitle().toString());

        profile.findViewById(R.id.share).performClick();
        // Share starts a chooser; the actual share intent is carried in its EXTRA_INTENT.
        Intent share = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(profile.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Install application:  https://play.google.com/store/apps/details?id=com.talnolix.hotapps.freegames",
                share.getStringExtra(Intent.EXTRA_TEXT));
        profile.findViewById(R.id.rate_app).performClick();
        assertEquals("market://details?id=com.talnolix.hotapps.freegames", screen.getNextStartedActivity().getDataString());
        profile.findViewById(R.id.feedback_entry).performClick();
        assertEquals(FeedBack.class.getName(), next(screen));
        profile.findViewById(R.id.about).performClick();
        Intent about = screen.getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());

        // The about screen is built from the intent the profile actually sent.
        AboutUs aboutScreen = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        assertEquals(profile.getString(R.string.app_name) + "\nVersion 1.0",
                ((TextView) aboutScreen.findViewById(R.id.about_text)).getText().toString());
        View toolbar = aboutScreen.findViewById(R.id.tooolbar);
        // The toolbar's navigation arrow is an ImageButton among its touchables. Clicking it calls
        // onBackPressed, which finishes the activity.
        for (View child : toolbar.getTouchables()) {
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(aboutScreen.isFinishing());
    }
}
