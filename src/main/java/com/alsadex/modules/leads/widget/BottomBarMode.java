/*
 * Selects whether submit adds a new value or edits one.
 */
package com.alsadex.modules.leads.widget;

enum BottomBarMode
{
    NEW, EDIT
}
