/*
 * Passes the phone field first and the email field second to PairedFieldValidation, which does the
 * checking of the pair; the class adds no logic of its own.
 */
package com.alsadex.libs.validation.core.android.common.form.field.validator.combined;

import android.widget.EditText;

import com.alsadex.libs.validation.view.PairedFieldValidation;

/**
 * A way to be contacted is required: passes when the phone or the email field is filled.
 */
public class ContactRule extends PairedFieldValidation {

	public ContactRule(EditText phone, EditText email) {
		super(phone, email);
	}
}
