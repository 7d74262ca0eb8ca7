/*
 * Marks whether a result reports success or an error.
 */
package com.alsadex.entities;

public enum ResultType {
    TYPE_SUCCESS,
    TYPE_ERROR
}
