/*
 * Turns cursor rows of lns entities into list rows showing a title plus one icon per kind of saved
 * note. newView inflates a row, caches its children in a NotesItemViewHolder stored as the tag,
 * tints text and icons with the theme text color and picks a background by item view type.
 * bindView reads an LnsEntity from the cursor, sets its title, and shows or hides the star and
 * note icons from the entity's single visit. Both of the last steps set visibility either way, so
 * a reused row never keeps icons from the entity it showed before.
 */
package com.alsadex.modules.lns.notes.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.base.LnsBaseAdapter;

import java.util.List;

public class NotesListAdapter extends LnsBaseAdapter implements StickyListHeadersAdapter {

    private LnsEntityDao entityDao;

    /**
     * With highlightsFirst, the row of a highlighted entity is drawn with the highlight selector.
     */
    public NotesListAdapter(Context context, Cursor c, LnsEntityDao entityDao, boolean highlightsFirst) {
        super(context, c, DesignTheme.getInstance(), highlightsFirst);
        this.entityDao = entityDao;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View rowView = inflater.inflate(R.layout.lns_notes_list_item, parent, false);
        final NotesItemViewHolder viewHolder = new NotesItemViewHolder();
        assert rowView != null;
        viewHolder.nameView = (TextView) rowView.findViewById(R.id.textview_lns_notes_item_name);
        viewHolder.audioIcon = (ImageView) rowView.findViewById(R.id.imageview_lns_notes_item_audio);
        viewHolder.note5Icon = (ImageView) rowView.findViewById(R.id.imageview_lns_notes_item_note5);
        viewHolder.writtenIcon = (ImageView) rowView.findViewById(R.id.imageview_lns_notes_item_writtennote);
        viewHolder.videoIcon = (ImageView) rowView.findViewById(R.id.imageview_lns_notes_item_video);
        viewHolder.stabiloIcon = (ImageView) rowView.findViewById(R.id.imageview_lns_notes_item_stabilo);
        viewHolder.cameraIcon = (ImageView) rowView.findViewById(R.id.imageview_lns_notes_item_camera);
        viewHolder.iconsContainer = rowView.findViewById(R.id.linearlayout_lns_notes_item_iconscontainer);

        rowView.setTag(viewHolder);

        // The color is applied once at inflation; bindView never sets it again.
        final int textColor = theme.getTextColor();

        // colors
        viewHolder.nameView.setTextColor(textColor);
        viewHolder.stabiloIcon.setColorFilter(textColor);
        viewHolder.writtenIcon.setColorFilter(textColor);
        viewHolder.cameraIcon.setColorFilter(textColor);
        viewHolder.audioIcon.setColorFilter(textColor);
        viewHolder.cameraIcon.setColorFilter(textColor);
        viewHolder.note5Icon.setColorFilter(textColor);
        viewHolder.videoIcon.setColorFilter(textColor);

        // The view type comes from the cursor's current position. Types 0, 1 and 2 pick the even,
        // odd and ch selectors, and any other value leaves selector null, which clears the
        // background. bindView does not change it afterwards, so this background stays with the
        // row whenever it is reused.
        final int itemViewType = getItemViewType(cursor.getPosition());
        Drawable selector = null;
        switch (itemViewType) {
            case 0:
                selector = theme.getEvenSelector();
                break;
            case 1:
                selector = theme.getOddSelector();
                break;
            case 2:
                selector = theme.getChSelector();
                break;
        }
        rowView.setBackgroundDrawable(selector);

        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final NotesItemViewHolder viewHolder = (NotesItemViewHolder) view.getTag();
        // Entity columns are read from offset 0 of the current cursor row.
        final LnsEntity entity = entityDao.readEntity(cursor, 0);
        // The DAO session is attached before bindVisitIcons calls getSingleVisit on this entity.
        entity.__setDaoSession((DaoSession) entityDao.getSession());
        viewHolder.nameView.setText(entity.getTitle());
        bindVisitIcons(entity, viewHolder);
    }

    private void bindVisitIcons(LnsEntity entity, NotesItemViewHolder viewHolder) {
        final MvLns singleVisit = entity.getSingleVisit();

        // With no single visit the whole icon container is hidden, and the individual icons are
        // left as they were.
        if (singleVisit == null) {
            viewHolder.iconsContainer.setVisibility(View.GONE);
        } else {
            viewHolder.iconsContainer.setVisibility(View.VISIBLE);

            // riempimento delle stelle
            setStarRating(viewHolder.note5Icon, singleVisit.getNote5());

            // display/hide icons of saved notes
            setIconVisibility(viewHolder.stabiloIcon, singleVisit.getNonDeletedAnnotationNotes());
            // Each icon is shown only while its list of non-deleted notes has at least one entry.
            // The stabilo icon follows the annotation notes and the camera icon follows the photo
            // notes.
            setIconVisibility(viewHolder.cameraIcon, singleVisit.getNonDeletedPhotoNotes());
            setIconVisibility(viewHolder.videoIcon, singleVisit.getNonDeletedVideoNotes());
            setIconVisibility(viewHolder.audioIcon, singleVisit.getNonDeletedAudioNotes());
            setIconVisibility(viewHolder.writtenIcon, singleVisit.getNonDeletedWrittenNotes());
        }
    }

    private void setStarRating(ImageView starImageView, Integer starRating) {

        // Only ratings 0 to 5 show a star image. Null or out-of-range values, such as -1 or 7,
        // hide the view.
        if (starRating != null && starRating >= 0 && starRating <= 5) {

            int resId;
            // Ratings map to three images. 0 or 1 gives star_0, 4 or 5 gives star_10, and 2 or 3
            // falls through to star_5, so a rating of 3 shows star_5.
            if (starRating == 0 || starRating == 1) {
                resId = R.drawable.ic_action_star_0_holo_dark;
            } else if (starRating == 5 || starRating == 4) {
                resId = R.drawable.ic_action_star_10_holo_dark;
            } else {
                resId = R.drawable.ic_action_star_5_holo_dark;
            }

            starImageView.setVisibility(View.VISIBLE);
            starImageView.setImageResource(resId);
        } else {
            starImageView.setVisibility(View.GONE);
        }
    }

    private void setIconVisibility(ImageView imageView, List notes) {
        // A null list and an empty list are both treated as having no notes and hide the icon.
        if (notes == null || notes.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
