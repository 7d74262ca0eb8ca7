/*
 * Routes an "entities" field to a per-module link delegate. getView reads the field's target
 * module, falls back to the LNS module key when that is empty, and forwards the whole call to the
 * delegate registered under that key. The lookup table is built once in a static initializer and
 * wrapped read-only, so every instance shares the same map.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.alsadex.logging.Logger;

@DelegateAdapterType(type = "entities", viewType = ViewType.TEXT_LINEARLAYOUT)
public class EntitiesLinkDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Maps a module key to its delegate. The registry below puts exactly one entry, so any other
     * target module finds no delegate.
     */
    private static final Map<String, DelegateAdapter<LnsField>> mDelegateMap;
    static {
        mDelegateMap = Collections.unmodifiableMap(new LinkAdapterRegistry());
    }

    @Override
    public View getView(final DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, final int position) {
        String moduleId = lnsField.getLnsFieldDescription().getTargetModule();
        if (TextUtils.isEmpty(moduleId)) {
            // fall back to the default module key when no target module is given
            moduleId = LnsModuleQueries.typeKey();
        }
        DelegateAdapter<LnsField> delegate = mDelegateMap.get(moduleId);
        // With no delegate, the convertView passed in is returned untouched and only a debug log
        // with a stack trace is written.
        if (delegate == null) {
            Logger.d(new Exception(), "Unable to find delegate with module ID = " + lnsField.getLnsFieldDescription().getTargetModule());
        } else {
            convertView = delegate.getView(parent, convertView, convertViewParent, layoutInflater, lnsField, stringValue, position);
        }
        return convertView;
    }

    static final class LinkAdapterRegistry extends HashMap<String, DelegateAdapter<LnsField>> {

        /**
         * Registers the link adapter under the same key getView falls back to, so a field without
         * a target module always resolves to it.
         */
        LinkAdapterRegistry() {
            this.put(LnsModuleQueries.typeKey(), new LnsEntityLinkAdapter());
        }
    }
}
