package com.alsadex.trigger;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionParser {

    /**
     * This is set once by the static block, which always runs before any call to
     * evaluateExpression.
     */
    private static Pattern functionPattern = null;

    private static final Map<String, ExpressionFunction> functionsByName = new HashMap<String, ExpressionFunction>();

    static final ExpressionFunction intervalFunction = new IntervalFunction();
    static final ExpressionFunction countLessThanFunction = new CountLessThanFunction();
    static final ExpressionFunction countAtMostFunction = new CountAtMostFunction();
    static final ExpressionFunction countGreaterThanFunction = new CountGreaterThanFunction();
    static final ExpressionFunction countAtLeastFunction = new CountAtLeastFunction();
    static final ExpressionFunction countEqualsFunction = new CountEqualsFunction();
    static final ExpressionFunction beaconFunction = new BeaconFunction();
    static final ExpressionFunction dateBetweenFunction = new DateBetweenFunction();


    static {
        // The order only sets the order of the regex alternatives; any name that is a prefix of
        // another must come after it.
        registerFunctions(beaconFunction, intervalFunction, countEqualsFunction, countAtLeastFunction,
                countGreaterThanFunction, countLessThanFunction, countAtMostFunction, dateBetweenFunction);
    }

    /**
     *
     * Evaluates each beacon function contained in the expression and returns a new
     * expression with each corresponding value instead
     *
     * @param expression : the expression containing the functions
     * @param context : the context within which the functions are evaluated
     * @return the expression with each function replaced by T or F
     */
    public static String evaluateExpression(String expression, EvaluationContext context) {

        if (expression != null) {
            String outExpression = expression;

            // clean the input expression
            outExpression = outExpression.replaceAll("\\s+","");

            // parse it
            Matcher matcher = functionPattern.matcher(outExpression);


            // iterate on each function found
            while (matcher.find()) {

                // The match runs from the function name through the first ")" after it, so an
                // argument containing ")" is cut short.
                String functionText = outExpression.substring(matcher.start(), matcher.end());
                String functionName = functionText.substring(0, functionText.indexOf('('));
                ExpressionFunction function = functionsByName.get(functionName);

                if (function == null) {
                    throw new IllegalArgumentException(String.format("Cannot find function '%s' in String '%s'", functionName, functionText));
                }
                // The argument is the text between "(" and the final character, for example
                // "interval(30)" gives "30".
                String functionParam = functionText.substring(functionText.indexOf('(') + 1, functionText.length() - 1);
                boolean result = function.evaluate(functionParam, context);

                // replace each function by a single character
                outExpression = outExpression.substring(0, matcher.start()) + (result ? "T" : "F") + outExpression.substring(matcher.end());

                // check if we have reached the end of the expression
                matcher = functionPattern.matcher(outExpression);
            }


            return outExpression;
        }

        return null;
    }

    /**
     *
     * Registers a list of functions.
     *
     * This will register each function with its name and will compile a pattern that
     * will be used to parse functions in an expression.
     *
     * @param functions : the functions to register
     */
    private static void registerFunctions(ExpressionFunction... functions) {
        StringBuilder patternBuilder = new StringBuilder();
        for (ExpressionFunction function : functions) {
            functionsByName.put(function.getName(), function);
            // The lazy ".*?" stops at the first ")", so function calls cannot be nested.
            patternBuilder.append(function.getName()).append("\\(.*?\\)|"); // matches beacon(), interval(), etc.
        }
        // Without registered functions the pattern is empty, which matches empty text at every
        // position.
        if (patternBuilder.length() > 0)
            patternBuilder.deleteCharAt(patternBuilder.length() - 1); // remove the tailing "|"
        functionPattern = Pattern.compile(patternBuilder.toString());
    }


}
