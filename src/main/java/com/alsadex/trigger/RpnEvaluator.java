/*
 * Computes the value of an expression made of T, F, &, | and parentheses in two stages. toPostfix
 * uses a shunting-yard pass with & ranked above |, then evaluate repeatedly reduces the leftmost
 * operator with the two values before it until one Boolean remains.
 */
package com.alsadex.trigger;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;

/**
 *
 * Evaluates a boolean expression by converting it to reverse polish notation
 *
 * Accepted operator characters are:
 * - T / F for true / false
 * - & and |
 * - ( and )
 *
 */
public class RpnEvaluator {

    private String expression;
    /**
     * Holds Boolean operands and String operators in postfix order once toPostfix has run.
     */
    private LinkedList<Object> tokens;


    public RpnEvaluator(String operation) {
        if (TextUtils.isEmpty(operation))
            throw new IllegalArgumentException("The operation cannot be null or empty");
        expression = operation;


    }


    private void toPostfix() {
        // push adds at the head, so the queue is built in reverse and flipped at the end.
        tokens = new LinkedList<Object>(); // output queue
        Deque<String> operators = new LinkedList<String>(); // operator stack

        for (char character : expression.toCharArray()) {
            switch (character) {
                case '(':
                    operators.push("(");
                    break;
                case ')':
                    // On an unmatched ')', peek returns null and the stack is empty, so the check
                    // below raises the illegal-operation error.
                    while (!"(".equals(operators.peek())) {
                        if (operators.isEmpty())
                            throwIllegalOperation();
                        tokens.push(operators.pop());
                    }
                    operators.pop(); // removes the '('
                    break;

                case 'T':
                    tokens.push(true);
                    break;
                case 'F':
                    tokens.push(false);
                    break;
                // Only an earlier & is popped here, because & has the highest precedence and is
                // left-associative.
                case '&':
                    while (!operators.isEmpty()
                            && operators.peek().equals("&")) {
                        tokens.push(operators.pop());
                    }
                    operators.push("&");
                    break;
                case '|':
                    // process any operators with the same precedence as pipe or higher
                    // that means if an & is found before a |, it should be through
                    while (!operators.isEmpty()
                            && (operators.peek().equals("|") || operators.peek().equals("&"))) {
                        tokens.push(operators.pop());
                    }

                    operators.push("|");
                    break;
                default:
                    throw new IllegalArgumentException(String.format("Found invalid character '%c'", character));
            }


        }

        while (!operators.isEmpty()) {
            tokens.push(operators.pop());
        }

        // For example, "T|F&T" is built as [|,&,T,F,T] and becomes [T,F,T,&,|].
        Collections.reverse(tokens);

    }

    private void throwIllegalOperation() {
        throw new IllegalArgumentException(String.format("Illegal operation %s", expression));
    }

    /**
     * With the list [T,F,T,&,|], the & at index 3 combines F and T into false, giving [T,false,|];
     * then the | gives true. A leading operator, which has index below 2, is rejected.
     */
    public boolean evaluate() {
        toPostfix();

        if (tokens.size() < 1) {
            throwIllegalOperation();
        }
        while (tokens.size() > 1) {

            int index = findOperatorIndex();

            if (index < 2) {
                throwIllegalOperation();
            }

            // The casts assume the two slots before the first operator hold values, which holds
            // for well-formed postfix.
            boolean result = applyOperator((Boolean) tokens.get(index - 2), (Boolean) tokens.get(index - 1), (String) tokens.get(index));

            // update the expression with the result
            tokens.remove(index);
            // Removal goes from the highest index down, so the earlier indices still point at the
            // right elements.
            tokens.remove(index - 1);
            tokens.remove(index - 2);

            tokens.add(index - 2, result);
        }

        return (Boolean) tokens.get(0);
    }

    /**
     * Returns the index of the first String token, or -1 when only values are left.
     */
    private int findOperatorIndex() {
        int index = -1;

        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i) instanceof String) {
                return i;
            }
        }
        return index;
    }

    private boolean applyOperator(boolean left, boolean right, String o) {
        boolean result = false;
        switch (o.charAt(0)) {
            case '&':
                result = left && right;
                break;
            case '|':
                result = left || right;
                break;
            default:
                throw new IllegalArgumentException(String.format("Unknown operator %s", o));
        }

        return result;
    }

}
