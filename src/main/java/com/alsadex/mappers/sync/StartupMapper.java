/*
 * Binds the whole stream to one Startup object and replaces the Startup table's contents with it,
 * returning the object; a JSON null leaves the table untouched and returns null.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Startup;

import java.io.IOException;

import com.alsadex.logging.Logger;

public class StartupMapper extends BaseMapper {

	public StartupMapper(long nbElements, DaoSession session, long eventId, boolean replaceExisting) {
		super(nbElements, session, eventId, replaceExisting);
	}

	public Startup parseStartup(JsonParser jp) throws MapperException {
		Logger.debug("Parsing Startup...");
		try {
			Startup startup = jp.readValueAs(Startup.class);

			if (startup != null) {
				Logger.debug("Parsed startup: %s", startup);
				// Clearing the table before the insert keeps at most one Startup row.
				session.getStartupDao().deleteAll();
				session.getStartupDao().insert(startup);
			}

			return startup;
		} catch (IOException e) {
			throw new MapperException("Error while trying to parse Startup object", e);
		}
	}

	@Override
	public Object parseTokens(JsonParser jp) throws MapperException {
		return parseStartup(jp);
	}
}
