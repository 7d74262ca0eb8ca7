/*
 * Builds one parameterized SQLite query that lists the entities of one module, with optional
 * filters and a sort. The setters only store filter state and return the builder for chaining.
 * build() or buildWithoutSelect() then turns that state into a column list, a set of JOINs, a
 * WHERE chain, GROUP BY and ORDER BY. Values for the "?" placeholders are collected in the same
 * order the marks appear in the text. The SQL and its values come back together as an
 * LnsListRequest.
 */
package com.alsadex.modules.lns.list;

import android.text.TextUtils;

import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.LnsSort;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Define a query and its parameters
 */
public class LnsListQueryBuilder {

    /**
     * STUFF TO FILTER ON
     */
    private String moduleId;
    /**
     * Search words from setKeywords; null means no keyword filter is applied.
     */
    private String[] keywords;
    private String categoryId;
    /**
     * When true, MV_LNS is INNER joined, so only entities that have a row there are listed.
     */
    private boolean mvRequired;
    private boolean highlightedOnly;
    /**
     * When true, keywords match only names, and no LNS_FIELD or LNS_FIELD_DESCRIPTION join is
     * added for the search.
     */
    private boolean skipFieldSearch;
    private LnsSort sort;
    private boolean highlightFirst;
    private Date date;
    /**
     * Shared by setDate and setOngoingOnly, so whichever of the two is called last sets the zone
     * for both filters.
     */
    private TimeZone timeZone;
    private boolean ongoingOnly;
    private boolean favoritesOnly;
    private String[] ids;
    /**
     * With fieldFilterValue, this restricts results to entities that have this field, or that have
     * it with exactly that value.
     */
    private String fieldFilterId;
    private String fieldFilterValue;
    /**
     * A non-null array adds the aec join even when it is empty, but the filter itself is only
     * written when it has at least one element.
     */
    private String[] categoryIds;

