/*
 * Each constant ties a row kind to a layout resource and to a builder for the holder that caches
 * that layout's child views. buildView reuses a recycled row or inflates the layout, and
 * getViewHolder returns the row's holder, building it once and keeping it in the view's tag. TEXT,
 * TEXT_ICON, TEXT_LINEARLAYOUT, TEXT_IMAGEVIEW, TAGVIEW, GALLERY, AUDIOGUIDE and MAPVIEW build
 * holders; the note kinds and WEBVIEW build none, so getViewHolder gives null for them.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.jfhod.R;
import com.alsadex.utils.DeviceUtils;

public enum ViewType {
    /* Normal views*/

    TEXT {
        @Override
        protected int getViewResourceId() {
            // Chooses between two layouts by DeviceUtils' selectable-text check; either layout's
            // root must be a TextView, since buildHolder casts the whole view.
            return DeviceUtils.isSelectableTextSupported()
                    ? R.layout.lns_details_list_item_text
                    : R.layout.lns_details_list_item_selectabletext;
        }

        @Override
        public AbstractViewHolder.TextViewHolder buildHolder(View view) {
            AbstractViewHolder.TextViewHolder viewHolder = new AbstractViewHolder.TextViewHolder();
            viewHolder.textView = (TextView)view;

            return viewHolder;
        }
    },

    TEXT_ICON {
        // Same holder as TEXT over a different layout, so this layout's root must also be a
        // TextView.
        @Override
        protected int getViewResourceId() {
            return R.layout.textview_list_item;
        }

        @Override
        public AbstractViewHolder.TextViewHolder buildHolder(View view) {
            AbstractViewHolder.TextViewHolder viewHolder = new AbstractViewHolder.TextViewHolder();
            viewHolder.textView = (TextView)view;

            return viewHolder;
        }
    },

    TEXT_LINEARLAYOUT {
        @Override
        protected int getViewResourceId() {
            return R.layout.textview_linearlayout_list_item;
        }

        public AbstractViewHolder.TextViewLockedContentHolder buildHolder(View view) {
            AbstractViewHolder.TextViewLockedContentHolder holder
                    = new AbstractViewHolder.TextViewLockedContentHolder();
            // findViewById gives null for any id missing from the inflated layout, leaving that
            // holder field null.
            holder.textView       = (SubtitableTextView)view.findViewById(R.id.textview);
            holder.relativeLayout = (RelativeLayout)view.findViewById(R.id.relativelayout);
            holder.imageView      = (ImageView)view.findViewById(R.id.imageview);

            return holder;
        }
    },

    TEXT_IMAGEVIEW {
        @Override
        protected int getViewResourceId() {
            return R.layout.textview_imageview_list_item;
        }

        public AbstractViewHolder.TextViewImageViewHolder buildHolder(View view) {
            AbstractViewHolder.TextViewImageViewHolder holder
                    = new AbstractViewHolder.TextViewImageViewHolder();
            // Uses the same child ids as TEXT_LINEARLAYOUT, without the relative layout.
            holder.textView  = (SubtitableTextView)view.findViewById(R.id.textview);
            holder.imageView = (ImageView)view.findViewById(R.id.imageview);

            return holder;
        }
    },

    TAGVIEW {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_taglistview;
        }

        public AbstractViewHolder.TagViewHolder buildHolder(View view) {
            AbstractViewHolder.TagViewHolder viewHolder = new AbstractViewHolder.TagViewHolder();
            // The layout root is the tag container itself, so it is cast directly instead of
            // looked up.
            viewHolder.mTagViewContainer = (TagViewContainer)view;
            return viewHolder;
        }
    },

    GALLERY {
        @Override
        protected int getViewResourceId() {
            return R.layout.lns_details_list_item_gallery;
        }

        public AbstractViewHolder.GalleryViewHolder buildHolder(View view) {
            AbstractViewHolder.GalleryViewHolder
                    viewHolder =    new AbstractViewHolder.GalleryViewHolder();

            // Only the gallery container is captured; lnsField stays null.
            viewHolder.linearLayout = (LinearLayout)view.findViewById(
                    R.id.LinearLayout_lns_details_gallery);

            return viewHolder;
        }
    },

    AUDIOGUIDE {
        @Override
        protected int getViewResourceId() {
            return R.layout.lns_details_list_item_audioguide;
        }

        public AbstractViewHolder.AudioguideViewHolder buildHolder(View view) {
            AbstractViewHolder.AudioguideViewHolder
                    viewHolder = new AbstractViewHolder.AudioguideViewHolder();

            viewHolder.linearLayout = (LinearLayout)view.findViewById(
                    R.id.linearLayout_field_audioguide);

            return viewHolder;
        }
    },

    /* Annotations Notes */

    ANNOTATION_NOTE {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

        // No holder is built, so getViewHolder stores null in the tag and gives null for these
        // rows.
        protected  <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    AUDIO_NOTE {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    PHOTO_NOTE {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    STAR_NOTE {
        @Override
        protected int getViewResourceId() {
            // Unlike the other note kinds, this one inflates widget_note5 rather than the note
            // card.
            return R.layout.widget_note5;
        }

        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    VIDEO_NOTE {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    WRITTEN_NOTE {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    /* External */

    WEBVIEW {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_webview;
        }

        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },

    MAPVIEW {
        @Override
        protected int getViewResourceId() {
            return R.layout.widget_mapview_image;
        }

        protected AbstractViewHolder.ImageViewHolder buildHolder(View view) {
            AbstractViewHolder.ImageViewHolder viewHolder = new AbstractViewHolder.ImageViewHolder();
            // Holds only the image child of the map layout.
            viewHolder.imageView = (ImageView)view.findViewById(R.id.imageview);
            return viewHolder;
        }
    };

    /**
     * Called once per view by getViewHolder; the generic return lets a caller assign the concrete
     * holder without a cast, but a mismatched target fails with ClassCastException at the call
     * site.
     */
    protected abstract <T extends AbstractViewHolder> T buildHolder(View viewToBeHolded);

    protected abstract int getViewResourceId();

    /**
     * The tag is cast unchecked, so a row view must carry no tag other than its own holder.
     */
    public <T extends AbstractViewHolder> T getViewHolder(View view) {

        T viewHolder = (T)view.getTag();
        // A null holder is stored as well, so the note and web kinds rebuild and get null on every
        // call.
        if (viewHolder == null) {
            viewHolder = buildHolder(view);
            view.setTag(viewHolder);
        }

        return viewHolder;
    }

    /**
     * Reuses convertView untouched; otherwise it inflates with attachToRoot false, so the
     * container's layout params apply while the list adds the row itself.
     */
    public View buildView(LayoutInflater inflater, View convertView, ViewGroup container) {
        View viewToReturn = convertView;
        if (viewToReturn == null) {
            viewToReturn = inflater.inflate(getViewResourceId(), container, false);
        }
        return viewToReturn;
    }
}
