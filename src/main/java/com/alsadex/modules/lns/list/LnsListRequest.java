/*
 * Carries a finished SQL string together with its placeholder values, and supplies the WHERE/AND
 * joiner and the ORDER BY text used by LnsListQueryBuilder. Callers pass getSqlRequest() and
 * getValues() together, since the values line up with the "?" marks by position.
 */
package com.alsadex.modules.lns.list;

import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.LnsSort;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.SqlUtils2;

public class LnsListRequest {

    /**
     * One value per "?" in sqlRequest, in textual order.
     */
    private String[] values;
    private String sqlRequest;

    public LnsListRequest(String sqlRequest, String[] values) {
        this.values = values;
        this.sqlRequest = sqlRequest;
    }

    public String[] getValues() {
        return values;
    }

    public String getSqlRequest() {
        return sqlRequest;
    }

    @Override
    public String toString() {
        return "LnsListRequest{" +
                "mValues=" + values +
                ", mSQLRequest='" + sqlRequest + '\'' +
                '}';
    }

    /**
     * Returns WHERE for the first condition and AND once a condition has been written.
     */
    static String conjunction(boolean hasCondition) {
        return hasCondition ? " AND " : " WHERE ";
    }

    /**
     * Name then name2 ascending is the base order and the tiebreaker; each sort type puts its own
     * key in front. An unknown type replaces the base with name and name2 in the chosen direction.
     * highlightedFirst then prepends highlighted DESC in front of everything.
     */
    public static String buildSortOrder(String aliasEntity, String aliasMV, String aliasField,
                                        LnsSort sort, boolean highlightedFirst) {
        String query = SqlUtils2.buildOrderBy(aliasEntity, LnsEntityDao.Properties.Name.columnName, "ASC")
                + ", " + SqlUtils2.buildOrderBy(aliasEntity, LnsEntityDao.Properties.Name2.columnName, "ASC");
        if (sort != null) {
            // Ascending only when BooleanUtils.isTrue accepts getOrderAsc; otherwise descending.
            String order = BooleanUtils.isTrue(sort.getOrderAsc())
                    ? " ASC "
                    : " DESC ";
            if ("date".equals(sort.getType())) {
                // "IS NULL" is 0 for set dates and 1 for missing ones, so entities without a start
                // date sort last in either direction.
                query = " " + aliasEntity + "." + LnsEntityDao.Properties.StartDate.columnName +
                        " IS NULL, "
                        + aliasEntity + "." + LnsEntityDao.Properties.StartDate.columnName
                        + order
                        + ", " + query;

            } else if ("visit".equals(sort.getType())) {
                query = " " + aliasMV + "." + MvLnsDao.Properties.Favorite.columnName +
                        " IS NULL, "
                        + aliasMV + "." + MvLnsDao.Properties.Favorite.columnName
                        + order
                        + ", " + query;

            } else if ("highlight".equals(sort.getType())) {
                query = " " + aliasEntity + "." + LnsEntityDao.Properties.Highlighted.columnName + " "
                        + order + ", " + query;

            } else if ("field".equals(sort.getType())) {
                query = SqlUtils2.buildOrderBy(aliasField, LnsFieldDao.Properties.StringValue.columnName,
                        order) + ", " + query;

            } else {
                query = SqlUtils2.buildOrderBy(aliasEntity, LnsEntityDao.Properties.Name.columnName, order)
                        + ", " + SqlUtils2.buildOrderBy(aliasEntity, LnsEntityDao.Properties.Name2.columnName, order);
            }
        }
        if (highlightedFirst) {
            query = aliasEntity + "." + LnsEntityDao.Properties.Highlighted.columnName + " DESC, " +
                    query;
        }
        return query;
    }
}
