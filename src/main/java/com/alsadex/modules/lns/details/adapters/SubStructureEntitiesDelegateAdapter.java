/*
 * Forwards each "subStructure_entitiesList" row, with all arguments unchanged, to an entity link
 * adapter, so the row's look and tap behaviour come entirely from that adapter.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

/**
 * One entity of a sub-structure list (FieldTreeBuilder gives each its own row, the value being
 * the entity id): a link to the entity's page.
 */
@DelegateAdapterType(type = "subStructure_entitiesList", viewType = ViewType.TEXT_LINEARLAYOUT)
public class SubStructureEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * One link adapter is created with this delegate and reused for every row it binds.
     */
    private final LnsEntityLinkAdapter linkAdapter = new LnsEntityLinkAdapter();

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        return linkAdapter.getView(parent, convertView, convertViewParent, layoutInflater, lnsField, stringValue, position);
    }
}
