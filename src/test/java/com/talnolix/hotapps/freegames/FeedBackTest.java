/*
 * A Robolectric test of the FeedBack screen's submit step. The helper fills both fields, clicks
 * submit and reads back the latest toast. The test walks through a missing feedback, a missing
 * email, a malformed email and a valid pair, checking which fields are cleared and that success
 * opens MainActivity.
 */
package com.talnolix.hotapps.freegames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    /**
     * JUnit creates a new test object per method, so every test gets a freshly built screen.
     */
    private final FeedBack screen = Robolectric.buildActivity(FeedBack.class).setup().get();

    private String submit(String feedback, String email) {
        screen.feedbackInput.setText(feedback);
        screen.emailInput.setText(email);
        screen.submitButton.performClick();
        // Each validation step reports its result only through a toast, so the latest toast text
        // is the outcome.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void refusesMissingOrBadInputAndThanksForGoodInput() {
        assertEquals("Please enter feedback first..", submit("", "me@example.com"));
        assertEquals("Please enter email first..", submit("Great app", ""));
        assertEquals("Please enter Valid email Address..", submit("Great app", "me at example"));
        // A bad email clears only the email field and keeps the feedback text.
        assertEquals("", screen.emailInput.getText().toString());
        assertEquals("Great app", screen.feedbackInput.getText().toString());

        assertEquals("Feedback received successfully", submit("Great app", "me@example.com"));
        // On success both fields are cleared.
        assertEquals("", screen.feedbackInput.getText().toString());
        assertEquals("", screen.emailInput.getText().toString());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must equal CLEAR_TOP exactly, so no other flag is set. An existing
        // MainActivity is brought forward and the activities above it are closed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
