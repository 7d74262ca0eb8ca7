/*
 * Declares an empty public class with no fields or methods.
 */
package com.alsadex;

public class ModulesPlaceholder {
}
