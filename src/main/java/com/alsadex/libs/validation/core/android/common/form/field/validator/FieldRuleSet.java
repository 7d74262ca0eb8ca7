/*
 * Binds Validator rules to one EditText. addRule only forwards to TextFieldValidator.addValidator,
 * so all checking and marking of the field happens in that base class.
 */
package com.alsadex.libs.validation.core.android.common.form.field.validator;

import android.widget.EditText;

import com.alsadex.libs.validation.TextFieldValidator;
import com.alsadex.libs.validation.Validator;

/**
 * The rules of one EditText, checked in the order they were added.
 */
public class FieldRuleSet extends TextFieldValidator {

	public FieldRuleSet(EditText field) {
		super(field);
	}

	public void addRule(Validator rule) {
		addValidator(rule);
	}
}
