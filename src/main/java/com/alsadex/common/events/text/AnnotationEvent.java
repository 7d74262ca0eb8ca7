/*
 * Immutable message pairing the text view that holds the selection with the field it shows. kind
 * is a plain int, so only 0 and 1 carry the meanings described.
 */
package com.alsadex.common.events.text;

import android.widget.TextView;

import com.alsadex.models.LnsField;

/**
 * Posted when text selected in a field is annotated (kind 0) or highlighted (kind 1).
 */
public class AnnotationEvent {

    public final TextView textView;
    public final int kind;
    public final LnsField field;

    public AnnotationEvent(TextView textView, int kind, LnsField field) {
        this.textView = textView;
        this.kind = kind;
        this.field = field;
    }
}
