/*
 * Robolectric tests of the article list. Each test opens MsgMoreInfoActivity for a column through
 * the Intent extras the app uses, with the local PortalServer answering, then drives the
 * XRecyclerView by scrolling and synthetic touch drags. The helpers settle after each step, so
 * that background fetches and their main-thread results have landed before a test asserts. pull is
 * the exception: it lets a test look at the list before the main thread applies a result. Column
 * 201 yields twelve rows in two pages, 202 shows the no-data view and 999 is unknown to the
 * portal.
 */
package cn.brilelix.statecouncil.tongguan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.statecouncil.tongguan.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MsgMoreInfoFragmentTest extends PortalTest {

    /**
     * setup takes the activity through create to resume, and settle then waits until the first
     * page has arrived and been shown.
     */
    static ActivityController<MsgMoreInfoActivity> open(int column) throws InterruptedException {
        ActivityController<MsgMoreInfoActivity> host = Robolectric.buildActivity(
                MsgMoreInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        MsgMoreInfoActivity.class).putExtra("id", column).putExtra("url",
                        "https://www.portal.example/mobile/getArticleList?columnId=" + column)).setup();
        settle();
        return host;
    }

    static XRecyclerView list(ActivityController<MsgMoreInfoActivity> host) {
        return host.get().findViewById(R.id.list);
    }

    /**
     * A position with no bound view gives null from findViewHolderForAdapterPosition, so the row
     * is scrolled into view and laid out first.
     */
    static String row(XRecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        settle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    /** A finger moving over the list from one height to another. */
    static void drag(XRecyclerView list, float fromY, float toY) throws InterruptedException {
        pull(list, fromY, toY);
        settle();
    }

    /** The same, leaving what the background work hands to the main thread queued. */
    static void pull(XRecyclerView list, float fromY, float toY) throws InterruptedException {
        // Down, move and up follow 500 ms apart at a fixed x of 100, so only the height changes:
        // 400 to 0 scrolls toward the end, while 0 to 400 at the top is a pull to refresh.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, toY, 0));
        awaitBackground();
    }

    @Test
    public void theFirstPageShowsOrSaysWhyNot() throws InterruptedException {
        XRecyclerView list = list(open(201));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("留言一", row(list, 0));
        // Every open builds a new host, so this check and the next do not disturb the list already
        // read.
        assertEquals(View.GONE, open(201).get().findViewById(R.id.no_data).getVisibility());
        assertEquals(View.VISIBLE, open(202).get().findViewById(R.id.no_data).getVisibility());
        // For an unknown column the portal replies with status 0 and a desc, and that desc reaches
        // the toast.
        open(999);
        assertEquals("栏目不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadMoreAppendsUntilTheLastPageAndRefreshStartsOver() throws InterruptedException {
        XRecyclerView list = list(open(201));
        // Dragging to the end loads the next page: 12 rows means two were appended to the first
        // ten.
        drag(list, 400, 0);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("留言十二", row(list, 11));
        // The second drag must not reach the portal: the last page has been loaded, so only the
        // has_last_page toast shows and the request count stays the same.
        int requests = portal.requests;
        drag(list, 400, 0);
        assertEquals(list.getContext().getString(R.string.has_last_page), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, portal.requests);

        // Scrolling back to the top first makes the downward pull count as a refresh rather than a
        // scroll.
        row(list, 0);
        pull(list, 0, 400);
        // The refreshed page reaches the rows on the main thread only.
        assertEquals(12, list.getAdapter().getItemCount());
        settle();
        // Once settled, the list holds only the first ten rows again, and the next drag appends
        // the second page anew, so the refresh also let load more run again.
        assertEquals(10, list.getAdapter().getItemCount());
        drag(list, 400, 0);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aColumnOpenedAgainShowsItsCachedRowsWhenThePortalIsDown() throws InterruptedException {
        // The first open, with the portal up, caches column 201's rows; after the portal stops,
        // the second open can only show rows from that cache.
        open(201).destroy();
        portal.stop();
        XRecyclerView list = list(open(201));
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("留言一", row(list, 0));
    }

    @Test
    public void aTappedRowOpensItsLink() throws InterruptedException {
        ActivityController<MsgMoreInfoActivity> host = open(201);
        // PortalServer builds each link from the request's Host header, which App's interceptor
        // pointed at the local server, so row 2 of column 201 links to portal.url() followed by
        // /article/201/2.
        list(host).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(portal.url() + "/article/201/2", opened.getDataString());
    }
}
