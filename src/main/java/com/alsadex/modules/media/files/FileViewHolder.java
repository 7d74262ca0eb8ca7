/*
 * Keeps a file row's icon and name views, plus the adapter that created it.
 */
package com.alsadex.modules.media.files;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
    ImageView thumb;
    TextView name;

    final FilesAdapter adapter;

    FileViewHolder(FilesAdapter adapter) {
        this.adapter = adapter;
    }
}
