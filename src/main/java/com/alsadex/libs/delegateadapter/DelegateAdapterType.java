/*
 * RUNTIME retention keeps the annotation readable through reflection, and the TYPE target limits
 * it to classes. Neither member has a default, so every use must give both.
 */
package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by DelegateAdapterDispatcher: the field types a DelegateAdapter renders and the ViewType of its rows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdapterType {
    String[] type();

    ViewType viewType();
}