    public LnsListQueryBuilder(String moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * Gives a complete statement, starting with the column list and "FROM LNS_ENTITY T".
     */
    public LnsListRequest build() {
        String selectClause = buildSelectClause();
        return buildQuery(selectClause);
    }

    /**
     * Return the whole query without the SELECT clause.
     *
     * @return query
     */
    public LnsListRequest buildWithoutSelect() {
        // The text starts directly with the JOINs, so the caller's prefix must end with a FROM
        // clause that aliases the entity table as T.
        return buildQuery("");
    }

    /**
     * The column list has a fixed layout; columns that the current joins cannot supply are filled
     * with '' so every later column keeps its position.
     */
    private String buildSelectClause() {
        StringBuilder select = new StringBuilder()
                .append("SELECT DISTINCT (T.").append(LnsEntityDao.Properties.Id.columnName)
                .append(") as _id,")
                .append("T.").append(LnsEntityDao.Properties.Name.columnName).append(',')
                .append("T.").append(LnsEntityDao.Properties.Description.columnName).append(',')
                .append("T.").append(LnsEntityDao.Properties.Description2.columnName).append(',')
                .append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(',')
                .append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append(',')
                .append("T.").append(LnsEntityDao.Properties.Icon.columnName).append(',')
                .append("T.").append(LnsEntityDao.Properties.Highlighted.columnName).append(',');

        // Favorite and checked are read from mv only when favoritesOnly is set, even if mv is
        // joined for mvRequired or a visit sort.
        select.append(favoritesOnly
                ? ("mv." + MvLnsDao.Properties.Favorite.columnName)
                : "''").append(',');

        select.append(favoritesOnly
                ? ("mv." + MvLnsDao.Properties.Checked.columnName)
                : "''").append(',');


        /* Check if we need the LNS_FIELD JOIN */
        boolean needsLNSFieldJoin = (sort != null && "field".equals(sort.getType()) ||
                        (!CollectionUtils.isEmpty(keywords) && !skipFieldSearch)
        );

        // This uses the same condition (a field sort, or keywords with field search) under which
        // buildQuery joins LNS_FIELD as lf; otherwise the alias would not exist.
        select.append(needsLNSFieldJoin ? "lf." + LnsFieldDao.Properties.StringValue.columnName : "''").append(',');
        select.append("T.").append(LnsEntityDao.Properties.LightStatus.columnName).append(',');
        // Collects the distinct category colors from the cat2 join into one string per entity once
        // GROUP BY T.ID collapses the rows.
        select.append(" group_concat(DISTINCT(cat2.").append(LnsCategoryDao.Properties.Color.columnName).append(")) ").append(',');
        select.append(" T.").append(LnsEntityDao.Properties.Name2.columnName);
        select.append(" FROM ").append("LNS_ENTITY").append(" T ");

        return select.toString();
    }

    /**
     * The values in mParams must follow the textual order of the "?" marks, so the join parameters
     * (field filter, sort field) are added before all WHERE parameters.
     */
    private LnsListRequest buildQuery(String selectClause) {

        /** Check if we need JOIN stuff */
        boolean fieldSort = sort != null && "field".equals(sort.getType());
        boolean filterField = !TextUtils.isEmpty(fieldFilterId);
        // Do LEFT OUTER JOIN if we need to sort or check if it is a favorite
        boolean needsVisit = favoritesOnly || sort != null && "visit".equals(sort.getType());

        List<String> mParams = new ArrayList<>();

        StringBuilder query = new StringBuilder();
        // The INNER join drops every entity that has no field row for fieldFilterId, or no row
        // with that exact value when a value is given.
        if (filterField) {
            query.append(" INNER JOIN ").append("LNS_FIELD").append(" lfFilter ON T.")
                    .append(LnsEntityDao.Properties.Id.columnName).append("=lfFilter.")
                    .append(LnsFieldDao.Properties.IdEntity.columnName);

            query.append(" AND lfFilter.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                    .append("=? ");
            mParams.add(fieldFilterId);

            if (!TextUtils.isEmpty(fieldFilterValue)) {
                query.append(" AND lfFilter.").append(LnsFieldDao.Properties.StringValue.columnName).append("=? ");
                mParams.add(fieldFilterValue);
            }
        }
        // The LEFT join is limited to the sort field's description, so lf.StringValue holds that
        // field's value, or NULL for entities without it. When keywords are also set, the field
        // search then looks only at this field.
        if (fieldSort) {
            query.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ON T.")
                    .append(LnsEntityDao.Properties.Id.columnName).append("=lf.")
                    .append(LnsFieldDao.Properties.IdEntity.columnName).append(" AND lf.")
                    .append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=? ");
            mParams.add(sort.getFieldDescriptionId());

            // lfd is needed because the keyword clause tests lfd's Searchable column.
            if (!skipFieldSearch) {
                query.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION")
                        .append(" lfd ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                        .append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
            }

        } else {
            // Joins all fields of each entity, which multiplies rows; the final GROUP BY T.ID
            // folds them back to one row per entity.
            if (!CollectionUtils.isEmpty(keywords) && !skipFieldSearch) {
                query.append(" LEFT OUTER JOIN ").append("LNS_FIELD")
                        .append(" lf ON T.").append(LnsEntityDao.Properties.Id.columnName).append("=lf.")
                        .append(LnsFieldDao.Properties.IdEntity.columnName)
                        .append(" LEFT OUTER JOIN ")
                        .append("LNS_FIELD_DESCRIPTION")
                        .append(" lfd ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                        .append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
            }
        }

        // INNER keeps only entities with an MV_LNS row. The LEFT join keeps every entity, with
        // NULL mv columns, for the favorites columns or a visit sort.
        if (mvRequired) {
            query.append(" INNER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");

        } else if (needsVisit) {
            query.append(" LEFT OUTER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
        }

        // aec is used only for filtering. The separate aec2 alias below feeds the color list, so a
        // category filter does not trim the colors shown.
        if(!TextUtils.isEmpty(categoryId)) {
            query.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
        } else if(categoryIds != null) {
                query.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
        }

        query.append(" LEFT OUTER JOIN ALNS_ENTITY_CATEGORY aec2 ON T.ID=aec2.ID_ENTITY ");

        query.append("LEFT OUTER JOIN ").append("LNS_CATEGORY").append(" cat2")
                .append(" ON cat2.").append(LnsCategoryDao.Properties.Id.columnName).append("=aec2.")
                .append(ALnsEntityCategoryDao.Properties.IdCategory.columnName);

        /** Validate filters & add them to the SQL query if needed **/
        boolean conjunction = false;
        // conjunction records whether a WHERE has been written. The first condition gets WHERE and
        // each later one gets AND, even when moduleId is empty.
        if (!TextUtils.isEmpty(moduleId)) {
            query.append(" WHERE T.ID_MODULE=? ");
            mParams.add(moduleId);
            conjunction = true;
        }
        if (!TextUtils.isEmpty(categoryId)) {
            query.append(LnsListRequest.conjunction(conjunction)).append(" aec.ID_CATEGORY LIKE ? ");
            // This is a prefix match: categoryId "12" becomes "12%" and also matches "123".
            mParams.add(categoryId + "%");
            conjunction = true;
        }

        // Example: ["a","b"] gives "( aec.ID_CATEGORY LIKE ? OR aec.ID_CATEGORY LIKE ? ) " with
        // values "a%" and "b%".
        if(categoryIds != null && categoryIds.length > 0) {
            // Grouped so that the OR alternatives do not escape the other filters
            query.append(LnsListRequest.conjunction(conjunction)).append(" ( aec.ID_CATEGORY LIKE ? ");
            mParams.add(categoryIds[0] + "%");
            for(int i=1; i<categoryIds.length; i++) {
                query.append(" OR aec.ID_CATEGORY LIKE ? ");
                mParams.add(categoryIds[i] + "%");
            }
            query.append(") ");
            conjunction = true;
        }

        // Every keyword must match (the groups are ANDed). Each keyword may hit name or name2, and
        // with field search also a searchable field's string or array value, description or
        // description2. That adds 2 or 6 values per keyword.
        if (!CollectionUtils.isEmpty(keywords)) {
            query.append(LnsListRequest.conjunction(conjunction)).append(" (");


            for (String keyword : keywords) {
                query.append("(T.NAME like ? OR T.NAME2 like ? ");

                mParams.add(("%" + keyword + "%"));
                mParams.add(("%" + keyword + "%"));

                if (!skipFieldSearch) {
                    query.append(" OR (lfd.").append(LnsFieldDescriptionDao.Properties.Searchable.columnName)
                            .append(" = 1 AND (lf.").append(LnsFieldDao.Properties.StringValue.columnName)
                            .append(" LIKE ? OR lf.").append(LnsFieldDao.Properties.StringArrayValue.columnName)
                            .append(" LIKE ? ").append("))");
                    query.append(" OR T.").append(LnsEntityDao.Properties.Description.columnName).append(" LIKE ? ");
                    query.append(" OR T.").append(LnsEntityDao.Properties.Description2.columnName).append(" LIKE ? ");

                    mParams.add(("%" + keyword + "%"));
                    mParams.add(("%" + keyword + "%"));
                    mParams.add(("%" + keyword + "%"));
                    mParams.add(("%" + keyword + "%"));
                }

                // Each group ends with ") AND ", and the four trailing characters "AND " are cut
                // after the loop. Example: ["a","b"] with skipFieldSearch gives " ((T.NAME like ?
                // OR T.NAME2 like ? ) AND (T.NAME like ? OR T.NAME2 like ? ) ) ".
                query.append(") AND ");
            }
            // Drop the trailing "AND "
            query.delete(query.length() - 4, query.length()).append(") ");
            conjunction = true;
        }

        if (highlightedOnly) {
            query.append(LnsListRequest.conjunction(conjunction)).append(" T.HIGHLIGHTED=1 ");
            conjunction = true;
        }
        // The favorite filter needs mvRequired; favoritesOnly alone only selects the mv columns
        // through the LEFT join.
        if (mvRequired && favoritesOnly) {
            query.append(LnsListRequest.conjunction(conjunction)).append(" mv.FAVORITE=1 ");
            conjunction = true;
        }

        if (date != null && timeZone != null) {

            // Integer division keeps only whole hours of the raw, non-daylight offset. 19800000 ms
            // becomes "5 hours" and -18000000 becomes "-5 hours".
            String offset = "'" + timeZone.getRawOffset() / (1000 * 60 * 60) + " hours'";

            // StartDate is in milliseconds and the parameter is in seconds; both are shifted by
            // the same offset and compared as calendar dates.
            query.append(LnsListRequest.conjunction(conjunction)).append(" Date(T.").append(LnsEntityDao.Properties.StartDate.columnName)
                    .append("/1000, 'unixepoch', ").append(offset).append(")")
                    .append("= Date(?, 'unixepoch',").append(offset).append(")");
            mParams.add(String.valueOf(date.getTime() / 1000));
            conjunction = true;
        }
        // Matches entities that start within the next hour, or that have started and not yet
        // ended. The four values are now, now+1h, now, now, in placeholder order.
        if (ongoingOnly && timeZone != null) {

            long nowInMillis = System.currentTimeMillis();
            query.append(LnsListRequest.conjunction(conjunction)).append(" ((T.")
                    .append(LnsEntityDao.Properties.StartDate.columnName)
                    .append(">? AND T.").append(LnsEntityDao.Properties.StartDate.columnName)
                    .append("<?) OR T.").append(LnsEntityDao.Properties.StartDate.columnName)
                    .append("<? AND T.").append(LnsEntityDao.Properties.EndDate.columnName).append(">?)");

            String nowInMillisString = String.valueOf(nowInMillis);
            String nowInMillisPlusAnHourString = String.valueOf(
                    nowInMillis + TimeUnit.HOURS.toMillis(1));
            mParams.add(nowInMillisString);
            mParams.add(nowInMillisPlusAnHourString);

            mParams.add(nowInMillisString);
            mParams.add(nowInMillisString);
            conjunction = true;
        }

        // One placeholder per id: three ids give "IN (?,?,?)".
        if (!CollectionUtils.isEmpty(ids)) {
            query.append(LnsListRequest.conjunction(conjunction)).append(" T.").append(LnsEntityDao.Properties.Id.columnName)
                    .append(" IN (");
            for (int i = 0; i < ids.length; i++) {
                query.append(i == 0 ? "?" : ",?");
                mParams.add(String.valueOf(ids[i]));
            }
            query.append(") ");
        }

        /** Build order BY clause **/
        String sortOrder = LnsListRequest.buildSortOrder("T", "mv", "lf", sort, highlightFirst);

        // GROUP BY T.ID collapses the rows multiplied by the field and category joins, and gives
        // group_concat its per-entity groups.
        query.append(" GROUP BY T.").append(LnsEntityDao.Properties.Id.columnName).append(" ORDER BY ").append(sortOrder).append(";");

        String qresults = selectClause + query;
        return new LnsListRequest(qresults, mParams == null ? null : mParams.toArray(new String[mParams.size()]));
    }

    /**
     * Double spaces become single before splitting on a space, so "a  b" gives ["a","b"]. Null or
     * empty text gives null, which turns the keyword filter off.
     */
    public LnsListQueryBuilder setKeywords(String keywords) {
        this.keywords = TextUtils.isEmpty(keywords) ? null : keywords.replaceAll("  "," ").split(" ");

        return this;
    }

    public LnsListQueryBuilder setCategory(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    public LnsListQueryBuilder setMvRequired(boolean mvRequired) {
        this.mvRequired = mvRequired;
        return this;
    }

    public LnsListQueryBuilder setHighlightedOnly(boolean highlightedOnly) {
        this.highlightedOnly = highlightedOnly;
        return this;
    }

    public LnsListQueryBuilder setSkipFieldSearch(boolean skipFieldSearch) {
        this.skipFieldSearch = skipFieldSearch;
        return this;
    }

    public LnsListQueryBuilder setSort(LnsSort sort) {
        this.sort = sort;
        return this;
    }

    public LnsListQueryBuilder setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
        return this;
    }

    /**
     * Sets the zone also used by setOngoingOnly; date filtering needs both date and timeZone to be
     * non-null.
     */
    public LnsListQueryBuilder setDate(Date date, TimeZone timeZone) {
        this.date = date;
        this.timeZone = timeZone;
        return this;
    }

    /**
     * Overwrites the zone used by setDate. The ongoing filter is written only when timeZone is
     * non-null.
     */
    public LnsListQueryBuilder setOngoingOnly(boolean ongoingOnly, TimeZone timeZone) {
        this.ongoingOnly = ongoingOnly;
        this.timeZone = timeZone;
        return this;
    }

    public LnsListQueryBuilder setFavoritesOnly(boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
        return this;
    }

    public LnsListQueryBuilder setIds(String[] ids) {
        this.ids = ids;
        return this;
    }

    /**
     * The value may be empty, and then only the presence of the field is required.
     */
    public LnsListQueryBuilder setFieldFilter(String idFieldDescription, String value) {
        this.fieldFilterId = idFieldDescription;
        this.fieldFilterValue = value;
        return this;
    }

    /**
     * Prefixes that are ORed together; they are ANDed with setCategory's prefix when both are set.
     */
    public LnsListQueryBuilder setCategoryIds(String[] categoryIds) {
        this.categoryIds = categoryIds;

        return this;
    }
}
