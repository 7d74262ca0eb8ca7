/*
 * Builds, off the main thread, a Cursor of filtered entities for one event by gathering filters
 * and making a single LnsModuleQueries.queryFilteredEntities call per load. The constructor fixes
 * the category id to query and splits the tag filter. loadCursor adds values read at load time: a
 * day and a time zone from the event's InfoEvent, the highlight-on-top setting and the visit flag.
 * getHasMore returns that flag, so it is meaningful only after a load has run.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.StringUtils;

import java.util.Date;
import java.util.TimeZone;

public class EventCursorLoader extends AsyncTaskLoader<Cursor> {

    private LnsModuleQueries dataSource;
    private long eventId;
    private String eventName;
    private String categoryId;
    private boolean includeExpired;
    private LnsSort sort;
    private LnsCategory category;
    private String query;
    private LnsSettings settings;
    private boolean highlight;
    private boolean hasMore;
    private boolean includeHidden;
    private String[] tagFilters;

    public EventCursorLoader(Context context, long idEvent, String eventName, String keyword, String parentId, LnsCategory category, boolean includeHidden, boolean includeExpired, LnsSort sort, boolean highlight, String tagFilter, LnsSettings settings) {
        super(context);
        this.eventId = idEvent;
        this.eventName = eventName;
        this.query = keyword;
        this.includeExpired = includeExpired;
        this.includeHidden = includeHidden;
        this.dataSource = new LnsModuleQueries(idEvent, eventName);
        this.sort = sort;
        this.category = category;
        // A null or empty tagFilter leaves tagFilters null; otherwise the string is split on ";"
        // by StringUtils.split2.
        this.tagFilters = TextUtils.isEmpty(tagFilter) ? null : StringUtils.split2(tagFilter, ";");

        // The query runs on the parent category id for "all", "highlight" and "visit" categories,
        // and for a "now" category that has no parent category. Every other category uses its own
        // id, and with no category at all the id falls back to parentId.
        if (this.category == null) {
            this.categoryId = parentId;
        } else if (("all".equals(this.category.getType()) || "highlight".equals(this.category.getType()) || "visit".equals(this.category.getType()))
                || ("now".equals(this.category.getType()) && this.category.getCategoryParent() == null)) {
            this.categoryId = this.category.getIdCategoryParent();
        } else {
            this.categoryId = this.category.getId();
        }

        this.highlight = highlight;
        this.settings = settings;
    }

    public Cursor loadCursor() {
        InfoEvent infoEvent = Application.getInstance().getSession(eventId).getInfoEventDao().queryBuilder().unique();
        Date day = null;
        TimeZone timeZone = null;
        // Without an InfoEvent, day and timeZone both stay null, even for a "day" category.
        if (null != infoEvent) {
            if (category != null && "day".equals(category.getType())) {
                // The target of a "day" category must be epoch milliseconds written as a decimal
                // string, or Long.parseLong throws NumberFormatException.
                day = new Date(Long.parseLong(category.getTarget()));
            }
            timeZone = infoEvent.getTimezone() == null ? TimeZone.getDefault() : TimeZone.getTimeZone(infoEvent.getTimezone());
        }

        boolean highlightOnTop = settings == null ? false : BooleanUtils.isTrue(settings.getHighlightOnTop());
        // Kept in a field so that getHasMore returns the value this load passed to the query.
        hasMore = dataSource.isEnabledInVisit();

        String fieldDescId = null;
        String fieldDescLeaf = null;
        if (category != null) {
            // A null type throws NullPointerException here, because switching on a String requires
            // a non-null value. Only "field" and "fieldLeaf" set the field-description filter, and
            // "fieldLeaf" also filters by the category's name.
            switch (category.getType()) {
                case "field":
                    fieldDescId = category.getIdFieldDescription();
                    break;

                case "fieldLeaf":
                    fieldDescId = category.getIdFieldDescription();
                    fieldDescLeaf = category.getName();
                    break;
            }
        }

        return dataSource.queryFilteredEntities(eventName, query, categoryId, includeHidden, includeExpired, true, sort, day, timeZone, highlight, highlightOnTop, hasMore, fieldDescId, fieldDescLeaf, tagFilters);
    }

    @Override
    public Cursor loadInBackground() {
        return loadCursor();
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public CharSequence getQuery() {
        return query;
    }
}
