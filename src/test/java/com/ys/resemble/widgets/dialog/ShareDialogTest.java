/*
 * Robolectric tests of ShareDialog on a running activity with a LoadingPopupWindow, a video whose
 * cover is a blue 60 x 80 PNG in the cache directory, and share data holding URL. They check the
 * card texts, decode the QR code with ZXing, and tap the two share buttons before and after the
 * cover has loaded. Each share is verified through the single intent started and the image its URI
 * opens. Loads are awaited by polling the dialog's coverLoading flag while draining the main
 * looper.
 */
package com.ys.resemble.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import base.app.core.widget.popup.LoadingPopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ground.dddymovie.R;
import com.ys.resemble.entity.RecommandVideosEntity;
import com.ys.resemble.entity.VideoShareDataEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * ShareDialog shown from a real Activity, with a local image file as the cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareDialogTest {
    /**
     * The QR code and the shared image must both decode to exactly this string.
     */
    static final String URL = "https://example.com/app?vod=42";
    /**
     * Copied rather than read from ShareUtil, so a changed constant fails the test.
     */
    static final String CHAT_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    static final String MOMENTS_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    AppCompatActivity activity;
    /**
     * One popup shared by every dialog a test creates, so its state carries across dialogs.
     */
    LoadingPopupWindow loadingPopup;
    /**
     * Filled in setUp and changed by some tests before show. Each show builds a new dialog from
     * the current values.
     */
    RecommandVideosEntity video = new RecommandVideosEntity();
    VideoShareDataEntry shareData = new VideoShareDataEntry();

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, and every test has its own files dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so get(null) reads it only after access is opened.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        loadingPopup = new LoadingPopupWindow(activity);
        // A local file, so loading the cover needs no network.
        File cover = new File(activity.getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        // Solid blue, so any point of the drawn cover reads Color.BLUE on the card.
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(cover)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        video.setVod_pic(cover.getPath());
        video.setVod_name("山海");
        video.setVod_blurb("一部综艺");
        // 3 gives the category word the first text checks expect on the tag line.
        video.setType_pid(3);
        shareData.setWx_app_url(URL);
    }

    ShareDialog show() {
        // 360 x 640 is the card's pixel size, which assertShared checks on the shared image.
        ShareDialog dialog = new ShareDialog(activity, loadingPopup, video, shareData, 360, 640);
        dialog.show();
        return dialog;
    }

    /** Glide delivers the cover, or its failure, on the main looper from its own threads. */
    static void awaitLoad(ShareDialog dialog) throws InterruptedException {
        // At most about 5 s. The loop ends once coverLoading is false, whether the load succeeded
        // or failed, so awaitCover checks coverReady for success.
        for (int i = 0; i < 500 && dialog.coverLoading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void awaitCover(ShareDialog dialog) throws InterruptedException {
        awaitLoad(dialog);
        assertTrue(dialog.coverReady);
    }

    static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer thresholds the pixels. If no code is found, the reader throws
        // NotFoundException and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    static String text(ShareDialog dialog, int id) {
        // Card texts live in shareView, not in the dialog's own content.
        return ((TextView) dialog.shareView.findViewById(id)).getText().toString();
    }

    /** The one activity the share started: WeChat's screen with a card image it may read. */
    Bitmap assertShared(String screen) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A second started activity would be returned here, so a double share fails the test.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        assertEquals(screen, intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // Opening through the content resolver checks the FileProvider mapping from URI back to
        // file.
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            Bitmap card = BitmapFactory.decodeStream(in);
            assertEquals(360, card.getWidth());
            assertEquals(640, card.getHeight());
            // The QR code must still decode after being drawn onto the card.
            assertEquals(URL, decode(card));
            return card;
        }
    }

    @Test
    public void showsAndCancelDismisses() {
        ShareDialog dialog = show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cardTextsFollowTheirRulesAndQrCodeDecodesToTheAppUrl() throws Exception {
        ShareDialog dialog = show();
        assertEquals("山海", text(dialog, R.id.tv_name));
        assertEquals("一部综艺", text(dialog, R.id.tv_content));
        // With remarks null, the description line is hidden.
        assertEquals(View.GONE, dialog.shareView.findViewById(R.id.tv_desc).getVisibility());
        // Null year and null tag each fall back to the same placeholder word, and type_pid 3
        // supplies the last part.
        assertEquals("未知 | 未知 | 综艺", text(dialog, R.id.tv_tag));
        assertEquals(URL, decode(dialog.qrBitmap));
        // the logo (ic_launcher) sits at the centre of the code
        assertEquals(0xFFE53935, dialog.qrBitmap.getPixel(dialog.qrBitmap.getWidth() / 2, dialog.qrBitmap.getHeight() / 2));

        // With all three fields set, a new dialog is built for each type from 1 to 4. types[0] is
        // a filler so the array index equals type_pid.
        video.setRemarks("更新至10期");
        video.setVod_year("2023");
        video.setVod_tag("大陆");
        String[] types = {"", "电影", "电视剧", "综艺", "动漫"};
        for (int type = 1; type <= 4; type++) {
            video.setType_pid(type);
            dialog = show();
            assertEquals(View.VISIBLE, dialog.shareView.findViewById(R.id.tv_desc).getVisibility());
            assertEquals("更新至10期", text(dialog, R.id.tv_desc));
            assertEquals("2023 | 大陆 | " + types[type], text(dialog, R.id.tv_tag));
        }
    }

    @Test
    public void tapOnceTheCoverIsLoadedSharesToTheTappedWeChatScreen() throws Exception {
        // Parallel arrays: the chat button must reach CHAT_UI and the moments button MOMENTS_UI.
        int[] buttons = {R.id.ll_wx, R.id.ll_pyq};
        String[] screens = {CHAT_UI, MOMENTS_UI};
        for (int i = 0; i < buttons.length; i++) {
            ShareDialog dialog = show();
            awaitCover(dialog);
            dialog.findViewById(buttons[i]).performClick();
            // Once the cover is ready, a tap closes the dialog without ever showing the popup.
            assertFalse(dialog.isShowing());
            assertFalse(loadingPopup.isShowing());
            Bitmap card = assertShared(screens[i]);
            // the blue cover is drawn on the card
            assertEquals(Color.BLUE, card.getPixel(180, 100));
        }
    }

    @Test
    public void tapBeforeTheCoverWaitsInThePopupAndSharesToTheLastTarget() throws Exception {
        ShareDialog dialog = show();
        // Tapped straight after show, before Glide has delivered the cover.
        assertFalse(dialog.coverReady);
        dialog.findViewById(R.id.ll_wx).performClick();
        assertFalse(dialog.isShowing());
        // The dialog closes and the popup stands in for it with its animation running. No activity
        // has started yet.
        assertTrue(loadingPopup.isShowing());
        assertTrue(loadingPopup.loadingAnimation.isRunning());
        // the popup stands on the activity's window, as the dismissed dialog has none
        assertEquals(activity.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) loadingPopup.getContentView().getRootView().getLayoutParams()).token);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A second tap on the same closed dialog replaces the pending target. Only MOMENTS_UI is
        // started once the cover arrives.
        dialog.findViewById(R.id.ll_pyq).performClick();
        awaitCover(dialog);
        // When the share goes out, the popup is dismissed and its animation stopped.
        assertFalse(loadingPopup.isShowing());
        assertFalse(loadingPopup.loadingAnimation.isRunning());
        assertShared(MOMENTS_UI);
    }

    @Test
    public void aTapThatNoShareCanFollowLeavesNoPopupWaiting() throws Exception {
        // no popup to wait in, no share data, or no video
        ShareDialog[] dialogs = {new ShareDialog(activity, null, video, shareData, 360, 640),
                new ShareDialog(activity, loadingPopup, video, null, 360, 640),
                new ShareDialog(activity, loadingPopup, null, shareData, 360, 640)};
        // Each case leaves the popup hidden. awaitLoad lets the dialog's cover load finish before
        // the next dialog starts.
        for (ShareDialog dialog : dialogs) {
            dialog.show();
            dialog.findViewById(R.id.ll_wx).performClick();
            assertFalse(loadingPopup.isShowing());
            awaitLoad(dialog);
        }
        // the cover fails to load after the tap, and before it
        video.setVod_pic(new File(activity.getCacheDir(), "missing.png").getPath());
        ShareDialog dialog = show();
        dialog.findViewById(R.id.ll_wx).performClick();
        // With a path that does not exist, the popup waits after the tap until the load fails,
        // then is dismissed with its animation stopped.
        assertTrue(loadingPopup.isShowing());
        awaitLoad(dialog);
        assertFalse(loadingPopup.isShowing());
        assertFalse(loadingPopup.loadingAnimation.isRunning());
        dialog = show();
        awaitLoad(dialog);
        // A tap after a failed load shows no popup and starts no activity.
        dialog.findViewById(R.id.ll_pyq).performClick();
        assertFalse(loadingPopup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkATapOnlyToasts() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtil.isNetworkAvailable returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        ShareDialog dialog = show();
        awaitCover(dialog);
        dialog.findViewById(R.id.ll_wx).performClick();
        dialog.findViewById(R.id.ll_pyq).performClick();
        // Each tap toasts once; the dialog stays open and the popup stays hidden.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("无网络可用", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(loadingPopup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
