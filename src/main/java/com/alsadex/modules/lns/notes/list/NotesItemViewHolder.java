/*
 * Caches one notes row's title, six note icons and their container; NotesListAdapter.newView fills
 * it and bindView reads it back through the row tag.
 */
package com.alsadex.modules.lns.notes.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class NotesItemViewHolder {
    public TextView nameView;
    public ImageView note5Icon;
    public ImageView cameraIcon;
    public ImageView videoIcon;
    public ImageView stabiloIcon;
    public ImageView audioIcon;
    public ImageView writtenIcon;
    public View iconsContainer;
}
