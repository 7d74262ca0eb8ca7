/*
 * Shares its simple name with its base class in another package, so the extends clause must use
 * the fully qualified name. addField only forwards to addValidation, so all validation logic is in
 * the base class.
 */
package com.alsadex.libs.validation.core.android.common.form.field.validator;

import com.alsadex.libs.validation.FieldValidation;

/**
 * Form validator taking its fields as rule sets; validate() checks every field and marks each failing one.
 */
public class FormValidator extends com.alsadex.libs.validation.FormValidator {

	public void addField(FieldValidation field) {
		addValidation(field);
	}
}
