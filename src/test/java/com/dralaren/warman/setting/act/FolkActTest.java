/*
 * Checks partner binding on FolkAct from start to finish: scanning the partner's QR code through
 * MicaAct, granting him one kind of her data, and unbinding. MicaAct's camera is driven by handing
 * NV21 frames to Robolectric's camera shadow. frameWithQr draws a real QR code into such a frame,
 * so MicaAct's decoder has to read it. Results are checked on screen and on the server through
 * NetworkRepository. The session saved in UserPrefs is switched between the two users whenever a
 * call must be made as him.
 */
package com.dralaren.warman.setting.act;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.utils.DateUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import retrofit2.HttpException;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Partner binding: FolkAct as the female My page opens it, MicaAct on the camera, the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FolkActTest {

    private StandinServer server;
    private final NetworkRepository repository = NetworkRepository.getInstance();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    /**
     * A camera preview frame (NV21) showing a QR code of the text, 2 pixels a module: zxing's binarizer
     * misreads larger flawless modules of some texts (about 1 id in 100).
     */
    static byte[] frameWithQr(Camera camera, String text) throws Exception {
        // The frame uses the camera's own preview size, so MicaAct reads it with the dimensions it
        // configured.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Width and height of 0 ask QRCodeWriter for its smallest matrix: one cell per module plus
        // its default quiet zone. The loop below scales that matrix up.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        // NV21 is a full-size luma plane followed by interleaved chroma for a quarter of the
        // pixels, which makes 3/2 bytes per pixel. For example, a 640×480 preview gives 307200 +
        // 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma. The loop overwrites only the luma plane, so the chroma half keeps
        // this value and the picture stays grey.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Each module covers a 2×2 block, with x/2 and y/2 picking its cell. Dark modules
                // get luma 16, while light modules and every pixel beyond the code get 235; these
                // are the black and white ends of video-range luma.
                frame[y * size.width + x] = (byte) (x / 2 < qr.getWidth() && y / 2 < qr.getHeight() && qr.get(x / 2, y / 2) ? 16 : 235);
            }
        }
        return frame;
    }

    @Test
    public void scannedPartnerIsBoundHisPermissionsSetAndDeleted() throws Exception {
        // Her sign-up comes last, and the test restores her session before deleting, so FolkAct
        // runs as her while it binds him.
        LoginCode him = Screens.signUp(server);
        LoginCode her = Screens.signUp(server);
        FolkAct act = Robolectric.buildActivity(FolkAct.class).setup().get();

        // No partner yet: scan his QR code (his consumer id) with the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screens.click(Screens.shown(act, R.id.bt_scan_qr));
        Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
        MicaAct mica = Robolectric.buildActivity(MicaAct.class, scan).setup().get();
        // An all-zero frame holds no code, so MicaAct must keep scanning and not finish.
        shadowOf(mica.camera).invokePreviewCallback(new byte[mica.camera.getParameters().getPreviewSize().width
                * mica.camera.getParameters().getPreviewSize().height * 3 / 2]);
        assertFalse(mica.isFinishing());
        shadowOf(mica.camera).invokePreviewCallback(frameWithQr(mica.camera, him.getConsumerId()));
        assertTrue(mica.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mica).getResultCode());
        // MicaAct's result goes back to FolkAct under the scan intent it was started for. The
        // bound page's setting button appears only once the bind call has answered.
        shadowOf(act).receiveResult(scan, Activity.RESULT_OK, shadowOf(mica).getResultIntent());
        Screens.await(() -> act.findViewById(R.id.bt_folk_setting));
        // The server's partner list and the saved partner id must both name him.
        assertEquals(him.getConsumerId(), repository.fetchConsumers().toBlocking().first().get(0).getId());
        assertEquals(him.getConsumerId(), UserPrefs.getInstance().getFolkConsumerId());

        // His permissions: a tap shares her sport and withholds her sleep.
        Screens.click(act.findViewById(R.id.bt_folk_setting));
        Screens.click(act.findViewById(R.id.switch_step));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Fetching her data as her partner is his request, so the permission check runs under his
        // session.
        UserPrefs.getInstance().saveAuth(him.getConsumerId(), him.getAuthToken());
        String today = DateUtils.getToday();
        repository.fetchFolkSportCounts(him.getConsumerId(), him.getAuthToken(), today, today, her.getConsumerId()).toBlocking().first();
        // A share that is not granted comes back from the server as HTTP 400, which the blocking
        // call throws as retrofit's HttpException.
        try {
            repository.fetchFolkSleepRecord(him.getConsumerId(), him.getAuthToken(), today, today, her.getConsumerId()).toBlocking().first();
            fail("sleep was shared");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }

        // Delete: unbound on the server, back to the scan page.
        UserPrefs.getInstance().saveAuth(her.getConsumerId(), her.getAuthToken());
        // Her session is restored first, because deleting is her action. The confirmation dialog
        // must be accepted before the delete is sent.
        Screens.click(act.findViewById(R.id.bt_folk_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.await(() -> act.findViewById(R.id.bt_scan_qr));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After unbinding, the server still returns a first entry, now with an empty id, rather
        // than an empty list.
        assertTrue(TextUtils.isEmpty(repository.fetchConsumers().toBlocking().first().get(0).getId())); // no partner
    }
}
