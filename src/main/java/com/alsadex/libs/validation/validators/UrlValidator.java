package com.alsadex.libs.validation.validators;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.alsadex.jfhod.R;
import com.alsadex.libs.validation.ValidationException;

public class UrlValidator extends RegexValidator {
	
	private static final String urlPattern = Patterns.WEB_URL.pattern();
	private int emptyMessageId= R.string.validator_empty;
	
	public UrlValidator(Context context) {
		super(context);
		setPattern(urlPattern);
	}
	
	/**
	 * Null or empty counts as valid, so the field is optional. Add NotEmptyValidator to require
	 * it.
	 */
	@Override
	public boolean validate(Object value) throws ValidationException {
		if (value == null || TextUtils.isEmpty(value.toString())) return true;
		
		return super.validate(value);
	}
	
	/**
	 * Returns the validator_empty string for every failure, including a URL that does not match.
	 */
	@Override
	public String getErrorMessage() {
		return context.getString(emptyMessageId);
	}

}
