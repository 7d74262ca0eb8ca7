/*
 * Builds details fragments and their argument bundles, for an entity or a raw id, by delegating to
 * a details handler. The handler map is keyed by type, but every method looks up the empty key,
 * which maps to the default handler. All calls therefore reach DefaultDetailsHandler, and the null
 * checks fall back to that same instance.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.logging.Logger;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;

import java.util.HashMap;
import java.util.Map;

public class LnsArgs {
    static final LnsDetailsHandler defaultHandler = new DefaultDetailsHandler();

    /**
     * Null and the empty key both map to the single default handler instance.
     */
    private static final Map<String, LnsDetailsHandler> handlers = new HashMap<String, LnsDetailsHandler>() {{
        put(null, defaultHandler);
        put("", defaultHandler);
    }};

    public static BaseLnsDetailsFragment createFragment(LnsEntity entity) {
        // A null entity yields null rather than a fragment, so callers must check the result.
        if (entity == null)
            return null;

        LnsDetailsHandler handler = handlers.get("");
        if (handler == null) {
            Logger.d("Unknown lns type %s", "");
            handler = defaultHandler;
        }

        return handler.createFragment(entity);
    }

    public static Bundle createArguments(LnsEntity entity) {
        if (entity == null)
            return null;
        LnsDetailsHandler handler = handlers.get("");
        if (handler == null) {
            Logger.d("Unknown lns type %s", "");
            handler = defaultHandler;
        }

        return handler.createEntityArguments(entity);
    }

    public static Bundle createArgumentsWithStructure(LnsEntity entity, LnsStructure structure) {
        if (entity == null)
            return null;
        LnsDetailsHandler handler = handlers.get("");
        if (handler == null) {
            Logger.d("Unknown lns type %s", "");
            handler = defaultHandler;
        }

        return handler.createEntityArguments(entity);
    }

    public static Bundle createArgumentsForId(String moduleTypeKey, String entityId) {
        // An empty or null id yields null, while a null moduleTypeKey is allowed and stored as an
        // empty string.
        if (TextUtils.isEmpty(entityId))
            return null;

        LnsDetailsHandler handler = handlers.get("");
        if (handler == null) {
            Logger.d("Unknown lns type %s", "");
            handler = defaultHandler;
        }

        return handler.createArguments(moduleTypeKey, entityId);
    }
}
