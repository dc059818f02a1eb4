/*
 * Binds a list of videos of one view type, 1, laid out with item_answer and the base's default
 * spacing config. Each bind fills the user, preview, ink badge and counters from the VideoItem and
 * attaches three click handlers. The root plays the video and reports behavior code 3. The like
 * and unlike buttons report codes 1 and 2, send analytics events and update the item's counts in
 * place. Like and unlike exclude each other: a tap counts only when neither state is already 1.
 */
package com.belbera.sim.game.cash.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.sim.game.cash.analytics.AnalyticsHelper;
import com.belbera.sim.game.cash.data.BehaviorReporter;
import com.belbera.sim.game.cash.data.model.VideoItem;
import com.belbera.sim.game.cash.image.ImageLoader;
import com.belbera.sim.game.cash.util.Utility;
import com.hello.star.loveball.R;

public class VideoListAdapter extends BaseMultiItemAdapter<ListItem, com.c.a.a.a.c_2> {
    public VideoListAdapter(Context ctx, String tag) {
        super(ctx, tag);
    }

    @Override
    protected void registerItemTypes() {
        // this.spacingConfig is already built here, because the base init creates it before
        // calling registerItemTypes.
        addSpacing(1, R.layout.item_answer, this.spacingConfig);
    }

    @Override
    protected void a(com.c.a.a.a.c_2 holder, ListItem item) {
        switch (holder.getItemViewType()) {
            case 1:
                bindVideoItem(holder, item);
                return;
            default:
                return;
        }
    }

    private void bindVideoItem(com.c.a.a.a.c_2 holder, ListItem<VideoItem> lItem) {
        final VideoItem videoItem = lItem.getData();
        if (videoItem != null) {
            View root = holder.a(R.id.root_view);
            View inkBg = holder.a(R.id.ink_container);
            ImageView preview = (ImageView) holder.a(R.id.video_preview);
            ImageView userIcon = (ImageView) holder.a(R.id.user_icon);
            TextView userName = (TextView) holder.a(R.id.user_name);
            TextView inkNum = (TextView) holder.a(R.id.ink_num);
            // Views used inside the click handlers are final so the anonymous listeners can
            // capture them.
            final View likeBtn = holder.a(R.id.like_btn);
            View unlikeBtn = holder.a(R.id.unlike_btn);
            final TextView likeText = (TextView) holder.a(R.id.like_count);
            final TextView unlikeText = (TextView) holder.a(R.id.unlike_count);
            // The ink badge shows only for a positive count.
            if (videoItem.getInkNum() > 0) {
                inkBg.setVisibility(View.VISIBLE);
                inkNum.setText(String.valueOf(videoItem.getInkNum()));
            } else {
                inkBg.setVisibility(View.GONE);
            }
            // Only likeStatus 1 marks the like button selected; any other value clears it, which
            // matters because a recycled view keeps its previous selection.
            if (videoItem.likeStatus == 1) {
                likeBtn.setSelected(true);
            } else {
                likeBtn.setSelected(false);
            }
            ImageLoader.with(this.context).load(videoItem.getUserIcon()).placeholder(R.drawable.ic_leftbar_head_default).into(userIcon);
            ImageLoader.with(this.context).load(videoItem.getPreviewUrl()).into(preview);
            userName.setText(videoItem.getUserName());
            likeText.setText(String.valueOf(videoItem.getLikeCount()));
            unlikeText.setText(String.valueOf(videoItem.getUnlikeCount()));
            // Listeners are set again on each bind of a non-null item, replacing the ones attached
            // for the view's previous item.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utility.playVideo(VideoListAdapter.this.context, videoItem.videoUrl);
                    BehaviorReporter.report(String.valueOf(videoItem.getId()), 3);
                    AnalyticsHelper.sendEvents("act_behavior", "clickVideo", String.valueOf(videoItem.getId()));
                }
            });
            likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with likeCount 4 and both states 0, a tap reports code 1, shows 5
                    // and sets the like state to 1, so later taps on either button do nothing. The
                    // count lives on the VideoItem, so a later bind of the same item shows 5.
                    if (videoItem.getLikeState() != 1 && videoItem.getUnlikeState() != 1) {
                        BehaviorReporter.report(String.valueOf(videoItem.getId()), 1);
                        AnalyticsHelper.sendEvents("act_behavior", "likeVideo", String.valueOf(videoItem.getId()));
                        videoItem.setLikeCount(videoItem.getLikeCount() + 1);
                        videoItem.setLikeState(1);
                        likeBtn.setSelected(true);
                        likeText.setText(String.valueOf(videoItem.getLikeCount()));
                    }
                }
            });
            unlikeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the like guard; the unlike button gets no selected state, and only
                    // its count text changes.
                    if (videoItem.getUnlikeState() != 1 && videoItem.getLikeState() != 1) {
                        BehaviorReporter.report(String.valueOf(videoItem.getId()), 2);
                        AnalyticsHelper.sendEvents("act_behavior", "unlikeVideo", String.valueOf(videoItem.getId()));
                        videoItem.setUnlikeCount(videoItem.getUnlikeCount() + 1);
                        videoItem.setUnlikeState(1);
                        unlikeText.setText(String.valueOf(videoItem.getUnlikeCount()));
                    }
                }
            });
        }
    }
}
