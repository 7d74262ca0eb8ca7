/*
 * Checks text against the platform email address pattern; null or empty input passes, so a
 * required field also needs NotEmptyValidator.
 */
package com.alsadex.libs.validation.validators;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.alsadex.jfhod.R;
import com.alsadex.libs.validation.ValidationException;

public class EmailValidator extends RegexValidator {
	
	private static final String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
	private int emptyMessageId= R.string.empty_email;
	
	public EmailValidator(Context context) {
		super(context);
		setPattern(emailPattern);
	}
	
	@Override
	public boolean validate(Object value) throws ValidationException {
		// Otherwise the whole string must match the pattern; the error text comes from the
		// empty_email string resource.
		if (value == null || TextUtils.isEmpty(value.toString())) return true;
		
		return super.validate(value);
	}
	
	@Override
	public String getErrorMessage() {
		return context.getString(emptyMessageId);
	}

}
