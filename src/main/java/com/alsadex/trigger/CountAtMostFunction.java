/*
 * Expression function countLE(n): true when the trigger's stored count is at most n.
 */
package com.alsadex.trigger;

final class CountAtMostFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "countLE";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        return evaluationContext.countAtMost(Integer.parseInt(param));
    }
}
