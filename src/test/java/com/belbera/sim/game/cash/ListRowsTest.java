/*
 * Binds the video and comment adapters and a spaced multi-type adapter inside a RecyclerView laid
 * out at 600 by 4000 pixels, then checks row contents, click results and item decoration offsets.
 * Video clicks are checked against the started intents and the requests a TestServer receives.
 * Spacing is checked by asking the layout manager for each child's decoration insets on linear,
 * grid and staggered layouts.
 */
package com.belbera.sim.game.cash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.belbera.sim.game.cash.adapter.BaseMultiItemAdapter;
import com.belbera.sim.game.cash.adapter.CommentListAdapter;
import com.belbera.sim.game.cash.adapter.ListItem;
import com.belbera.sim.game.cash.adapter.VideoListAdapter;
import com.belbera.sim.game.cash.adapter.decoration.SpacingItemDecoration.SpacingConfig;
import com.belbera.sim.game.cash.data.model.CommentItem;
import com.belbera.sim.game.cash.data.model.VideoItem;
import com.hello.star.loveball.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters in a RecyclerView of the test's own, as the screen that uses them would hold them. */
public class ListRowsTest extends AppTestBase {
    private RecyclerView list(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layout) {
        RecyclerView view = new RecyclerView(app);
        view.setLayoutManager(layout);
        view.setAdapter(adapter);
        // Only multi-item adapters supply their own decoration, so the spacing under test comes
        // from the adapter and not from this helper.
        if (adapter instanceof BaseMultiItemAdapter) {
            view.addItemDecoration(((BaseMultiItemAdapter) adapter).createItemDecoration());
        }
        // An exact measure and layout make the list create and bind its rows at once, so
        // getChildAt works without a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 4000);
        return view;
    }

    private static List<ListItem> rows(ListItem... items) {
        // Copied into an ArrayList because Arrays.asList has a fixed size and would reject adds or
        // removes made on the adapter's data.
        return new ArrayList<>(Arrays.asList(items));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videoRowsBindAndReact() throws Exception {
        TestServer server = new TestServer();
        try {
            VideoItem fresh = new VideoItem(7, "alice", null, null, "http://127.0.0.1:18089/v7.mp4", 3, 41, 2);
            // The second item has zero ink and is already liked through likeStatus 1; its row
            // hides the ink container and selects the like button.
            VideoItem liked = new VideoItem(8, "bob", null, null, "http://127.0.0.1:18089/v8.mp4", 0, 10, 0);
            liked.likeStatus = 1;
            VideoListAdapter adapter = new VideoListAdapter(app, "answers");
            adapter.setNewData(rows(new ListItem<>(1, fresh), new ListItem<>(1, liked)));
            RecyclerView view = list(adapter, new LinearLayoutManager(app));

            View row = view.getChildAt(0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.ink_container).getVisibility());
            assertEquals("3", text(row, R.id.ink_num));
            assertEquals("alice", text(row, R.id.user_name));
            assertEquals("41", text(row, R.id.like_count));
            assertEquals("2", text(row, R.id.unlike_count));
            assertFalse(row.findViewById(R.id.like_btn).isSelected());
            View likedRow = view.getChildAt(1);
            assertEquals(View.GONE, likedRow.findViewById(R.id.ink_container).getVisibility());
            assertTrue(likedRow.findViewById(R.id.like_btn).isSelected());

            // Tapping a row opens the video URL in a VIEW intent and reports behavior 3 for that
            // video id to the server.
            row.findViewById(R.id.root_view).performClick();
            Intent play = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals("http://127.0.0.1:18089/v7.mp4", play.getDataString());
            assertEquals("video_id=7&behavior=3", server.take("/video/behavior").getBody().readUtf8());

            // Only the first vote on a row counts: like, like again, then unlike leaves likes at
            // 41 + 1 = 42 and unlikes at 2, and sends one behavior 1 request.
            row.findViewById(R.id.like_btn).performClick();
            row.findViewById(R.id.like_btn).performClick();
            row.findViewById(R.id.unlike_btn).performClick();
            assertEquals("42", text(row, R.id.like_count));
            assertEquals("2", text(row, R.id.unlike_count));
            assertTrue(row.findViewById(R.id.like_btn).isSelected());
            assertEquals("video_id=7&behavior=1", server.take("/video/behavior").getBody().readUtf8());

            // A row that is already liked ignores an unlike, so its count stays at 0.
            likedRow.findViewById(R.id.unlike_btn).performClick();
            assertEquals("0", text(likedRow, R.id.unlike_count));

            adapter = new VideoListAdapter(app, "answers");
            adapter.setNewData(rows(new ListItem<>(1, new VideoItem(9, "carol", null, null, "", 0, 0, 5))));
            row = list(adapter, new LinearLayoutManager(app)).getChildAt(0);
            // The same rule the other way: the first unlike takes 5 to 6, the repeat and the later
            // like change nothing, and only behavior 2 is sent.
            row.findViewById(R.id.unlike_btn).performClick();
            row.findViewById(R.id.unlike_btn).performClick();
            row.findViewById(R.id.like_btn).performClick();
            assertEquals("6", text(row, R.id.unlike_count));
            assertEquals("0", text(row, R.id.like_count));
            assertEquals("video_id=9&behavior=2", server.take("/video/behavior").getBody().readUtf8());
            // No request arrives within 300 ms, which shows that the ignored clicks sent nothing.
            assertEquals(null, server.server.takeRequest(300, java.util.concurrent.TimeUnit.MILLISECONDS));
        } finally {
            server.close();
        }
    }

