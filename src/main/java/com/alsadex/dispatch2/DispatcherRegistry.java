/*
 * Maps link type strings to factories that build a new dispatcher for each request.
 * createDispatcher looks up the type and returns a dispatcher bound to the given context and event
 * id, or null for an unknown type. LinkHandler.handleLink calls it and uses its own handlers when
 * this returns null or the dispatcher declines. The map is filled once when the class loads and is
 * wrapped read-only, so it cannot change at run time.
 */
package com.alsadex.dispatch2;

import android.content.Context;

import com.alsadex.eventinit.MenuManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *
 * Dispatcher registry.
 *
 * </pre>
 */
public class DispatcherRegistry {
    /**
     * Every key except "encounter" comes from a static getter evaluated at class load. If two
     * getters return the same string, the later put replaces the earlier factory. The double-brace
     * block builds an anonymous HashMap subclass, which unmodifiableMap then wraps.
     */
    private static final Map<String, DispatcherFactory> factories = Collections
            .unmodifiableMap(new HashMap<String, DispatcherFactory>() {
                {
                    put("encounter", new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new EncounterDispatcher(context, eventId);
                        }
                    });

                    put(MapDispatcher.mapKey, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new MapDispatcher(context, eventId);
                        }
                    });
                    put(LnsDispatcher.moduleKey, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new LnsDispatcher(context, eventId);
                        }
                    });
                    put(ModuleDispatcher.moduleKey, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new ModuleDispatcher(context, eventId);
                        }
                    });

                    // The menu key maps to HomeDispatcher, which ignores the link value and opens
                    // home.
                    put(MenuManager.getKey(), new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new HomeDispatcher(context, eventId);
                        }
                    });

                    put(WebLinkLauncher.moduleName, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new WebLinkLauncher(context, eventId);
                        }
                    });
                    put(LeadsDispatcher.moduleKey, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new LeadsDispatcher(context, eventId);
                        }
                    });

                    put(PhotoboothLauncher.moduleName, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new PhotoboothLauncher(context, eventId);
                        }
                    });
                    put(VisitDispatcher.visitKey, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new VisitDispatcher(context, eventId);
                        }
                    });
                    put(MediaDispatcher.mediaKey, new DispatcherFactory() {
                        @Override
                        public BaseDispatcher create(Context context, long eventId) {
                            return new MediaDispatcher(context, eventId);
                        }
                    });
                }
            });

    /**
     * type must not be null, because type.equals throws NullPointerException on null.
     */
    @SuppressWarnings("rawtypes")
	public static BaseDispatcher createDispatcher(Context context, String type, long eventId) {
        // "media-legacy" is rewritten to "media" before the lookup, so it resolves only if a
        // factory is registered under exactly "media".
        if (type.equals("media-legacy")) {
            type = "media";
        }
        DispatcherFactory factory = factories.get(type);
        if (factory == null) {
            return null;
        }
        // Each call returns a new dispatcher, so flags set on one do not carry over to the next.
        return factory.create(context, eventId);
    }
}
