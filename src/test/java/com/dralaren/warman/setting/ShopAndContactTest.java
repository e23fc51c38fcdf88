/*
 * Opens ShopAct and ConnectAct the way the My page does, with the gender extra, and checks what
 * each one displays. ShopAct loads its home page unless its intent carries another page;
 * ShopAct.start builds such an intent, and a second ShopAct built from it loads that page.
 * ConnectAct shows a QR bitmap 260 dp wide with an image at its centre.
 */
package com.dralaren.warman.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dralaren.warman.R;
import com.dralaren.warman.setting.act.ConnectAct;
import com.dralaren.warman.setting.act.ShopAct;
import com.dralaren.warman.utils.DensityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shop and contact QR, opened as the My page opens them. */
@RunWith(RobolectricTestRunner.class)
public class ShopAndContactTest {

    @Test
    public void shopShowsItsHomePageOrThePageItIsStartedWith() {
        ShopAct shop = Robolectric.buildActivity(ShopAct.class, new Intent().putExtra("gender", true)).setup().get();
        assertEquals("https://www.shop.example/app/en/auto/homepage.html",
                shadowOf((WebView) shop.findViewById(R.id.webView_shop)).getLastLoadedUrl());

        // Here ShopAct.start only records a started intent, so a second ShopAct is built from that
        // intent to see which page it loads.
        ShopAct.start(shop, "http://www.wandoujia.com/apps/com.dralaren.warman");
        Intent store = shadowOf(shop).getNextStartedActivity();
        shop = Robolectric.buildActivity(ShopAct.class, store).setup().get();
        assertEquals("http://www.wandoujia.com/apps/com.dralaren.warman",
                shadowOf((WebView) shop.findViewById(R.id.webView_shop)).getLastLoadedUrl());
    }

    @Test
    public void contactPageShowsTheQrCode() {
        ConnectAct act = Robolectric.buildActivity(ConnectAct.class, new Intent().putExtra("gender", true)).setup().get();
        Bitmap qr = ((BitmapDrawable) ((ImageView) act.findViewById(R.id.tv_share_wechat)).getDrawable()).getBitmap();
        // DensityUtils.dpToPx converts with the test device's density, so the expected width
        // follows whatever density Robolectric runs with.
        assertEquals(DensityUtils.dpToPx(260f, act), qr.getWidth());
        // the app's logo in the middle, neither a black nor a white module
        int middle = qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2);
        // The two values are opaque black and opaque white as ARGB ints, so any other colour at
        // the centre shows that an image is drawn over the code.
        assertNotEquals(0xff000000, middle);
        assertNotEquals(0xffffffff, middle);
    }
}
