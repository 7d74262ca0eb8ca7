/*
 * Expression function countLT(n): true when the trigger's stored count is strictly below n.
 */
package com.alsadex.trigger;

final class CountLessThanFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "countLT";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        return evaluationContext.countLessThan(Integer.parseInt(param));
    }
}
