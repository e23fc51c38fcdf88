/*
 * Covers two screens: FenxiAct, which scores the last stored period from calendar records and
 * cycle settings, and ShuoMsAcitivity, a WebView that loads the manual pages from URLs built by
 * ApiEndpoints. The first test seeds DataRepository and UserPrefs before starting the activity,
 * then checks the score, labels and which abnormal-item hints show. It also checks that taps open
 * the advice and score pages. The second test checks that each loaded URL is rooted at the
 * StandinServer's base URL.
 */
package com.dralaren.warman.zyactivity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.ApiEndpoints;
import com.dralaren.warman.main.act.MPNGActivity;
import com.dralaren.warman.utils.DateUtils;
import com.dralaren.warman.view.WaveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.GregorianCalendar;

import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cycle analysis and the user manual.
 */
@RunWith(RobolectricTestRunner.class)
public class ZyActivityTest {

    @Test
    public void fenxiScoresTheLastStoredPeriod() {
        String me = "30001";
        UserPrefs.getInstance().setConsumerId(me);
        // Last period: the 5th to the 9th of last month, mild pain (2), normal flow (3);
        // the one before started 30 days earlier (two months back).
        GregorianCalendar day = new GregorianCalendar();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 5);
        String begin = DateUtils.formatCalendar(day);
        for (int i = 0; i < 5; i++) {
            // The first day gets 1 and the later days 2, the same pattern used for start and other
            // period days in the profile tests. The pain 2 and flow 3 from the comment above sit
            // in the third and ninth arguments.
            DataRepository.getInstance().saveCalendarRecord(DateUtils.formatCalendar(day), i == 0 ? 1 : 2, 2, me,
                    "", "", "", false, 3, 0);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After the loop, day sits on the 10th, so day - 1 is the 9th, the last stored day.
        String end = DateUtils.formatCalendar(new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH) - 1));
        // From the 10th, -35 lands 30 days before begin, the 5th, and gives a 30-day cycle.
        day.add(Calendar.DAY_OF_MONTH, -35);
        DataRepository.getInstance().saveCalendarRecord(DateUtils.formatCalendar(day), 1, 0, me, "", "", "", false, 3, 0);
        // Declared cycle 28 and duration 5 against a measured 30 days, hence "2 late" in the
        // score.
        UserPrefs.getInstance().saveCycleInfo(28, 5, begin);

        FenxiAct act = Robolectric.setupActivity(FenxiAct.class);
        // flow 7 + pain 5 (mild) + cycle 70 (30 days, 2 late) + duration 16 (5 days)
        assertEquals("98", ReflectionHelpers.getField((WaveView) act.findViewById(R.id.fenxi_wv), "centerTitle"));
        // substring(5) drops "yyyy-", so "2024-04-05" would show as "04.05".
        assertEquals(begin.substring(5).replace("-", ".") + " - " + end.substring(5).replace("-", "."), text(act, R.id.fenxi_date));
        // Only the mild pain counts as abnormal; flow and cycle read as normal, so the pain hint
        // shows and the cycle hint is gone.
        assertEquals("1项异常", text(act, R.id.fenxi_yichang));
        assertEquals("轻度", text(act, R.id.fenxi_p_tongjing));
        assertEquals("正常", text(act, R.id.fenxi_p_liuliang));
        assertEquals("正常", text(act, R.id.fenxi_p_zhouqi));
        assertEquals("5天", text(act, R.id.tv_dur));
        assertEquals(View.VISIBLE, act.findViewById(R.id.fenxi_tj_t).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.fenxi_zq_t).getVisibility());

        // The abnormal item leads to its advice page.
        act.findViewById(R.id.ll_tongjing).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(MPNGActivity.class.getName(), next.getComponent().getClassName());
        // The current-period block opens the score page.
        act.findViewById(R.id.fenxi_benci_layout).performClick();
        assertEquals(PingFenAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void manualOpensItsPagesOnTheServer() throws Exception {
        String base = StandinServer.shared().baseUrl();
        ShuoMsAcitivity act = Robolectric.setupActivity(ShuoMsAcitivity.class);
        WebView webView = (WebView) act.findViewById(R.id.webView_shuoming);
        // The first page loads as soon as the activity is set up.
        assertEquals(ApiEndpoints.serverUrl(ApiEndpoints.SMART_BRACELET_BOOK_URL), shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(base));
        // Each radio button swaps the WebView to its own page.
        act.findViewById(R.id.rb_shuoming_fir).performClick();
        assertEquals(ApiEndpoints.serverUrl(ApiEndpoints.FIR_URL), shadowOf(webView).getLastLoadedUrl());
    }

    private static String text(android.app.Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