    @Test
    public void commentRowsShowTheReplyAndTheDay() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 9, 12, 0);
        CommentListAdapter adapter = new CommentListAdapter(app, "comments");
        // Type 6 rows show "name: text" with the text as written, markup included; a reply in the
        // form "#@name|&|text" shows as "@name text" and keeps the space when the text is empty.
        // The type 5 item still gets a row, four in all.
        adapter.setNewData(rows(
                new ListItem<>(6, new CommentItem("alice", "hi <b>all</b>", time.getTimeInMillis())),
                new ListItem<>(6, new CommentItem("carol", "#@bob|&|hi", time.getTimeInMillis())),
                new ListItem<>(6, new CommentItem("dave", "#@bob|&|", time.getTimeInMillis())),
                new ListItem<>(5, new CommentItem("erin", "a post", 0))));
        RecyclerView view = list(adapter, new LinearLayoutManager(app));

        assertEquals("alice: hi <b>all</b>", text(view.getChildAt(0), R.id.text_content));
        // The time shows as a zero-padded month and day.
        assertEquals("03-09", text(view.getChildAt(0), R.id.text_time));
        assertEquals("carol: @bob hi", text(view.getChildAt(1), R.id.text_content));
        assertEquals("dave: @bob ", text(view.getChildAt(2), R.id.text_content));
        assertEquals(4, view.getChildCount());
    }

    /** A list with its own spacing per type, as a screen would register. */
    private static class SpacedAdapter extends BaseMultiItemAdapter<ListItem, com.c.a.a.a.c_2> {
        SpacedAdapter(Context context) {
            super(context, "spaced");
        }

        @Override
        protected void registerItemTypes() {
            // Types 1 and 2 share the 12 and 30 values and differ only in the two flags, set for 1
            // and cleared for 2, so offsets differ by the flags alone; type 3 takes the adapter's
            // default.
            addSpacing(1, R.layout.item_empty, new SpacingConfig(12, 30, true, true));
            addSpacing(2, R.layout.item_empty, new SpacingConfig(12, 30, false, false));
            addSpacing(3, R.layout.item_empty, defaultSpacingConfig);
        }

        @Override
        protected void a(com.c.a.a.a.c_2 holder, ListItem item) {
        }
    }

    /**
     * Builds one row with null data per type given and returns each child's insets as
     * "left,top,right,bottom" in layout order.
     */
    private List<String> offsets(RecyclerView.LayoutManager layout, int... types) {
        SpacedAdapter adapter = new SpacedAdapter(app);
        List<ListItem> items = new ArrayList<>();
        for (int type : types) {
            items.add(new ListItem<>(type, null));
        }
        adapter.setNewData(items);
        RecyclerView view = list(adapter, layout);
        List<String> offsets = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            Rect rect = new Rect();
            view.getLayoutManager().calculateItemDecorationsForChild(view.getChildAt(i), rect);
            offsets.add(rect.left + "," + rect.top + "," + rect.right + "," + rect.bottom);
        }
        return offsets;
    }

    @Test
    public void linearOffsetsFollowTypeBlocks() {
        // The video list: 10dp at each side (density 1 here), no vertical gap.
        VideoListAdapter videos = new VideoListAdapter(app, "answers");
        videos.setNewData(rows(new ListItem<>(1, new VideoItem(1, "a", null, null, "", 0, 0, 0))));
        RecyclerView view = list(videos, new LinearLayoutManager(app));
        Rect rect = new Rect();
        view.getLayoutManager().calculateItemDecorationsForChild(view.getChildAt(0), rect);
        assertEquals(new Rect(10, 0, 10, 0), rect);

        // In a linear list a type 1 block with the flags set gets 30 at both sides, 12 above its
        // first row only and 12 below every row; type 2 with them cleared gets no side or top
        // inset and 12 below each row except its block's last; default type 3 gets none. A new
        // type 1 block after others starts again with 12 on top.
        assertEquals(Arrays.asList("30,12,30,12", "30,0,30,12", "30,0,30,12", "0,0,0,12", "0,0,0,0", "0,0,0,0", "30,12,30,12"),
                offsets(new LinearLayoutManager(app), 1, 1, 1, 2, 2, 3, 1));
    }

    @Test
    public void gridOffsetsSplitTheSpacingOverColumns() {
        // Across 3 columns the 30 is split so every cell gets 40 sideways in all: with edges,
        // column c gets left 30 - 10c and right 10(c + 1), giving 30/10, 20/20 and 10/30, with 30
        // between neighbours; only the first row gets the 12 on top.
        assertEquals(Arrays.asList("30,12,10,12", "20,12,20,12", "10,12,30,12", "30,0,10,12", "20,0,20,12", "10,0,30,12"),
                offsets(new GridLayoutManager(app, 3), 1, 1, 1, 1, 1, 1));
        // Without edges, left is 10c and right is 30 - 10(c + 1), giving 0/20, 10/10 and 20/0, and
        // the single row, being the last, gets no bottom.
        assertEquals(Arrays.asList("0,0,20,0", "10,0,10,0", "20,0,0,0"),
                offsets(new GridLayoutManager(app, 3), 2, 2, 2));
    }

    @Test
    public void staggeredOffsetsSplitTheSpacingOverSpans() {
        // Two spans halve the 30: span 0 gets 30 left and 15 right, span 1 gets 15 and 30, and
        // only the first row has the 12 on top.
        assertEquals(Arrays.asList("30,12,15,12", "15,12,30,12", "30,0,15,12", "15,0,30,12"),
                offsets(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL), 1, 1, 1, 1));
    }
}
