/*
 * Contract for a single operation that maps one string to another.
 */
package com.alsadex.modules.lns.details.adapters;

interface StringConverter {
    String convert(String string);
}
