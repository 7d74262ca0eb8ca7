/*
 * Keeps a movie cell's thumbnail and title views, plus the adapter that made it.
 */
package com.alsadex.modules.media.movies;

import android.widget.ImageView;
import android.widget.TextView;

class MovieViewHolder {
    ImageView thumb;
    TextView title;

    final MoviesAdapter adapter;

    MovieViewHolder(MoviesAdapter adapter) {
        this.adapter = adapter;
    }
}
