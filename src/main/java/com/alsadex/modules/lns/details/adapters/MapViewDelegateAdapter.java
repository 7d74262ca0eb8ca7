/*
 * Handles "mapview" fields: each bind shows a placeholder image in the MAPVIEW holder. Parsing
 * happens only at tap time, so a bad value is logged when the user taps and nothing is posted.
 * Valid points go out on the default EventBus with the current event id and the field id.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.events.actions.MapClickEvent;
import com.alsadex.entities.Coordinate;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.logging.Logger;
import com.alsadex.models.LnsField;

/**
 * A map picture for the field's coordinates ("lat,lng" points separated by char 29); a tap shows
 * them on a map (MapClickEvent, handled by the entity page).
 */
@DelegateAdapterType(type = "mapview", viewType = ViewType.MAPVIEW)
public class MapViewDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, final LnsField lnsField, String stringValue, int position) {
        // the points come as an array ("sa", joined with char 29) or as one string
        final String value = TextUtils.isEmpty(lnsField.getStringArrayValue())
                ? lnsField.getStringValue() : lnsField.getStringArrayValue();
        // The holder comes from MAPVIEW, so convertView must be that view type's layout.
        AbstractViewHolder.ImageViewHolder holder = ViewType.MAPVIEW.getViewHolder(convertView);
        // The placeholder image is always shown; no map is rendered into the row here.
        holder.imageView.setImageResource(R.drawable.ic_action_map_placeholder_holo_light);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Coordinate[] coordinates = parse(value);
                // A null or empty parse result makes the tap do nothing.
                if (coordinates != null && coordinates.length > 0) {
                    EventBus.getDefault().post(new MapClickEvent(Application.getInstance().getCurrentEventId(),
                            lnsField.getId(), coordinates));
                }
            }
        });
        return convertView;
    }

    /**
     * Example: "48.1, 11.5" followed by char 29 and "48.2,11.6" splits into two points, and each
     * is trimmed and split on a comma with surrounding spaces, giving
     * [["48.1","11.5"],["48.2","11.6"]].
     */
    static Coordinate[] parse(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Without the separator the whole value forms a single point.
        String[] points = value.split(String.valueOf((char) 29));
        String[][] matrix = new String[points.length][];
        for (int i = 0; i < points.length; i++) {
            matrix[i] = points[i].trim().split("\\s*,\\s*");
        }
        try {
            // An IllegalArgumentException from parseMatrix is logged together with the raw value
            // and becomes null.
            return Coordinate.parseMatrix(matrix);
        } catch (IllegalArgumentException e) {
            Logger.warn(e, "Bad coordinates %s", value);
            return null;
        }
    }
}
