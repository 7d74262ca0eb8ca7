/*
 * Expression function dateBetween(start,end) with two epoch-millisecond values, for example
 * dateBetween(1000,2000). It is true only while the current time lies strictly between them.
 */
package com.alsadex.trigger;

import android.text.TextUtils;

import com.alsadex.utils.Preconditions;

final class DateBetweenFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "dateBetween";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        Preconditions.check(!TextUtils.isEmpty(param), "Dates are null or empty");
        // The argument is split on commas, so "1000,2000" yields two parts; any other count of
        // parts fails the check that follows.
        String[] dates = TextUtils.split(param, ",");
        Preconditions.check(dates.length == 2 && !TextUtils.isEmpty(dates[0]) && !TextUtils.isEmpty(dates[1]),
                "Invalid dates: " + param);
        long start = Long.parseLong(dates[0]);
        long end = Long.parseLong(dates[1]);

        // Equal bounds such as "5,5" are rejected as well as reversed ones.
        Preconditions.check(start < end, "param1 must be < param2");

        return evaluationContext.isWithinDates(start, end);
    }
}
