/*
 * Only forwards the context to EmailValidator, and all checking, including how empty text is
 * treated, happens there.
 */
package com.alsadex.libs.validation.core.android.common.form.field.validator.rules;

import android.content.Context;

import com.alsadex.libs.validation.validators.EmailValidator;

/**
 * Empty passes; otherwise the text must be an email address.
 */
public class EmailRule extends EmailValidator {

	public EmailRule(Context context) {
		super(context);
	}
}
