/*
 * Checks one field: its view, a test and the failure message.
 */
package com.alsadex.libs.validation;

import android.widget.TextView;

public abstract class FieldValidation {
	abstract public TextView getView();
	abstract public boolean validate(Object value);
	abstract public String getErrorMessage();
}
