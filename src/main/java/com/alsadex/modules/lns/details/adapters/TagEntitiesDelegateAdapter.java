/*
 * Renders a field that holds several values as a row of tags in the holder's TagViewContainer.
 * getView clears any tags left on a recycled view, takes the array value (or the plain value if
 * the array value is empty), splits it and adds one TextView per part. For the entity type, each
 * part is looked up through LnsModuleQueries, parts with no stored entity are skipped, and each
 * shown tag opens its entity through LnsDispatcher.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.dispatch2.LnsDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;

/**
 * A field's values (separated by char 29) shown as tags: for "tagEntities" each value is an
 * entity id, shown by its title, a tap opening the entity; for "tags" each value is the text.
 */
@DelegateAdapterType(type = {"tagEntities", "tags"}, viewType = ViewType.TAGVIEW)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    // Created once per delegate and shared by every row it renders.
    private final LnsModuleQueries queries = new LnsModuleQueries();

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String type, int position) {
        AbstractViewHolder.TagViewHolder holder = ViewType.TAGVIEW.getViewHolder(convertView);
        TagViewContainer container = holder.mTagViewContainer;
        // A recycled view still carries the tags of the row it showed before, so they are removed
        // before any new tags are added; without this, tags would pile up as the list scrolls.
        container.removeAllViews();
        // If both the array value and the plain value are empty, the container is left empty and
        // the view is returned unchanged.
        String values = TextUtils.isEmpty(lnsField.getStringArrayValue())
                ? lnsField.getStringValue() : lnsField.getStringArrayValue();
        if (TextUtils.isEmpty(values)) {
            return convertView;
        }
        // String.split drops trailing empty parts, so a value that ends with the separator adds no
        // extra tag, but an empty part between two separators is still passed on as a value.
        for (String value : values.split(String.valueOf((char) 29))) {
            TextView tag = new TextView(convertView.getContext());
            // Only "tagEntities" takes the entity path; every other type, including "tags", shows
            // the raw text of each part.
            if ("tagEntities".equals(type)) {
                final LnsEntity entity = queries.loadEntity(value);
                // An id with no stored entity adds no tag, so a row can show fewer tags than it
                // has values.
                if (entity == null) {
                    continue;
                }
                tag.setText(entity.getTitle());
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event id is read when the tag is tapped, not when it was drawn, and
                        // a new dispatcher is built for each tap.
                        new LnsDispatcher(v.getContext(), Application.getInstance().getCurrentEventId())
                                .dispatchOrFallback(entity.getId());
                    }
                });
            } else {
                tag.setText(value);
            }
            container.addView(tag);
        }
        return convertView;
    }
}
