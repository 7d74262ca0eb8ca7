/*
 * Expression function countGT(n): true when the trigger's stored count is strictly greater than n.
 */
package com.alsadex.trigger;

final class CountGreaterThanFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "countGT";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        return evaluationContext.countGreaterThan(Integer.parseInt(param));
    }
}
