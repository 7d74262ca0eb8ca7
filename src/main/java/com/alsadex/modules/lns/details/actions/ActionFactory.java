/*
 * Supplies a fresh LnsActionHandler per call; LnsActionHandler maps action types to these.
 */
package com.alsadex.modules.lns.details.actions;

interface ActionFactory {
    LnsActionHandler create();
}
