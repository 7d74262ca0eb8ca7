/*
 * Binds the next JSON value directly to a WebLinkModule, stores it through the DAO session and
 * returns it. With replaceExisting set the row is written with insertOrReplace, so a stored row
 * with the same key is overwritten; otherwise a plain insert is used.
 */
package com.alsadex.mappers.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.WebLinkModule;

import java.io.IOException;

public class WebLinkModuleMapper extends BaseMapper
{
    public static final String moduleType = WebLinkState.getDefaultSlug();

    @Override
    public Object parseTokens(JsonParser jp) throws MapperException
    {
        return parseWebLinkModule(jp);
    }

    public WebLinkModuleMapper(long event, DaoSession session, long moduleId, boolean replaceExisting)
    {
        super(event, session, moduleId, replaceExisting);
    }

    public WebLinkModule parseWebLinkModule(JsonParser jp) throws MapperException
    {
        try
        {
            WebLinkModule webLinkModule = jp.readValueAs(WebLinkModule.class);

            if(replaceExisting)
            {
                session.getWebLinkModuleDao().insertOrReplace(webLinkModule);
            }
            else
            {
                session.getWebLinkModuleDao().insert(webLinkModule);
            }

            return webLinkModule;
        }
        catch(IOException e)
        {
            // Binding and read errors reach the caller as a MapperException that carries the
            // original IOException.
            throw new MapperException("Cannot parse this as a WebLinkModule, sorry", e);
        }
    }
}
