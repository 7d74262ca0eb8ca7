/*
 * Marker interface for the holder classes that cache a row's child views, so a recycled row needs
 * no fresh view lookups. Each nested class matches the views that one ViewType layout exposes, and
 * ViewType's builders fill it and keep it in the row's tag.
 */
package com.alsadex.libs.delegateadapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsField;

public interface AbstractViewHolder {

    public class AudioguideViewHolder implements AbstractViewHolder {
        public LinearLayout linearLayout;
        /**
         * ViewType.AUDIOGUIDE fills only linearLayout, so this starts out null.
         */
        public LnsField    lnsField;
    }

    public class GalleryViewHolder implements AbstractViewHolder {
        public LinearLayout linearLayout;
        public LnsField    lnsField;
    }

    public class ImageViewHolder implements AbstractViewHolder {
        public ImageView imageView;
    }

    public class TagViewHolder implements AbstractViewHolder {

        public TagViewContainer mTagViewContainer;
    }

    public class TextViewHolder implements AbstractViewHolder {
        public TextView textView;
        /**
         * TEXT and TEXT_ICON set only textView, so this starts out null.
         */
        public LnsField lnsField;
    }

    public class TextViewImageViewHolder implements AbstractViewHolder {
        public ImageView imageView;
        public SubtitableTextView textView;
    }

    public class TextViewLockedContentHolder implements AbstractViewHolder {
        public ImageView            imageView;
        public SubtitableTextView   textView;
        public RelativeLayout       relativeLayout;
    }
}
