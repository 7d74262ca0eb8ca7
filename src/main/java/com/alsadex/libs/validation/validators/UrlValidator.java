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
	 * An empty value passes, so a failure is always a URL that does not match: the invalid value
	 * message.
	 */
	@Override
	public String getErrorMessage() {
		return super.getErrorMessage();
	}

}
