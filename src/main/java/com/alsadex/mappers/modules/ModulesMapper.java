/*
 * Reads the top-level modules object, whose keys name module types, and routes each value to a
 * mapper created by the matching factory in FACTORIES. A value may be a single module object or an
 * array of them. For arrays, the factory's beforeImport hook runs once before the elements, which
 * lets a type clear its table first. Every module object gets a fresh mapper, whose parseTokens
 * must consume it up to its END_OBJECT so that this loop resumes at the right token. Keys with no
 * factory are skipped, and progress is reported after each key.
 */
package com.alsadex.mappers.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonTokenId;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import com.alsadex.logging.Logger;

/**
 * Mapper that read a list of module and its content
 */
public class ModulesMapper extends BaseMapper {


    /**
     * Maps a JSON module-type key to the factory for that type. Lookups are exact, case-sensitive
     * string matches, and a key absent from the map is skipped by parseTokens.
     */
    static final Map<String, ModuleFactory> FACTORIES;

    static {
        // Filled once, inside an anonymous HashMap subclass; a later put with the same key would
        // replace an earlier one.
        FACTORIES = new HashMap<String, ModuleFactory>() {{
            put("lns", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new LnsModuleMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
            put("menu", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new MenuMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
            put(ExternalEventMapper.moduleType, new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new ExternalEventMapper(eventId, daoSession, totalSize, replaceModules);
                }

                @Override
                public void beforeImport(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    if (replaceModules) {
                        daoSession.getExternalEventDao().deleteAll();
                    }
                }
            });
            put(PhotoboothMapper.moduleType, new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new PhotoboothMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
            put("map", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new MapModuleMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
            put(MyVisitMapper.moduleType, new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new MyVisitMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
            put("beacon", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new BeaconModuleMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
            put(WebLinkModuleMapper.moduleType, new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new WebLinkModuleMapper(eventId, daoSession, totalSize, replaceModules);
                }

                @Override
                public void beforeImport(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                }
            });
            put(MediaModuleMapper.LEGACY_KEY, new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new MediaModuleMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });

            put("leads", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new LeadsModuleMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });

            put("my-agenda", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new MyAgendaMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });

            put("attendee-directory", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new AttendeeDirectoryMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });

            put("maphdmobil", new AbstractModuleFactory() {
                @Override
                public BaseMapper createMapper(long eventId, DaoSession daoSession, long totalSize, boolean replaceModules) {
                    return new MapHdMobilMapper(eventId, daoSession, totalSize, replaceModules);
                }
            });
        }};
    }

    private final DaoSession mSession;
    private final boolean replaceModules;

    public ModulesMapper(long eventId, DaoSession mSession, long totalSize, boolean replaceModules) {
        super(eventId, mSession, totalSize, replaceModules);
        this.mSession = mSession;
        this.replaceModules = replaceModules;
    }

    @Override
    public Object parseTokens(JsonParser parser) throws MapperException {
        Logger.info("Parsing modules...");
        try {

            JsonToken token;
            // nextValue skips field-name tokens, so token is the value itself (START_OBJECT,
            // START_ARRAY or a scalar) and getCurrentName is its key. The loop ends at the modules
            // object's END_OBJECT.
            while ((token = parser.nextValue()) != JsonToken.END_OBJECT) {

                String moduleTypeKey = parser.getCurrentName();
                if (!TextUtils.isEmpty(moduleTypeKey)) {

                    ModuleFactory factory = FACTORIES.get(moduleTypeKey);
                    if (factory != null) {
                        // A known key with a scalar value matches neither case and is passed over,
                        // since the scalar is a single token that has already been consumed.
                        switch (token.id()) {
                            case JsonTokenId.ID_START_OBJECT:
                                parseModuleObject(parser, factory);
                                break;

                            case JsonTokenId.ID_START_ARRAY:
                                parseModuleArray(parser, factory);
                                break;
                        }
                    } else {
                        // Skips the whole object or array of an unsupported module type, so the
                        // next key is read at the right level.
                        parser.skipChildren();
                    }
                    // Runs for known and unknown keys alike, after the value has been consumed.
                    reportProgress(parser);
                }
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }
        Logger.info("Modules parsed");
        return null;
    }

    /**
     * Expects the parser to sit on the array's START_ARRAY and leaves it on the matching
     * END_ARRAY. For example, [{...},{...}] makes one beforeImport call and then creates two
     * mappers, one per object.
     */
    void parseModuleArray(JsonParser parser, ModuleFactory factory) throws MapperException, IOException {
        // The hook runs even for an empty array, so a replace import of [] still clears whatever
        // the hook clears, such as external events.
        factory.beforeImport(totalSize, mSession, eventId, replaceModules);

        if (parser.getCurrentToken() != JsonToken.START_ARRAY) {
            parser.skipChildren();
        } else {
            while (parser.nextToken() != JsonToken.END_ARRAY) {
                // Non-object elements are passed over without creating a mapper.
                if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                    parseModuleObject(parser, factory);
                }
            }
        }
    }

    /**
     * Creates a new mapper for each module object, so no parsing state carries over between
     * modules. That mapper reads from START_OBJECT up to its END_OBJECT.
     */
    void parseModuleObject(JsonParser parser, ModuleFactory factory) throws MapperException, IOException {
        if (parser.getCurrentToken() != JsonToken.START_OBJECT) {
            parser.skipChildren();
        } else {
            factory.createMapper(totalSize, mSession, eventId, replaceModules).parseTokens(parser);
        }
    }

}
