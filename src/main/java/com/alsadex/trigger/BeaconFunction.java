/*
 * Expression function beacon(id): true when a beacon with that identifier is in the scan batch
 * being evaluated; a null or empty id fails the precondition check.
 */
package com.alsadex.trigger;

import android.text.TextUtils;

import com.alsadex.utils.Preconditions;

final class BeaconFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "beacon";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {

        Preconditions.check(!TextUtils.isEmpty(param), "Beacon ID null or empty");

        // check for the presence of a given beacon
        return evaluationContext.isBeaconPresent(param);
    }
}
