/*
 * Plain enum of four visibility values, with no fields or methods.
 */
package com.alsadex.modules.photobooth;

enum VisibilityState {HIDDEN, SHOWN, SHOWING, HIDING}
