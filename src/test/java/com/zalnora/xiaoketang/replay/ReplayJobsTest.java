/*
 * Robolectric tests of HistoryReplayActivity, whose four period tabs each hold a ReplayFragment
 * list, against twelve replays served ten per page. Each test signs in with SignIn.user, builds
 * the activity, reaches a tab's fragment through the pager adapter, and waits on the row count;
 * count reports -1 until the fragment's binding and adapter exist. Paging is driven by drag
 * gestures through pull. Failures are caused by storing an unusable key or by pointing ApiClient
 * at a local HttpServer, which is always pointed back in finally.
 */
package com.zalnora.xiaoketang.replay;

import static com.zalnora.xiaoketang.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.binding.ReplayItemBaseBinding;
import com.zalnora.xiaoketang.schedule.SignIn;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.ui.replay.HistoryReplayActivity;
import com.zalnora.xiaoketang.ui.replay.ReplayActivity;
import com.zalnora.xiaoketang.ui.replay.ReplayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

/** History replays, against the backend stand-in's twelve seeded replays (pages of 10). */
@RunWith(RobolectricTestRunner.class)
public class ReplayJobsTest {

    @Test
    public void openListsEachPeriodsReplaysAndATappedTabShowsItsPage() throws Exception {
        SignIn.user();
        HistoryReplayActivity a = Robolectric.buildActivity(HistoryReplayActivity.class).setup().get();
        // The four pages should settle at 1 replay for today, 3 for seven days, and the first 10
        // for thirty days and for all time.
        idleUntil(() -> count(page(a, 0)) == 1 && count(page(a, 1)) == 3 && count(page(a, 2)) == 10 && count(page(a, 3)) == 10);
        // The tab titles sit at even child indexes 0, 2, 4 and 6 of the navigation layout's first
        // child.
        ViewGroup tabs = (ViewGroup) a.binding.navigationLayout.getChildAt(0);
        String[] titles = {"今天", "最近7天", "最近30天", "全部"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i * 2)).getText().toString());
        }
        ReplayItemBaseBinding today = row(page(a, 0), 0);
        assertEquals("科学：植物的一生", today.courseNameText.getText().toString());
        assertEquals("王老师", today.teacherNameText.getText().toString());
        // Today's replay shows today's date, so the expected text is formatted from the current
        // date.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.dateText.getText().toString());
        assertEquals("08:00", today.timeText.getText().toString());
        assertEquals("时长：40分钟", today.durationText.getText().toString());
        // Child 6 is the fourth tab, so the pager moves to item 3.
        tabs.getChildAt(6).performClick();
        assertEquals(3, a.binding.viewPager.getCurrentItem());
    }

    @Test
    public void pullingUpAppendsPagesUntilTheLastAndPullingDownStartsOver() throws Exception {
        SignIn.user();
        ReplayFragment all = allTwelve(Robolectric.buildActivity(HistoryReplayActivity.class).setup().get());
        // With all 12 rows loaded the list is on page 2, the last; a further pull-up leaves
        // currentPage at 2.
        pull(all, -300);
        assertEquals(2, all.viewModel.currentPage);
        // A pull-down reloads from page 1, so the list goes back to 10 rows.
        pull(all, 300);
        idleUntil(() -> count(all) == 10);
    }

    /** A pull-up that fails asks for the same page on the next pull. */
    @Test
    public void aFailedPullUpLoadsTheSamePageOnTheNextPull() throws Exception {
        SignIn.user();
        ReplayFragment all = page(Robolectric.buildActivity(HistoryReplayActivity.class).setup().get(), 3);
        idleUntil(() -> count(all) == 10);
        // With an unusable key the next page request fails.
        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", "not-a-key");
        // loadMoreDone is compared with its old value rather than a fixed value, so the wait ends
        // as soon as the failed load-more has finished.
        boolean done = all.viewModel.refreshFlags.loadMoreDone.get();
        pull(all, -300);
        idleUntil(() -> all.viewModel.refreshFlags.loadMoreDone.get() != done);
        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", TestSupport.backend().publicKey(1));
        // The retry asks for page 2 again, which brings the list from 10 to 12.
        pull(all, -300);
        idleUntil(() -> count(all) == 12);
    }

    /** A server page whose list is null ends both the refresh and the load-more, with no rows. */
    @Test
    public void aPageWithoutAListFinishesRefreshingAndLoadingMore() throws Exception {
        SignIn.user();
        // Port 0 lets the system pick a free port; the handler answers every path with the same
        // page: last_page 2 and a null list.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"error\":0,\"message\":\"success\",\"data\":{\"current_page\":1,\"last_page\":2,\"per_page\":10,\"total\":0,\"data\":null}}".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The base URL too, in case the client's singleton is first built after this.
            ApiClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // A client on the local server's URL is built here, and in finally one on the
            // backend's URL again.
            new ApiClient(ApiClient.baseUrl, null);
            ReplayFragment all = page(Robolectric.buildActivity(HistoryReplayActivity.class).setup().get(), 3);
            // The refresh layout's second child is the header; its first child turning GONE marks
            // the refresh spinner as stopped.
            ViewGroup header = (ViewGroup) all.binding.refreshLayout.getChildAt(1);
            idleUntil(() -> header.getChildAt(0).getVisibility() == View.GONE);
            assertEquals(0, count(all));
            boolean done = all.viewModel.refreshFlags.loadMoreDone.get();
            pull(all, -300);
            idleUntil(() -> all.viewModel.refreshFlags.loadMoreDone.get() != done);
            // Even with a null list the load-more moves to page 2 and takes lastPage from the
            // response.
            assertEquals(2, all.viewModel.currentPage);
            assertEquals(2, all.viewModel.lastPage);
        } finally {
            new ApiClient(TestSupport.backend().url(), null);
            server.stop(0);
        }
    }

    @Test
    public void tappingAReplayPlaysItsRecordingOrToastsWhenItHasNone() throws Exception {
        SignIn.user();
        HistoryReplayActivity a = Robolectric.buildActivity(HistoryReplayActivity.class).setup().get();
        ReplayFragment all = allTwelve(a);
        // The twelfth replay has no recording, so tapping it only shows the empty-address toast
        // and starts nothing.
        row(all, 11).itemLayout.performClick();
        assertEquals("回放地址为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Clearing item 1's record_file in the view model gives the same refusal; the toast reset
        // makes sure the assertion sees a new toast.
        all.viewModel.items.get(1).replayData.get().setRecord_file(null);
        ShadowToast.reset();
        row(all, 1).itemLayout.performClick();
        assertEquals("回放地址为空！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Row 0 carries a recording whose URL goes to the replay screen as the "record_file"
        // extra.
        row(all, 0).itemLayout.performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        String url = "http://127.0.0.1/replay/104-a.mp4";
        assertEquals(url, play.getStringExtra("record_file"));
        // Registers a 60000 ms media entry for that URL so the shadow player can prepare it; the
        // listener collects every player created.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ReplayActivity replay = Robolectric.buildActivity(ReplayActivity.class, play).setup().get();
        // Idling lets the replay screen prepare and start the player before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying());
        // The player view's second child finishes the replay screen.
        replay.binding.playerView.getChildAt(1).performClick();
        assertTrue(replay.isFinishing());
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerWithAnEmptyList() throws Exception {
        SignIn.user();
        // The key is broken before the activity is built, so even the first refresh fails; the
        // spinner must still stop on an empty list.
        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", "not-a-key");
        HistoryReplayActivity a = Robolectric.buildActivity(HistoryReplayActivity.class).setup().get();
        ReplayFragment all = page(a, 3);
        ViewGroup header = (ViewGroup) all.binding.refreshLayout.getChildAt(1);
        idleUntil(() -> header.getChildAt(0).getVisibility() == View.GONE);
        assertEquals(0, count(all));
    }

    /** The system rebuilds the screen (e.g. on rotation): it restores the pages, and they load their lists again. */
    @Test
    public void aRecreatedScreenRestoresItsPagesWithTheirLists() throws Exception {
        SignIn.user();
        ActivityController<HistoryReplayActivity> controller = Robolectric.buildActivity(HistoryReplayActivity.class).setup();
        // After recreation the pages are taken from the fragment manager, and the first restored
        // fragment must load its single replay again.
        controller.recreate();
        ReplayFragment today = (ReplayFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        idleUntil(() -> count(today) == 1);
    }

    @Test
    public void theBackImageClosesTheScreen() {
        HistoryReplayActivity a = Robolectric.buildActivity(HistoryReplayActivity.class).setup().get();
        a.binding.backImage.performClick();
        assertTrue(a.isFinishing());
    }

    /** The all-time page once it shows its first 10 replays and pulling up has appended the last 2. */
    private static ReplayFragment allTwelve(HistoryReplayActivity a) throws Exception {
        // Waits for the first page of 10, then one pull-up adds the last 2.
        ReplayFragment all = page(a, 3);
        idleUntil(() -> count(all) == 10);
        pull(all, -300);
        idleUntil(() -> count(all) == 12);
        return all;
    }

    private static ReplayFragment page(HistoryReplayActivity a, int index) {
        // Indexes 0 to 3 are today, seven days, thirty days and all time.
        return (ReplayFragment) ((android.support.v4.app.FragmentPagerAdapter) a.binding.viewPager.getAdapter()).getItem(index);
    }

    private static int count(ReplayFragment page) {
        // -1 means the page's binding or adapter is not ready yet, unlike 0, which is a loaded but
        // empty list.
        RecyclerView list = page.binding == null ? null : page.binding.recyclerView;
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static ReplayItemBaseBinding row(ReplayFragment page, int position) {
        RecyclerView list = page.binding.recyclerView;
        // Scrolling and then idling lays the row out, since findViewHolderForAdapterPosition
        // returns null for a position with no view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return DataBindingUtil.getBinding(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A finger pull on the page: down (dy > 0) from the top of the list, up (dy < 0) from its end. */
    private static void pull(ReplayFragment page, int dy) {
        RecyclerView list = page.binding.recyclerView;
        // Pull-up starts at the last row, pull-down at the first; for example dy -300 presses 10
        // px above the layout's bottom and drags 300 px up.
        list.scrollToPosition(dy > 0 ? 0 : list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View layout = page.binding.refreshLayout;
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        SignIn.drag(layout, x, y, x, y + dy);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
