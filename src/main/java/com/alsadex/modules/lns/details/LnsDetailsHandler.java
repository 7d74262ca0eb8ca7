/*
 * Base for details handlers: subclasses pick the fragment, and argument bundles are built here
 * from module key and entity id.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;

import com.alsadex.models.LnsEntity;

abstract class LnsDetailsHandler {
    abstract BaseLnsDetailsFragment createFragment(LnsEntity entity);

    Bundle createEntityArguments(LnsEntity entity) {
        return createArguments(entity.getIdModule(), entity.getId());
    }

    Bundle createArguments(String moduleTypeKey, String entityId) {
        Bundle bundle = new Bundle();
        // A null module key is stored as "" so readers never get null; the entity id is stored
        // unchanged.
        bundle.putString("key_lns_module_id",
                moduleTypeKey != null ? moduleTypeKey : "");
        bundle.putString("key_entity_id", entityId);

        return bundle;
    }
}
