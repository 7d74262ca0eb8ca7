/*
 * Expression function countE(n): true when the trigger's stored count equals n exactly.
 */
package com.alsadex.trigger;

final class CountEqualsFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "countE";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        return evaluationContext.countEquals(Integer.parseInt(param));
    }
}
