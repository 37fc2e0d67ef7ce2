/*
 * Robolectric tests of four episode adapters, each bound to a RecyclerView that is the content of
 * a running activity. setUp builds three VideoBean episodes; show attaches an adapter and drains
 * the main looper so rows get bound. The row helpers then read each row back through its view
 * holder. Text colours, backgrounds and icons are compared as ARGB ints, with drawables sampled at
 * their centre pixel. Icons loaded by Glide are polled until they arrive.
 */
package com.ys.resemble.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ys.resemble.entity.VideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Each adapter in a RecyclerView of a real Activity, on three episodes: the first checked, the
 * second without a vod_url. Drawables are told apart by the colour of their placeholder image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpisodeAdaptersTest {
    /**
     * Expected ARGB values. The three icon colours differ from each other, so a swapped icon fails
     * by value.
     */
    static final int GREEN = 0xFF42BD56, GREY = 0xFF999999, DARK_GREY = 0xFF666666;
    /**
     * Title backgrounds, compared with the centre pixel of the title's background drawable.
     */
    static final int UNCHECKED_BG = 0xFFEEEEEE, CHECKED_BG = 0xFF17401F, LAND_BG = 0xFF333333;
    static final int PLAY = 0xFF42BD56, DOWNLOADING = 0xFFFF9800, DOWNLOADED = 0xFF2196F3;

    AppCompatActivity activity;
    RecyclerView list;
    List<VideoBean> videos = new ArrayList<>();
    /**
     * Positions reported to the listeners, in order.
     */
    List<Integer> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        // setup drives the activity to a resumed, visible state, so views placed in it can be
        // measured and laid out.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // As content, the list gets a window and a size. Without them no rows are bound and
        // findViewHolderForAdapterPosition returns null.
        activity.setContentView(list);
        for (int i = 0; i < 3; i++) {
            VideoBean video = new VideoBean();
            video.setTitle("第" + (i + 1) + "集");
            // Position 1 gets an empty string, not null.
            video.setVod_url(i == 1 ? "" : "https://example.com/" + i + ".m3u8");
            videos.add(video);
        }
        videos.get(0).setCheck(true);
    }

    void show(RecyclerView.Adapter<?> adapter) {
        list.setAdapter(adapter);
        // Layout and binding run from tasks posted to the main looper, so they finish only once it
        // is drained.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Glide delivers on the main looper from its own threads: the colour of the icon once it arrives. */
    static int loaded(ImageView view) throws InterruptedException {
        // Polls at most 500 times at 10 ms, about 5 s, draining the looper each time so Glide's
        // result is delivered. If nothing arrives, color throws NullPointerException on the null
        // drawable.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return color(view.getDrawable());
    }

    View row(int position) {
        // Unbound positions have no holder, so this throws for them.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    TextView title(int position) {
        return row(position).findViewById(com.ground.dddymovie.R.id.tv_name);
    }

    ImageView icon(int position, int id) {
        return row(position).findViewById(id);
    }

    static int color(Drawable drawable) {
        // A drawable that is not a BitmapDrawable, such as a ColorDrawable, throws
        // ClassCastException here. The centre pixel is taken as the whole drawable's colour.
        android.graphics.Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    void assertRow(int position, int textColor, int background) {
        // The bound title must match the episode at the same index in the shared list.
        assertEquals(videos.get(position).getTitle(), title(position).getText().toString());
        assertEquals(textColor, title(position).getCurrentTextColor());
        assertEquals(background, color(title(position).getBackground()));
    }

    void assertPlayIcon(int position, boolean shown) throws InterruptedException {
        ImageView play = icon(position, com.ground.dddymovie.R.id.iv_is_play);
        // A hidden play icon must be GONE, not INVISIBLE. Only a shown icon is waited for.
        assertEquals(shown ? View.VISIBLE : View.GONE, play.getVisibility());
        if (shown) {
            assertEquals(PLAY, loaded(play));
        }
    }

    @Test
    public void tvAndComicAdapterGreysEmptyUrlButForwardsEveryClick() throws InterruptedException {
        TvAndComicAdapter adapter = new TvAndComicAdapter(activity, videos);
        adapter.setListener(clicks::add);
        show(adapter);

        // The checked row is green on the checked background. The empty-URL row is grey, the third
        // black.
        assertRow(0, GREEN, CHECKED_BG);
        assertRow(1, GREY, UNCHECKED_BG);
        assertRow(2, Color.BLACK, UNCHECKED_BG);
        assertPlayIcon(0, true);
        assertPlayIcon(1, false);
        assertPlayIcon(2, false);

        // The grey row still reports its click.
        row(1).performClick();
        row(2).performClick();
        assertEquals(List.of(1, 2), clicks);
    }

    @Test
    public void selectEpisodeChecksOnlyThePositionAndOutOfRangeClearsAll() throws InterruptedException {
        TvAndComicAdapter adapter = new TvAndComicAdapter(activity, videos);
        show(adapter);

        // selectEpisode changes the beans in the list, so the flags are checked as well as the
        // redrawn rows.
        adapter.selectEpisode(videos, 2);
        idle();
        assertFalse(videos.get(0).isCheck());
        assertTrue(videos.get(2).isCheck());
        assertRow(0, Color.BLACK, UNCHECKED_BG);
        assertRow(2, GREEN, CHECKED_BG);
        assertPlayIcon(0, false);
        assertPlayIcon(2, true);

        // -1 is outside the list, and every episode ends up unchecked.
        adapter.selectEpisode(videos, -1);
        idle();
        for (int i = 0; i < videos.size(); i++) {
            assertFalse(videos.get(i).isCheck());
            assertPlayIcon(i, false);
        }
    }

    @Test
    public void downloadAdapterShowsDownloadStateAndHandsOnTheTitleView() throws InterruptedException {
        // Episode 0 is downloading, 2 is finished, and 1 has neither flag.
        videos.get(0).setDownload(true);
        videos.get(2).setDownload(true);
        videos.get(2).setCompleteDownload(true);
        TvAndComicDownloadAdapter adapter = new TvAndComicDownloadAdapter(activity, videos);
        List<TextView> views = new ArrayList<>();
        // This listener also receives the row's title view.
        adapter.setListener((position, textView) -> {
            clicks.add(position);
            views.add(textView);
        });
        show(adapter);

        assertRow(0, GREEN, CHECKED_BG);
        assertRow(1, GREY, UNCHECKED_BG);
        assertRow(2, Color.BLACK, UNCHECKED_BG);
        int download = com.ground.dddymovie.R.id.iv_download;
        // Both download states show an icon, each in its own colour. Without a download the icon
        // is GONE.
        assertEquals(DOWNLOADING, loaded(icon(0, download)));
        assertEquals(View.GONE, icon(1, download).getVisibility());
        assertEquals(DOWNLOADED, loaded(icon(2, download)));

        row(2).performClick();
        assertEquals(List.of(2), clicks);
        // The handed-over view is the very TextView bound in row 2.
        assertSame(title(2), views.get(0));

        // markDownloaded shows row 1's downloading icon. markNotDownloaded hides row 2's icon but
        // leaves completeDownload true.
        adapter.markDownloaded(videos, 1);
        adapter.markNotDownloaded(videos, 2);
        idle();
        assertEquals(View.VISIBLE, icon(1, download).getVisibility());
        assertEquals(DOWNLOADING, loaded(icon(1, download)));
        assertEquals(View.GONE, icon(2, download).getVisibility());
        assertTrue(videos.get(2).isCompleteDownload());

        // Selection moves the check from 0 to 1 in this adapter too.
        adapter.selectEpisode(videos, 1);
        idle();
        assertRow(0, Color.BLACK, UNCHECKED_BG);
        assertRow(1, GREEN, CHECKED_BG);
    }

    @Test
    public void landAdapterToastsForEmptyUrlInsteadOfCallingTheListener() throws InterruptedException {
        TvAndComicLandAdapter adapter = new TvAndComicLandAdapter(activity, videos);
        adapter.setListener(clicks::add);
        show(adapter);

        assertRow(0, GREEN, CHECKED_BG);
        // Landscape rows put light text on a dark background, with dark grey for the episode
        // without a source.
        assertRow(1, DARK_GREY, LAND_BG);
        assertRow(2, Color.WHITE, LAND_BG);
        assertPlayIcon(0, true);
        assertPlayIcon(2, false);

        // A tap on the empty-URL row toasts, and the listener is not called.
        row(1).performClick();
        assertEquals("该集暂未录入", ShadowToast.getTextOfLatestToast());
        assertTrue(clicks.isEmpty());
        row(2).performClick();
        assertEquals(List.of(2), clicks);

        // 5 is past the end; as with -1, episode 0 loses its check.
        adapter.selectEpisode(videos, 5);
        idle();
        assertRow(0, Color.WHITE, LAND_BG);
        assertPlayIcon(0, false);
    }

    @Test
    public void varietyAdapterTreatsEmptyUrlLikeAnyOther() throws InterruptedException {
        VarietyAdapter adapter = new VarietyAdapter(activity, videos, "");
        adapter.setListener(clicks::add);
        show(adapter);

        // The empty-URL row looks like any unchecked row: black on the unchecked background.
        assertRow(0, GREEN, CHECKED_BG);
        assertRow(1, Color.BLACK, UNCHECKED_BG);
        assertPlayIcon(0, true);
        assertPlayIcon(1, false);

        row(1).performClick();
        assertEquals(List.of(1), clicks);
        // The click is forwarded and no toast has been shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        // This adapter's selection method moves the check like selectEpisode does.
        adapter.selectItem(videos, 1);
        idle();
        assertRow(0, Color.BLACK, UNCHECKED_BG);
        assertRow(1, GREEN, CHECKED_BG);
        assertPlayIcon(1, true);
    }
}
