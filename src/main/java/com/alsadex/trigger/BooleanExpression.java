package com.alsadex.trigger;

import android.text.TextUtils;

import com.alsadex.logging.Logger;

public class BooleanExpression {

    /**
     *
     * Evaluates a boolean expression.
     *
     * @param expression : the expression to evaluate
     * @param evaluationContext : the context within which the expression is evaluated
     * @return the result of the evaluation, true or false
     */
    public static boolean evaluate(String expression, EvaluationContext evaluationContext) {
        boolean result = false;


        if (expression != null)
            expression = normalize(expression);

        // normalize never returns null for non-null input, so this branch covers a null or
        // all-whitespace expression and the method returns false.
        if (TextUtils.isEmpty(expression)) {
            Logger.warn("Impossible to evaluate a null or empty string");

        }

        else {
            // replace each function of the expression by its result
            String rpn = ExpressionParser.evaluateExpression(expression, evaluationContext);


            // then evaluate it
            RpnEvaluator evaluator = new RpnEvaluator(rpn);
            result = evaluator.evaluate();
        }
        return result;
    }

    /**
     * strip the expression of all its white space and replace some logical operators by single character
     * ones
     *
     * @param op : the expression to normalize
     * @return the normalized expression
     */
    private static String normalize(String op) {
        // Whitespace goes first so "a & & b" collapses to "&&" before the operator rewrite; "&&&"
        // also becomes a single "&".
        op = op.replaceAll("\\s+","");
        op = op.replaceAll("&&+", "&");
        op = op.replaceAll("\\|\\|+", "|");
        // Any "true" inside a function argument is rewritten too, so beacon IDs and other
        // arguments must not contain these words.
        op = op.replaceAll("true", "T");
        op = op.replaceAll("false", "F");

        return op;
    }


}
