/*
 * RUNTIME retention lets the annotation be read by reflection at run time, and TYPE limits it to
 * class declarations. delegateAdapters has no default, so each use must list its classes.
 */
package com.alsadex.libs.delegateadapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read by DelegateAdapterDispatcher on its concrete subclass: the DelegateAdapter classes it dispatches to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateAdaptersClasses {
    Class<?>[] delegateAdapters();
}
