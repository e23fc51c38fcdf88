package com.dralaren.warman.main.act;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaren.warman.R;
import com.dralaren.warman.data.NetworkRepository;
import com.dralaren.warman.data.UserPrefs;
import com.dralaren.warman.data.network.NetworkClients;
import com.dralaren.warman.data.network.entity.LoginCode;
import com.dralaren.warman.main.Screens;
import com.dralaren.warman.service.BlueServiceTest;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import standin.ring.StandInRing;
import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainMaleAct's her and my tabs against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMaleActTest {

    private StandinServer server;
    /**
     * The man's login, whose consumer id the QR code encodes and the partner binds.
     */
    private LoginCode me;
    /**
     * Kept as a controller so that tearDown can walk the screen through pause, stop and destroy.
     */
    private ActivityController<MainMaleAct> screen;

    /** A signed-in man with his ring bound and connected, and no partner yet. */
    @Before
    public void setUp() throws Exception {
        server = StandinServer.shared();
        me = Screens.signUp(server);
        // An empty folk id means no partner, so the her tab starts on the QR code.
        UserPrefs.getInstance().setFolkConsumerId("");
        StandInRing ring = BlueServiceTest.ringInRange();
        UserPrefs.getInstance().setBluetoothAddress(ring.device.getAddress());
        BlueServiceTest.startService();
        screen = Robolectric.buildActivity(MainMaleAct.class).setup();
        // run(1) lets the service finish its first exchange with the bound ring before a test
        // begins.
        BlueServiceTest.run(1);
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    /** She signs up, records her cycle (started this many days ago) and binds him by his consumer id. */
    private LoginCode partnerBindsMe(int daysAgo) {
        // Signing her up leaves her credentials in UserPrefs, so the cycle upload and addFolk
        // below act as her; toBlocking().first() waits for each reply.
        LoginCode her = Screens.signUp(server);
        NetworkRepository.getInstance().uploadMenstruation(28, 5, day(-daysAgo)).toBlocking().first();
        NetworkRepository.getInstance().addFolk(me.getConsumerId()).toBlocking().first();
        // Switches UserPrefs back to him so the open screen keeps acting as the man.
        UserPrefs.getInstance().saveAuth(me.getConsumerId(), me.getAuthToken());
        return her;
    }

    /**
     * yyyy-MM-dd dates, the form the menstruation upload takes here.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    private <V extends View> V shown(int id) {
        return Screens.shown(screen.get(), id);
    }

    @Test
    public void herTabShowsMyQrUntilAPartnerBindsThenHerPageUntilSheRemovesMe() throws Exception {
        Screens.click(screen.get().findViewById(R.id.tab_male_rb_her));
        // The QR code's pixels are copied out as ARGB ints and wrapped as a luminance source for
        // ZXing's binarizer.
        Bitmap qr = ((BitmapDrawable) ((ImageView) shown(R.id.iv_shareQr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // the app's own bitmap: a pure code (the finder misses flawless ones of about 1 id in 100)
        assertEquals(me.getConsumerId(), new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        // She binds him ten days into her cycle. After the next poll the screen stores her id and
        // swaps the QR code for her page, whose range view must now be shown.
        LoginCode her = partnerBindsMe(10);
        BlueServiceTest.run(4); // the share page polls every 3 s
        assertEquals(her.getConsumerId(), UserPrefs.getInstance().getFolkConsumerId());
        shown(R.id.tv_her_range);

        // She removes him with her own token, straight through the network client. After the next
        // poll the folk id is cleared and the QR code is back.
        NetworkClients.loggingService.removeFolk(her.getConsumerId(), her.getAuthToken(), me.getConsumerId()).toBlocking().first();
        BlueServiceTest.run(4);
        assertEquals("", UserPrefs.getInstance().getFolkConsumerId());
        shown(R.id.iv_shareQr);
    }

    @Test
    public void herPageShowsTheDaysToHerNextPeriodFromHerRecords() throws Exception {
        partnerBindsMe(10);
        Screens.click(screen.get().findViewById(R.id.tab_male_rb_her));
        BlueServiceTest.run(4);
        TextView next = shown(R.id.tv_her_data);
        // Her data loads asynchronously, so the test waits until the text is non-empty.
        Screens.await(() -> next.getText().length() > 0);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -10 + 28); // a 28-day cycle that began 10 days ago
        // The next start is 10 days ago plus 28, which is 18 days from today; Calendar.MONTH is
        // zero-based, hence + 1 in the expected text.
        assertEquals(screen.get().getString(R.string.nextMenstrual, start.get(Calendar.MONTH) + 1, start.get(Calendar.DATE)),
                next.getText().toString());
        assertEquals("18", ((TextView) shown(R.id.tv_her_range)).getText().toString());
    }

    @Test
    public void myPageShowsTheStoredNameAndAvatar() throws Exception {
        // An 8 by 8 image of pure green; saved as lossless PNG, its centre pixel can be compared
        // exactly once the avatar loads.
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The value the server returns for the upload is stored as the header that the my page
        // loads.
        UserPrefs.getInstance().setHeader(NetworkRepository.getInstance().uploadAvatar(file.getPath()).toBlocking().first());
        UserPrefs.getInstance().saveProfile("阿明", 30, 70, 175, 1, "杭州");

        Screens.click(screen.get().findViewById(R.id.tab_male_rb_my));
        assertEquals("阿明", ((TextView) shown(R.id.tv_username)).getText().toString());
        ImageView avatar = shown(R.id.iv_my_header);
        // Polls until the avatar holds a bitmap whose centre pixel (4, 4) is green.
        Screens.await(() -> {
            BlueServiceTest.run(1); // Picasso delivers its results in batches after a delay
            return avatar.getDrawable() instanceof BitmapDrawable // the placeholder first, then the upload
                    && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(4, 4) == Color.GREEN;
        });

        Screens.click(shown(R.id.bt_my_share)); // no share target yet: nothing opens
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
