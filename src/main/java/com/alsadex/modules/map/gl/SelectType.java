/*
 * States a map item can hold through setSelectType, with NONE as the unmarked state.
 */
package com.alsadex.modules.map.gl;

public enum SelectType {
    NONE,
    SELECTED,
    START,
    DESTINATION,
    PREVIOUS,
    NEXT
}
