/*
 * Adapter for posts and comments. Type 5 uses the post layout and type 6 the comment layout, both
 * with the null default config, so the spacing decoration adds no offsets to them. Only type 6
 * items get bound here.
 */
package com.belbera.sim.game.cash.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.belbera.sim.game.cash.data.model.CommentItem;
import com.belbera.sim.game.cash.util.Utility;
import com.hello.star.loveball.R;

public class CommentListAdapter extends BaseMultiItemAdapter<ListItem, com.c.a.a.a.c_2> {
    public CommentListAdapter(Context ctx, String tag) {
        super(ctx, tag);
    }

    @Override
    protected void registerItemTypes() {
        addSpacing(5, R.layout.item_list_post, this.defaultSpacingConfig);
        addSpacing(6, R.layout.item_list_comment, this.defaultSpacingConfig);
    }

    @Override
    protected void a(com.c.a.a.a.c_2 holder, ListItem item) {
        switch (holder.getItemViewType()) {
            case 6:
                bindCommentItem(holder, item);
                return;
            default:
                return;
        }
    }

    private void bindCommentItem(com.c.a.a.a.c_2 holder, ListItem<CommentItem> lItem) {
        CommentItem item = lItem.getData();
        if (item != null) {
            String replyUserName = "";
            String commentText = "";
            // content of the form "#@name|&|text" carries the replied user's name
            if (item.getContent().startsWith("#@") && item.getContent().contains("|&|")) {
                // Example: "#@user|&|hi" splits into "#@user" and "hi", and substring(1) keeps the
                // at sign, giving "@user". For "#@user|&|" split drops the trailing empty part, so
                // the text stays empty.
                String[] split = item.getContent().split("\\|&\\|");
                replyUserName = split[0].substring(1);
                if (split.length > 1) {
                    commentText = split[1];
                }
            } else {
                commentText = item.getContent();
            }
            // Each value is HTML-escaped before it goes into the format string that Html.fromHtml
            // parses, so user text shows as typed rather than as markup.
            holder.a(R.id.text_content, Html.fromHtml(this.context.getString(R.string.text_comment_content, htmlEncode(item.getUserName()), htmlEncode(replyUserName), htmlEncode(commentText)))).a(R.id.text_time, Utility.formatDate(this.context, item.getTime(), "MM-dd"));
        }
    }

    private static String htmlEncode(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
