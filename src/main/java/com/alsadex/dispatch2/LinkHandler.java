/*
 * Resolves a link in two stages: first, optionally, through the registered dispatcher for the link
 * type, then through a LinkHandler built for that type. A handler converts the raw value to its
 * own input type, and matches acts on it and reports whether the link was handled.
 */
package com.alsadex.dispatch2;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class LinkHandler<T> {
    /**
     * Only "url" has a handler, so every other type depends on the dispatcher stage.
     */
    private static final Map<String, LinkHandlerFactory> handlers = Collections.unmodifiableMap(new HashMap<String, LinkHandlerFactory>() {{
        // url
        put("url", new LinkHandlerFactory() {
            @Override
            public LinkHandler create(Context context) {
                return new UrlLinkHandler(context);
            }
        });
    }});

    public final boolean handle(Object value) {
        // convert may return null, so matches must accept null.
        T input = convert(value);
        return matches(input);
    }

    public abstract boolean matches(T input);

    protected abstract T convert(Object value);

    @SuppressWarnings("rawtypes")
	public static boolean handleLink(Context context, long eventId, String linkType, Object linkRef,
                                     boolean useDispatchers) {
        // A dispatcher that exists but returns false does not end the search; the link then goes
        // to the handler map. When useDispatchers is false, only the handler map is used.
        if (useDispatchers) {
            BaseDispatcher dispatcher = DispatcherRegistry.createDispatcher(context, linkType, eventId);
            if (dispatcher != null) {
                if (dispatcher.dispatch(linkRef)) {
                    return true;
                }
            }
        }
        LinkHandlerFactory factory = handlers.get(linkType);
        LinkHandler handler = null;
        if (factory != null) {
            handler = factory.create(context);
        }
        if (handler != null) {
            return handler.handle(linkRef);
        }
        // A type with neither a successful dispatcher nor a handler yields false.
        return false;
    }
}
