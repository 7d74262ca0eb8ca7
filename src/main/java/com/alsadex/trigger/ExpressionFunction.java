package com.alsadex.trigger;

/**
 *
 * Interface for a function of an expression, e.g <br/>
 *
 * beacon(id)
 *
 */
interface ExpressionFunction {

    /**
     * Function's name
     *
     * @return the name used to call the function in an expression
     */
    String getName();

    /**
     * Evaluates a function
     *
     * @param arg
     *            : the argument passed to the function
     * @param context
     *            : the context within which the function should be evaluated
     * @return the result of the evaluation
     */
    boolean evaluate(String arg, EvaluationContext context);

}
