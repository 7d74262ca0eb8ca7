/*
 * Parses one Credits object and keeps it as the only stored credits row, deleting all existing
 * rows before inserting it. It returns the parsed object, and parseTokens simply delegates to
 * parseCredits.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Credits;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.logging.Logger;

import java.io.IOException;

//Json Mapper
public class CreditsMapper extends BaseMapper {

    @Override
    public Object parseTokens(JsonParser jsonParser) throws MapperException {
        return parseCredits(jsonParser);
    }

    public CreditsMapper(long progressMax, DaoSession session, long eventId, boolean forceClear) {
        super(progressMax, session, eventId, forceClear);
    }

    public Credits parseCredits(JsonParser jsonParser) throws MapperException {
        Logger.log("Parsing Credits...");
        try {
            Credits credit = jsonParser.readValueAs(Credits.class);
            // A null result leaves the stored credits untouched and is returned as null.
            if (credit != null) {
                Logger.log("Parsed credits data info is : %s", credit.toString());
                this.session.getCreditsDao().deleteAll();
                this.session.getCreditsDao().insert(credit);
            }
            return credit;
        } catch (IOException e) {
            // Read failures are wrapped with a message naming the Credits object.
            throw new MapperException("Error while trying to parse Credits object", e);
        }
    }
}
