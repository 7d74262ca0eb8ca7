/*
 * Only forwards the context to NotEmptyValidator, and all checking happens there.
 */
package com.alsadex.libs.validation.core.android.common.form.field.validator.rules;

import android.content.Context;

import com.alsadex.libs.validation.validators.NotEmptyValidator;

/**
 * Fails on empty text.
 */
public class NotEmptyRule extends NotEmptyValidator {

	public NotEmptyRule(Context context) {
		super(context);
	}
}
