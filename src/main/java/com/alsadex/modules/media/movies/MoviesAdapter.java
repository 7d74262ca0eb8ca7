/*
 * Supplies movie cells to a grid; each cell shows the media name and a thumbnail loaded from its
 * thumb URL, or a stock movie icon when there is none. The backing list can be swapped through
 * setMedias, which closes a Closeable old list first; null means no cells. A cell is animated the
 * first time a position higher than any bound before is shown: it slides up, fades in and untilts.
 */
package com.alsadex.modules.media.movies;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.Media;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MoviesAdapter extends BaseAdapter {

    private Context context;
    private List<Media> medias;
    private LayoutInflater inflater;

    /**
     * Highest position animated so far; starting at -1 lets position 0 animate first.
     */
    private int lastAnimatedPosition = -1;

    public MoviesAdapter(Context context, List<Media> medias, DesignTheme theme) {
        this.context = context;
        this.medias = medias;
        inflater = LayoutInflater.from(context);
    }

    public void setMedias(List<Media> medias) {
        // A lazy list may hold an open cursor, release it before replacing the data
        if (this.medias != null && this.medias instanceof Closeable) {
            try {
                ((Closeable) this.medias).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.medias = medias;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medias == null ? 0 : medias.size();
    }

    public Media getMedia(int position) {
        return medias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MovieViewHolder holder;

        if (view == null) {
            // Inflating against the parent without attaching gives the cell the grid's layout
            // params; the grid attaches the cell itself.
            view = inflater.inflate(R.layout.module_media_movies_item, parent, false);
            holder = new MovieViewHolder(this);
            holder.thumb = (ImageView) view.findViewById(R.id.picture_thumb);
            holder.title = (TextView) view.findViewById(R.id.picture_title);
            view.setTag(holder);
        } else {
            holder = (MovieViewHolder) view.getTag();
        }

        Media media = getMedia(position);

        holder.title.setText(media.getName());

        // The placeholder is set explicitly so that a recycled cell does not show the previous
        // movie's image when this movie has no thumbnail.
        if (TextUtils.isEmpty(media.getThumb())) {
            holder.thumb.setImageResource(R.drawable.ic_action_movie_holo_light);
        } else {
            ImageLoader.load(context, media.getThumb()).into(holder.thumb);
        }


        // Only animate items shown for the first time
        if (lastAnimatedPosition < position) {
            animateIn(view);
            lastAnimatedPosition = position;
        }

        return view;
    }

    private void animateIn(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The pivot is set to the centre so the rotationX tilt turns around the middle of the
        // cell.
        view.setPivotX(view.getMeasuredWidth() / 2);
        view.setPivotY(view.getMeasuredHeight() / 2);
        // Over 500 ms with deceleration, the cell moves from 500 px below into place, alpha rises
        // from 0.2 to 1, and the X tilt goes from 30 degrees to 0.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", 500, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f),
                ObjectAnimator.ofFloat(view, "rotationX", 30, 0));

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }
}
