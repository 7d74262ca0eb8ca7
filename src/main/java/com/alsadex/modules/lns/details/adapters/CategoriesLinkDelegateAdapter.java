/*
 * Shows a categories field by handing it to the adapter registered for the field's target module,
 * and returns the view unchanged when none is registered.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.logging.Logger;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@DelegateAdapterType(type = "categories", viewType = ViewType.TEXT_IMAGEVIEW)
public class CategoriesLinkDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Only one target is registered, the category link adapter under LnsModuleQueries.typeKey(),
     * and the map is read-only.
     */
    private static final Map<String, DelegateAdapter<LnsField>> mDelegateMap = Collections.unmodifiableMap(new HashMap<String, DelegateAdapter<LnsField>>() {{
        put(LnsModuleQueries.typeKey(), new LnsCategoryLinkAdapter());
    }});

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String lnsModuleKey, int finalI) {
        // The field must have a description; an empty or null target module falls back to the key
        // the single delegate is registered under.
        String targetModuleKey = field.getLnsFieldDescription().getTargetModule();
        targetModuleKey = TextUtils.isEmpty(targetModuleKey) ? LnsModuleQueries.typeKey() : targetModuleKey;

        DelegateAdapter<LnsField> delegate = mDelegateMap.get(targetModuleKey);
        // The Exception is created only so the log carries a stack trace; nothing is thrown, and
        // the recycled view is returned as received.
        if (delegate == null) {
            // no delegate registered for this target module
            Logger.d(new Exception(), "Unable to find delegate with lns entity ID = " + field.getIdEntity());
        } else {
            convertView = delegate.getView(dispatcher, convertView, parent, inflater, field, lnsModuleKey, finalI);
        }

        return convertView;
    }
}
