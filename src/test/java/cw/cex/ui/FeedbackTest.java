/*
 * Walks from Settings to the Umeng feedback screen. The test first submits with no text, then
 * sends a text with an e-mail, then reopens the screen. The toast, the screen in front and
 * UMFeedbackService's sent list show the outcome of each step.
 */
package cw.cex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.EditText;

import com.pelberix.cex.module.R;
import com.umeng.fb.FeedbackActivity;
import com.umeng.fb.UMFeedbackService;

import cw.cex.casp.Platform;
import cw.cex.start.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Settings → Feedback: the feedback screen takes a text and an e-mail, and keeps the e-mail for next time. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        Platform.reset();
    }

    /**
     * Returns the EditText that has this id on the feedback screen.
     */
    private static EditText field(FeedbackActivity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    @Test
    public void emptyFeedbackRefusedThenSentWithEmailKept() {
        host.logIn("80010002", "abc123");
        SettingsActivity settings = SettingsTest.open(host, host.runUntil(MainActivity.class, 5000));
        SettingsTest.click(host, settings, "feedback");
        FeedbackActivity feedback = host.runUntil(FeedbackActivity.class, 1000);
        // On the first visit no e-mail has been kept, so the field is empty.
        assertEquals("", field(feedback, R.id.umeng_feedback_email).getText().toString());
        feedback.findViewById(R.id.umeng_feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.umeng_fb_UMEmptyFbNotAllowed), ShadowToast.getTextOfLatestToast());
        // After the refusal toast the feedback screen is still in front.
        assertSame(feedback, host.run(200));

        field(feedback, R.id.umeng_feedback_content).setText("The map is slow.");
        field(feedback, R.id.umeng_feedback_email).setText("driver@example.com");
        feedback.findViewById(R.id.umeng_feedback_submit).performClick();
        // A successful send closes the screen and returns to Settings.
        assertSame(settings, host.run(200));
        // Only the content text is recorded as sent, not the e-mail.
        assertEquals(Arrays.asList("The map is slow."), UMFeedbackService.getSentFeedback());

        SettingsTest.click(host, settings, "feedback");
        feedback = host.runUntil(FeedbackActivity.class, 1000);
        // The reopened screen fills in the e-mail given last time.
        assertEquals("driver@example.com", field(feedback, R.id.umeng_feedback_email).getText().toString());
    }
}
