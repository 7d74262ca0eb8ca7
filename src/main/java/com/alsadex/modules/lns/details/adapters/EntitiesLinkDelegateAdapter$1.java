package com.alsadex.modules.lns.details.adapters;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

import java.util.HashMap;

/**
 * Registry of the link adapters that EntitiesLinkDelegateAdapter can dispatch to, keyed by module
 * key.
 */
final class EntitiesLinkDelegateAdapter$1 extends HashMap<String, DelegateAdapter<LnsField>> {

    EntitiesLinkDelegateAdapter$1() {
        // Only the key from LnsModuleQueries.typeKey() is registered, and it is the same key used
        // when a field has no target module.
        this.put(LnsModuleQueries.typeKey(), new LnsEntityLinkAdapter());
    }
}
