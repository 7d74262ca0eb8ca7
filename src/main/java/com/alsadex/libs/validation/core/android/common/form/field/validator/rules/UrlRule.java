/*
 * Only forwards the context to UrlValidator, and all checking, including how empty text is
 * treated, happens there.
 */
package com.alsadex.libs.validation.core.android.common.form.field.validator.rules;

import android.content.Context;

import com.alsadex.libs.validation.validators.UrlValidator;

/**
 * Empty passes; otherwise the text must be a web address.
 */
public class UrlRule extends UrlValidator {

	public UrlRule(Context context) {
		super(context);
	}
}
