/*
 * Feeds media file rows to a list; each row shows the file's name and an icon that FileUtils picks
 * from the file's path. The backing list can be replaced with setMedias, which closes a Closeable
 * previous list before notifying the view. A null list yields zero rows. Recycled row views carry
 * a FileViewHolder in their tag, so view lookups happen once per inflated view.
 */
package com.alsadex.modules.media.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.Media;
import com.alsadex.utils.FileUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class FilesAdapter extends BaseAdapter {

    private List<Media> medias;

    private LayoutInflater inflater;
    private DesignTheme theme;

    public FilesAdapter(Context context, List<Media> medias, DesignTheme theme) {
        this.medias = medias;
        this.theme = theme;

        try {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Closing here releases the cursor that a lazy list keeps open; FilesListFragment calls this
     * with null in onDestroy.
     */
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
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        FileViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.module_media_files_item, null);
            holder = new FileViewHolder(this);
            holder.thumb = (ImageView) view.findViewById(R.id.file_thumb);
            holder.name = (TextView) view.findViewById(R.id.file_name);

            view.setTag(holder);
        } else {
            holder = (FileViewHolder) view.getTag();
        }
        Media media = getMedia(position);

        holder.name.setText(media.getName());
        // The icon is derived from the path alone and is set on every bind, so it does not carry
        // over from a recycled row.
        holder.thumb.setImageResource(FileUtils.getFileIcon(media.getPath()));


        // Odd positions take the theme's even selector and even positions its odd selector; for
        // example, position 3 gets getEvenSelector.
        if ((position % 2) == 1) {
            view.setBackgroundDrawable(theme.getEvenSelector());
        } else {
            view.setBackgroundDrawable(theme.getOddSelector());
        }


        return view;
    }

    @Override
    public Object getItem(int position) {
        return getMedia(position);
    }
}
