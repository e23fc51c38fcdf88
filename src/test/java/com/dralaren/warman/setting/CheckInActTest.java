/*
 * Opens CheckInAct with the gender extra set to true against the shared StandinServer. RxJava io
 * work runs inline, so each request completes during setup and one idle of the main looper. The
 * first test checks that a check-in adds one point on screen, in UserPrefs and on the server, and
 * that a second open the same day adds nothing. The second links two users as partners and checks
 * that the greeting button shows only until the partner has checked in.
 */
package com.dralaren.warman.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.setting.act.CheckInAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Daily check-in: CheckInAct as the My page opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CheckInActTest {

    /**
     * The server is shared across tests, so each test signs up its own users.
     */
    private StandinServer server;
    private final NetworkRepository repository = NetworkRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    /** Opens CheckInAct as MyMaleFrag does; the check-in runs on open. */
    static CheckInAct open() {
        // Each call builds a new activity, so a second call repeats the check-in request on the
        // same day.
        CheckInAct act = Robolectric.buildActivity(CheckInAct.class, new Intent().putExtra("gender", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    @Test
    public void checkInAddsToTheServersScoreOnceADay() {
        Screens.signUp(server);
        CheckInAct act = open();
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) act.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(1, UserPrefs.getInstance().getScore());
        assertEquals(1, repository.getConsumer().toBlocking().first().getScore());
        // No partner: nobody to greet.
        assertEquals(View.INVISIBLE, act.findViewById(R.id.bt_check_interaction).getVisibility());

        act = open();
        assertEquals("今天已经签到过了呦", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) act.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(1, repository.getConsumer().toBlocking().first().getScore());
    }

    @Test
    public void greetingGoesToThePartnerUntilSheCheckedInToday() {
        LoginCode her = Screens.signUp(server);
        // The second signUp leaves him in UserPrefs, so the later check-in and greeting run as
        // him; the id read back before the switch is his.
        Screens.signUp(server);
        repository.addFolk(her.getConsumerId()).toBlocking().first();
        UserPrefs.getInstance().setFolkConsumerId(her.getConsumerId());

        CheckInAct act = open();
        assertEquals(View.VISIBLE, act.findViewById(R.id.bt_check_interaction).getVisibility());
        act.findViewById(R.id.bt_check_interaction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_finish), ShadowToast.getTextOfLatestToast());

        // She checks in today: the greeting is no longer offered to him.
        String mine = UserPrefs.getInstance().getConsumerId(), token = UserPrefs.getInstance().getAuthToken();
        // Switching UserPrefs to her session makes checkIn run as her. His id and token are
        // restored before the page is reopened.
        UserPrefs.getInstance().saveAuth(her.getConsumerId(), her.getAuthToken());
        repository.checkIn().toBlocking().first();
        UserPrefs.getInstance().saveAuth(mine, token);
        assertEquals(View.INVISIBLE, open().findViewById(R.id.bt_check_interaction).getVisibility());
    }
}
