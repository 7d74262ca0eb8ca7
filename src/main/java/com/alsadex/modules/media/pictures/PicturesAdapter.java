/*
 * Feeds a grid of picture thumbnails from a list of Media and shows a placeholder icon when an
 * item has no thumbnail URL. Cells are recycled through a PictureViewHolder kept in each view's
 * tag. Each position fades in once, the first time getView shows it. animateIn staggers those
 * fades through the shared lastStartTime, and cancelAnimation clears a recycled view's leftover
 * fade.
 */
package com.alsadex.modules.media.pictures;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.models.Media;
import com.alsadex.utils.ViewAnimations;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class PicturesAdapter extends BaseAdapter {

    private Context context;

    private List<Media> mediaList;

    private LayoutInflater inflater;

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }

    /**
     * Positions that have already faded in, so scrolling back to them shows them without
     * animating.
     */
    private SparseBooleanArray animatedPositions;

    /**
     * Fade animators keyed by the hash code of the view they run on, so a recycled view can find
     * its own.
     */
    private SparseArrayCompat<Animator> animators;

    /**
     * Start time in ms of the next free fade slot; 0 until the first fade.
     */
    private long lastStartTime = 0;

    public PicturesAdapter(Context ctx, List<Media> list, DesignTheme theme) {
        context = ctx;
        mediaList = list;
        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
        }
        animatedPositions = new SparseBooleanArray();
        animators = new SparseArrayCompat<Animator>();
    }

    /**
     * Closes the old list when it is Closeable, so what it holds is released before the new list,
     * which may be null, takes its place.
     */
    public void replaceMedia(List<Media> value) {
        if (mediaList != null && mediaList instanceof Closeable) {
            try {
                ((Closeable) mediaList).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.mediaList = value;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public Media getMedia(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PictureViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.module_media_pictures_item, viewGroup,
                    false);
            holder = new PictureViewHolder(this);
            holder.thumb = (ImageView) view.findViewById(R.id.picture_thumb);
            view.setTag(holder);
        } else {
            holder = (PictureViewHolder) view.getTag();
        }
        Media m = getMedia(position);
        if (TextUtils.isEmpty(m.getThumb())) {
            holder.thumb
                    .setImageResource(R.drawable.ic_action_picture_holo_light);
        } else {
            ImageLoader.loadWithPlaceholder(context, m.getThumb(), -13421773)
                    .fit()
                    .centerCrop()
                    .into(holder.thumb);
        }
        // Runs before the fade check so a recycled view does not keep the fade of the item it
        // showed before.
        cancelAnimation(view);
        if (!animatedPositions.get(position, false)) {
            animatedPositions.put(position, true);
            animateIn(view);
        }
        return view;
    }

    private void animateIn(View v) {

        // Example: three cells arrive at time t ms. The first finds now equal to the slot, starts
        // at once and moves the slot to t+30. The second waits 30 ms and the third 60. Once the
        // slots fall behind the clock, the slot resets to now.
        if (lastStartTime == 0)
            lastStartTime = System.nanoTime() / 1000000;

        v.setAlpha(0);
        Animator animator = ViewAnimations.createFadeInAnimator(context, v);


        long now = System.nanoTime() / 1000000;

        if (now < lastStartTime)
            animator.setStartDelay(lastStartTime - now);
        else
            lastStartTime = now;

        lastStartTime += 30;//delay

        animator.start();
        animators.put(v.hashCode(), animator);
    }

    /**
     * Drops the view's fade from the map. An animator that is not yet running, such as one still
     * in its start delay, is ended at once so the view reaches the animator's end state.
     */
    private void cancelAnimation(View v) {
        int hash = v.hashCode();
        Animator animator = animators.get(hash);
        if (animator != null) {
            if (!animator.isStarted())
                lastStartTime -= 30;//delay
            if (!animator.isRunning())
                animator.end();
            animators.remove(hash);
        }
    }

    public List<Media> getMediaList() {
        return mediaList;
    }
}
