package com.alsadex.trigger;

final class IntervalFunction implements ExpressionFunction {


    @Override
    public String getName() {
        return "interval";
    }

    @Override
    public boolean evaluate(String param, EvaluationContext evaluationContext) {
        // check whether the given number of seconds has elapsed since the last trigger
        return evaluationContext.hasIntervalElapsed(Integer.parseInt(param));
    }
}
