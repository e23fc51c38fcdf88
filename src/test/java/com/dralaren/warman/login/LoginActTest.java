/*
 * Drives LoginAct's login, register and password-reset pages the way a user does, against the
 * shared StandinServer, in a Chinese locale unless a test sets another. The Screens helpers type
 * into and click views of whichever fragment is shown, since the pages share view ids, and await
 * idles the main looper until a network answer appears as a toast, a started activity or a code on
 * the server. womanOnServer puts an account's profile, cycle and one night of sleep on the server,
 * then wipes local prefs so that only a login can restore them. Assertions then read the next
 * intent, UserPrefs and the local calendar and sleep stores.
 */
package com.dralaren.warman.login;

import android.content.Intent;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.DataRepository;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.dataBase.entity.SleepRecord2;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.login.act.LoginAct;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.main.act.MainFemaleAct;
import com.dralaren.warman.main.repository.UserRepository;
import com.dralaren.warman.userInfo.act.UserLauncherAct;
import com.dralaren.warman.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

import static com.dralaren.warman.main.Screens.await;
import static com.dralaren.warman.main.Screens.click;
import static com.dralaren.warman.main.Screens.register;
import static com.dralaren.warman.main.Screens.shown;
import static com.dralaren.warman.main.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class-wide zh-rCN qualifier selects the Chinese resources; the reset-code test overrides it
 * with en-rUS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LoginActTest {
    private StandinServer server;
    /**
     * A new random phone per test keeps accounts apart on the shared server.
     */
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        phone = Screens.newPhone();
    }

    /**
     * Fills the phone and password of the page now shown and presses login; the answer arrives
     * later, so callers await its effects.
     */
    private LoginAct login(String password) {
        LoginAct act = Robolectric.setupActivity(LoginAct.class);
        type(act, R.id.et_login_phone, phone);
        type(act, R.id.et_login_password, password);
        click(shown(act, R.id.bt_login_ok));
        return act;
    }

    /** A woman whose profile and cycle are on the server, on a fresh install. */
    private void womanOnServer(String password) {
        LoginCode code = register(server, phone, password);
        // Saving the auth first lets the profile and cycle uploads below, which take no ids, go
        // out as this account.
        UserPrefs.getInstance().saveAuth(code.getConsumerId(), code.getAuthToken());
        NetworkRepository.getInstance().updateProfile("", 27, 52, 163, 0, 8000, "").toBlocking().first();
        // With 29 as the cycle and 4 as the second argument from 2024-03-01, the login test
        // expects marked days 03-01 through 03-04 and no record on 03-05.
        NetworkRepository.getInstance().uploadMenstruation(29, 4, "2024-03-01").toBlocking().first();
        // a night from 23:00, as the ring's sync uploads it (startTime is the bed time)
        NetworkRepository.getInstance().uploadSleepRecord(code.getConsumerId(), code.getAuthToken(), "AA:BB",
                DateUtils.getToday(), "23:00", "480", "90", "390").toBlocking().first();
        // Clearing prefs leaves a fresh install: no token and no local history, so the login test
        // shows what login itself restores.
        UserPrefs.getInstance().clearAll();
    }

    @Test
    public void passwordLoginRestoresHistoryAndOpensHerMainScreen() throws Exception {
        womanOnServer("secret1");
        LoginAct act = login("secret1");

        // Waits until login has started the next activity; for this profile it is the women's main
        // screen.
        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(MainFemaleAct.class.getName(), next.getComponent().getClassName());
        assertEquals(27, UserPrefs.getInstance().getAge());
        assertEquals(29, UserPrefs.getInstance().getCycle());
        UserRepository calendar = UserRepository.getInstance();
        assertEquals(Integer.valueOf(1), calendar.getRecord("2024-03-01").getIsMenstruation());
        assertEquals(Integer.valueOf(2), calendar.getRecord("2024-03-04").getIsMenstruation());
        assertNull(calendar.getRecord("2024-03-05"));
        // The test expects code 3 on 02-20, before the period start, besides codes 1 and 2 inside
        // the period.
        assertEquals(Integer.valueOf(3), calendar.getRecord("2024-02-20").getIsMenstruation());
        SleepRecord2 night = DataRepository.getInstance().loadSleepRecord(DateUtils.getToday(),
                UserPrefs.getInstance().getConsumerId());
        assertEquals("23:00", night.getType());
        // The night started at 23:00 and lasted 480 minutes, so 23:00 plus 8 hours gives the
        // waking time 07:00.
        assertEquals("07:00", night.getRemark());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        womanOnServer("secret1");
        LoginAct act = login("secret2");

        // await stops once any toast exists; the next line checks that it is the login-error text.
        await(() -> ShadowToast.getTextOfLatestToast());
        assertEquals(act.getString(R.string.error_login), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());
        // The token stays empty, as clearAll left it, because a refused login stores nothing.
        assertEquals("", UserPrefs.getInstance().getAuthToken());
    }

    @Test
    public void registerWithTheIssuedCodeOpensProfileSetup() throws Exception {
        LoginAct act = Robolectric.setupActivity(LoginAct.class);
        // The register page reuses the phone field's id, so shown finds the one on the now visible
        // fragment.
        click(shown(act, R.id.bt_login_register));
        type(act, R.id.et_login_phone, phone);
        click(shown(act, R.id.bt_getRegisterCode));
        String code = await(() -> server.lastCode(phone));
        // The code is typed only after the code-sent toast, so the request's answer has been
        // handled on the main looper first.
        await(() -> act.getString(R.string.code_sent).equals(ShadowToast.getTextOfLatestToast()));
        type(act, R.id.et_register_verification, code);
        type(act, R.id.et_register_password, "secret1");
        click(shown(act, R.id.bt_registerFinish));

        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(UserLauncherAct.class.getName(), next.getComponent().getClassName());
        // Registering stores a token and opens profile setup rather than a main screen.
        assertFalse(UserPrefs.getInstance().getAuthToken().isEmpty());
    }

    @Test
    public void registerPageReCreatedKeepsThePhoneAndSendsTheCode() throws Exception {
        ActivityController<LoginAct> controller = Robolectric.buildActivity(LoginAct.class).setup();
        click(shown(controller.get(), R.id.bt_login_register));
        type(controller.get(), R.id.et_login_phone, phone);
        // recreate() rebuilds the activity the way a rotation does; the test checks the phone
        // field and the code button still work afterwards.
        controller.recreate(); // rotation on the register page
        LoginAct act = controller.get();
        assertEquals(phone, ((TextView) shown(act, R.id.et_login_phone)).getText().toString());
        click(shown(act, R.id.bt_getRegisterCode));
        // Finishes once the server holds a code for this phone; await fails after its retries if
        // none arrives.
        await(() -> server.lastCode(phone));
    }

    @Test
    public void registeringAKnownPhoneSaysItExists() throws Exception {
        womanOnServer("secret1");
        LoginAct act = Robolectric.setupActivity(LoginAct.class);
        click(shown(act, R.id.bt_login_register));
        type(act, R.id.et_login_phone, phone);
        click(shown(act, R.id.bt_getRegisterCode));

        // Asking a code for an already registered phone ends in the phone_exist toast instead of a
        // sent code.
        await(() -> act.getString(R.string.phone_exist).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        womanOnServer("secret1");
        LoginAct act = Robolectric.setupActivity(LoginAct.class);
        // The forgotten-password page uses the same phone, code and password fields as the
        // register page.
        click(shown(act, R.id.bt_login_forgetPWD));
        type(act, R.id.et_login_phone, phone);
        click(shown(act, R.id.bt_getRegisterCode));
        String code = await(() -> server.lastCode(phone));
        await(() -> ShadowToast.showedToast("验证码已发送"));
        type(act, R.id.et_register_verification, code);
        type(act, R.id.et_register_password, "newpass1");
        click(shown(act, R.id.bt_registerFinish));
        await(() -> ShadowToast.showedToast("修改密码成功"));
        // The latest toast is still the success text, so no further code-sent toast followed the
        // reset.
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast()); // no second "code sent"

        // After the reset the app is back on the login page, whose fields are filled anew.
        type(act, R.id.et_login_phone, phone); // back on the login page
        type(act, R.id.et_login_password, "newpass1");
        click(shown(act, R.id.bt_login_ok));
        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(MainFemaleAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideChinaTheResetCodeIsAlsoAskedForByPhone() throws Exception {
        LoginAct act = Robolectric.setupActivity(LoginAct.class);
        click(shown(act, R.id.bt_login_forgetPWD));
        type(act, R.id.et_login_phone, phone); // no account has this number
        click(shown(act, R.id.bt_getRegisterCode));
        // The test waits for this literal toast text even though the locale is en-rUS.
        await(() -> ShadowToast.showedToast("网络错误"));
        // No code reaches the server for this phone, which has no account.
        assertNull(server.lastCode(phone));
    }

    @Test
    public void qqLoginSignsInThroughThirdLoginAndAsksForTheProfile() throws Exception {
        LoginAct act = Robolectric.setupActivity(LoginAct.class);
        // The QQ button needs no typed input; the test expects a new consumer id and token and the
        // profile setup screen.
        click(shown(act, R.id.bt_login_qq));

        Intent next = await(() -> shadowOf(act).getNextStartedActivity());
        assertEquals(UserLauncherAct.class.getName(), next.getComponent().getClassName());
        assertFalse(UserPrefs.getInstance().getConsumerId().isEmpty());
        assertFalse(UserPrefs.getInstance().getAuthToken().isEmpty());
    }
}
