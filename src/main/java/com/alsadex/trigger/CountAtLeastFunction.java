/*
 * Expression function countGE(n): true when the trigger's stored count is at least n.
 */
package com.alsadex.trigger;

final class CountAtLeastFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "countGE";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        return evaluationContext.countAtLeast(Integer.parseInt(param));
    }
}
