/*
 * Reads one JSON object from the stream as a Visit, fills its enabled-module list from the nested
 * modulesEnabled entries and inserts it through the DAO session. When replaceExisting is set,
 * stored Visit rows are deleted before the stream is read, so the newly parsed Visit takes their
 * place.
 */
package com.alsadex.mappers.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.Visit;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyVisitMapper extends BaseMapper
{
    static final String moduleType = VisitModuleProvider.getModuleKey3();

    public MyVisitMapper(long event, DaoSession session, long moduleId, boolean replaceExisting)
    {
        super(event, session, moduleId, replaceExisting);
    }

    @Override
    public Object parseTokens(JsonParser jp) throws MapperException
    {
        Logger.log("Parsing My Visit module...");

        if (replaceExisting)
        {
            session.getVisitDao().deleteAll();
        }

        try
        {
            JsonNode rootNode = jp.readValueAsTree();
            Visit module = objectMapper.treeToValue(rootNode, Visit.class);

            // When modulesEnabled is absent or null, setLnsModulesEnabled is not called and the
            // Visit keeps whatever the conversion gave it.
            if (rootNode.hasNonNull("modulesEnabled"))
            {
                List<String> modules = new ArrayList<String>();
                // Keeps, in array order, only entries whose moduleId is non-null with non-empty
                // text; e.g. [{"moduleId":"a"},{"moduleId":""},{}] yields ["a"].
                for (JsonNode m : CollectionUtils.toIterable(rootNode.get("modulesEnabled").elements()))
                {
                    if (m.hasNonNull("moduleId")) {
                        String moduleName = m.get("moduleId").asText();
                        if (!TextUtils.isEmpty(moduleName)) {
                            modules.add(moduleName);
                        }
                    }
                }
                module.setLnsModulesEnabled(modules);
            }

            session.insert(module);

            Logger.log("My Visit module parsed: %s", module);

            return module;
        }
        catch(Exception e)
        {
            // Any failure here, whether from reading, converting or inserting, reaches the caller
            // as a MapperException with this fixed message.
            throw new MapperException("Cannot parse MyVisit V4 json");
        }
    }

}
