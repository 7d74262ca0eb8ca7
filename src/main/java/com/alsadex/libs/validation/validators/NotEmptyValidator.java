/*
 * Fails a field whose value is null or has zero length.
 */
package com.alsadex.libs.validation.validators;

import android.content.Context;

import com.alsadex.jfhod.R;
import com.alsadex.libs.validation.Validator;

public class NotEmptyValidator extends Validator {
	private int emptyMessageId= R.string.validator_empty;
	
	public NotEmptyValidator(Context context) {
		super(context);
	}
	
	@Override
	public boolean validate(Object value) {
		// A non-null value that is not a CharSequence throws ClassCastException from the cast.
		return value != null && ((CharSequence)value).length() > 0;
	}
	
	@Override
	public String getErrorMessage() {
		return context.getString(emptyMessageId);
	}

}
