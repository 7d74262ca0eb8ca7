/*
 * Declares an empty final class with no fields or methods.
 */
package com.alsadex;

public final class EmptyPlaceholder {
}
