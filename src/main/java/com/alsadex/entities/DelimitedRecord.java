/*
 * Splits a semicolon-separated string into three leading fields plus a remainder, and keeps the
 * raw source string.
 */
package com.alsadex.entities;

import java.io.Serializable;

public class DelimitedRecord implements Serializable {
    private String first;
    private String second;
    private String third;
    private String rest;
    private String source;

    public DelimitedRecord(String src) {
        source = src;
        // String.split drops trailing empty strings, so "a;b;c;" yields only three elements and is
        // rejected.
        String[] elements = src.split(";");
        if (elements.length < 4) {
            throw new IllegalArgumentException("string to parse must contain at least 4 elements");
        }
        first = elements[0];
        second = elements[1];
        third = elements[2];
        // Everything from the fourth element on is joined back with ';'
        StringBuilder sb = new StringBuilder();
        // Example: "a;b;c;d;e" gives first "a", second "b", third "c" and rest "d;e".
        for (int i = 3; i < elements.length; ++i) {
            sb.append(elements[i]);
            if (i + 1 < elements.length) {
                sb.append(';');
            }
        }
        rest = sb.toString();
    }

    public String getFirst() {
        return first;
    }

    public String getRest() {
        return rest;
    }

    public String getSource() {
        return source;
    }
}
