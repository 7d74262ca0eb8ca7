/*
 * Reads a server error object into a V4ServerException with a new ObjectMapper and returns it
 * rather than throwing it. It has no session and passes zero for progress and ids, so the caller
 * decides whether to throw, as EventMapper does.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;

import java.io.IOException;

public class ErrorMapper  extends BaseMapper {
	public ErrorMapper() {
		super(0, null, 0, false);
	}

	@Override
	public Object parseTokens(JsonParser jsonParser) throws MapperException {
		return parseError(jsonParser);
	}

	public V4ServerException parseError(JsonParser jsonParser) throws MapperException {

		try {
			return new ObjectMapper().readValue(jsonParser, V4ServerException.class);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}
}
