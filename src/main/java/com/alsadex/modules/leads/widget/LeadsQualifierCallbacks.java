package com.alsadex.modules.leads.widget;

/**
 * The bar's host hooks; the submit results decide whether the field clears.
 */
public interface LeadsQualifierCallbacks
{
    public boolean onNewSubmitted(String value);

    public boolean onEditSubmitted(String oldKey, String value);

    public boolean onInputTouched();
}
