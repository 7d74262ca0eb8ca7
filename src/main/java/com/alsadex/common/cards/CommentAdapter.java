/*
 * Builds each comment row in code on every call: a bold header with author and relative date, the
 * text, and a right-aligned strip of icon buttons. The action flags map decides which buttons
 * appear. Each button hands the listener its view id and the row's comment. update swaps in a new
 * list and filter, then refreshes.
 */
package com.alsadex.common.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.jfhod.R;
import com.alsadex.models.Comment;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of comments: author and date, text, and the comment actions the social bar allows
 * (like with "like", reply with "text", report always). Tapping an action tells the listener.
 */
public class CommentAdapter extends ListAdapterBase<Comment> {

    private final Context context;
    /**
     * Replaced by update and may be null, which getCount treats as an empty list.
     */
    private List<Comment> comments;
    /**
     * Maps an action name to its enabled flag; a missing key, a null value or a null map all hide
     * that action.
     */
    private final HashMap<String, Boolean> actionFlags;
    private final CommentActionListener listener;
    private final int backgroundColor;

    public CommentAdapter(Context context, List<Comment> comments, HashMap<String, Boolean> actionFlags,
                          CommentActionListener listener, int backgroundColor) {
        this.context = context;
        this.comments = comments;
        this.actionFlags = actionFlags;
        this.listener = listener;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void update(List<Comment> items, String filter) {
        this.comments = items;
        setFilter(filter);
        // Called after both are stored so the list rereads the new count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Comment comment = getItem(position);
        // 8 dp in pixels: on a density of 2.0 this is 16 px, used for row padding and button
        // spacing.
        final int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(backgroundColor);

        TextView header = new TextView(context);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        // Without a date the author alone is shown, possibly null. With a date the header is the
        // author plus " - " before a relative span such as "5 minutes ago", or only the span when
        // the author is null.
        header.setText(comment.getDate() == null ? comment.getAuthor()
                : (comment.getAuthor() == null ? "" : comment.getAuthor() + " - ")
                + DateUtils.getRelativeTimeSpanString(comment.getDate().getTime()));
        row.addView(header);

        TextView text = new TextView(context);
        text.setText(comment.getText());
        row.addView(text);

        LinearLayout actions = new LinearLayout(context);
        actions.setGravity(Gravity.END);
        if (isAllowed("like")) {
            addAction(actions, R.id.socialbar_action_commentLike, R.drawable.ic_action_like_holo_light, comment, padding);
        }
        if (isAllowed("text")) {
            addAction(actions, R.id.socialbar_action_commentReply, R.drawable.ic_action_chat_holo_light, comment, padding);
        }
        // Report is added whatever the flags say.
        addAction(actions, R.id.socialbar_action_commentReport, android.R.drawable.ic_dialog_alert, comment, padding);
        row.addView(actions);
        return row;
    }

    private boolean isAllowed(String action) {
        // Boolean.TRUE.equals keeps a null entry from being unboxed.
        return actionFlags != null && Boolean.TRUE.equals(actionFlags.get(action));
    }

    private void addAction(LinearLayout actions, final int actionId, int icon, final Comment comment, int padding) {
        ImageView button = new ImageView(context);
        button.setId(actionId);
        button.setImageResource(icon);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the comment captured when the row was built, so the click reports that
                // row's own comment.
                listener.onCommentAction(actionId, comment);
            }
        });
        actions.addView(button);
    }
}
