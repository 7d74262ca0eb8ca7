/*
 * Stores each plan object of the array in the plan table. readValue consumes the whole item and
 * leaves the parser on its end, as the base loop needs. insertOrReplace makes a repeated id
 * overwrite the earlier row, and nothing is deleted first.
 */
package com.alsadex.mappers.base.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Plan;

import java.io.IOException;

/**
 * The v3 plans section: each plan object is stored as a Plan.
 */
public class PlanMapper extends ListSectionMapper {

    public PlanMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total);
    }

    @Override
    protected void parseItem(JsonParser parser) throws IOException {
        daoSession.getPlanDao().insertOrReplace(objectMapper.readValue(parser, Plan.class));
    }
}
