/*
 * Runs ConfigAct, the profile editor, against StandinServer with an immediate IO scheduler. Each
 * edit is checked by reading it back through NetworkRepository as well as on the screen. One test
 * picks an age and a cycle. The other follows the avatar from the header row through the
 * permission request, the album result, the crop in ClipAct and the upload; it then renames the
 * user and checks that the uploaded avatar URL in UserPrefs survives the rename. Each test first
 * signs up a new user, so the server has a consumer to update.
 */
package com.dralaren.warman.setting.act;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile editing and the avatar: ConfigAct as the My page opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActTest {

    private StandinServer server;
    /**
     * getConsumer takes no credentials; the expected values below assume it answers for the user
     * signed up in the same test.
     */
    private final NetworkRepository repository = NetworkRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @Test
    public void editedAgeAndCycleAreSavedOnTheServer() {
        LoginCode login = Screens.signUp(server);
        Activity act = Robolectric.buildActivity(ConfigAct.class).setup().get();

        // Screens.pick chooses 30 on the age row's picker. The toast, the row's text and the
        // server record must all show that value.
        Screens.pick(act, R.id.bt_config_age, 30);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30", ((TextView) Screens.shown(act, R.id.tv_my_info_age)).getText().toString());
        assertEquals(30, repository.getConsumer().toBlocking().first().getAge());

        Screens.pick(act, R.id.bt_config_cycle, 32);
        // The cycle is kept apart from the consumer profile, so it is read back through the
        // menstruation record with the login's id and token.
        assertEquals(32, repository.fetchMenstruation(login.getConsumerId(), login.getAuthToken()).toBlocking().first().getCycle());
    }

    @Test
    public void croppedAvatarIsUploadedAndItsUrlKeptThroughANameChange() throws Exception {
        Screens.signUp(server);
        Activity act = Robolectric.buildActivity(ConfigAct.class).setup().get();
        // A blank 300×200 bitmap saved to storage is the photo the album returns, and its path is
        // what ClipAct must receive later.
        String photo = ImageUtils.saveBitmapToStorage(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // Header row -> popup -> album, granted on asking; the album answers with the picked file and
        // ConfigFrag sends it to ClipAct.
        Screens.click(Screens.shown(act, R.id.bt_config_header));
        Screens.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_header_album));
        // Under Robolectric, asking for a permission shows up as an activity started for a result
        // with the REQUEST_PERMISSIONS action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(act).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant is delivered by hand to the fragment in fl_empty, with request code 1. The
        // album intent is only looked for after this delivery.
        act.getFragmentManager().findFragmentById(R.id.fl_empty).onRequestPermissionsResult(1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent album = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The file Uri returned here must come back as a plain path in the crop intent's path
        // extra, equal to photo.
        shadowOf(act).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(photo))));
        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(photo, crop.getStringExtra("path"));
        ClipAct clip = Robolectric.buildActivity(ClipAct.class, crop).setup().get();
        clip.findViewById(R.id.id_action_clip).performClick();
        // The crop ends asynchronously, so the test polls until ClipAct is finishing before it
        // reads the result.
        Screens.await(clip::isFinishing);
        Intent cropped = shadowOf(clip).getResultIntent();
        assertTrue(new File(cropped.getStringExtra("path")).exists());

        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The supplier returns null until the stored header starts with http, so the wait ends
        // once the uploaded URL is saved. That URL must then match the one on the server.
        String header = Screens.await(() -> UserPrefs.getInstance().getHeader().startsWith("http") ? UserPrefs.getInstance().getHeader() : null);
        assertEquals(header, repository.getConsumer().toBlocking().first().getHeader());

        Screens.click(Screens.shown(act, R.id.bt_config_nickname));
        AlertDialog named = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog's EditText is found by type inside its decor view. Confirming sends only
        // the name, and the header saved in UserPrefs must not change.
        Screens.find(named.getWindow().getDecorView(), EditText.class).setText("小林");
        Screens.click(named.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("小林", repository.getConsumer().toBlocking().first().getName());
        assertEquals(header, UserPrefs.getInstance().getHeader());
    }
}
