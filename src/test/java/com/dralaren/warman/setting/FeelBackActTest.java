/*
 * Signs up on the shared StandinServer, then fills in and sends FeelBackAct's feedback form. Io
 * work runs inline, so the request completes before one idle of the main looper. A valid session
 * gives the thank-you toast and a finishing page; a refused token gives the failure toast and
 * keeps both the page and its text.
 */
package com.dralaren.warman.setting;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dralaren.warman.R;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.setting.act.FeelBackAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: POST user/feedback with the session, as FeelBackAct sends it. */
@RunWith(RobolectricTestRunner.class)
public class FeelBackActTest {

    @Before
    public void setUp() throws Exception {
        Screens.signUp(StandinServer.shared());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    /**
     * Each call builds a new page with the gender extra set to true, types the text, clicks send
     * and idles, so the toast is in place before the caller checks it.
     */
    private static FeelBackAct send(String text) {
        FeelBackAct act = Robolectric.buildActivity(FeelBackAct.class, new Intent().putExtra("gender", true)).setup().get();
        ((EditText) act.findViewById(R.id.et_fell_back)).setText(text);
        act.findViewById(R.id.bt_feelBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void feedbackReachesTheServerAndClosesThePage() {
        FeelBackAct act = send("the ring warms well");
        assertEquals("您的意见已发送给我们，请您继续关注我们的产品", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void refusedFeedbackKeepsThePageAndTheText() {
        // Keeps the consumer id and swaps in a token the server refuses, so only the auth check
        // fails.
        UserPrefs.getInstance().saveAuth(UserPrefs.getInstance().getConsumerId(), "stale-token");
        FeelBackAct act = send("the ring warms well");
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
        assertEquals("the ring warms well", ((EditText) act.findViewById(R.id.et_fell_back)).getText().toString());
    }
}
