/*
 * Requires at least one of two text fields to be filled, checking each with a NotEmptyValidator.
 * It joins a FormValidator as a single validation whose error shows on the first field.
 */
package com.alsadex.libs.validation.view;

import android.content.Context;
import android.widget.TextView;

import com.alsadex.libs.validation.FieldValidation;
import com.alsadex.libs.validation.TextFieldValidator;
import com.alsadex.libs.validation.validators.NotEmptyValidator;

public class PairedFieldValidation extends FieldValidation {

	private Context context;
	private TextView firstField;
	private TextView secondField;
	private TextView primaryView;

	private String errorMessage;

	/**
	 * Both hints get an asterisk to mark the pair as required.
	 */
	public PairedFieldValidation(TextView firstField, TextView secondField) {
		this.firstField = firstField;
		this.secondField = secondField;
		this.primaryView = this.firstField;

		this.context = firstField.getContext();
		
		this.firstField.setHint(this.firstField.getHint() + "*");
		this.secondField.setHint(this.secondField.getHint() + "*");
	}

	@Override
	public boolean validate(Object value) {
		TextFieldValidator firstFieldValidator = new TextFieldValidator(this.firstField);
		firstFieldValidator.addValidator(new NotEmptyValidator(context));
		TextFieldValidator secondFieldValidator = new TextFieldValidator(this.secondField);
		secondFieldValidator.addValidator(new NotEmptyValidator(context));
		
		if (firstFieldValidator.validate(this.firstField.getText()) || secondFieldValidator.validate(secondField.getText())) {
			return true;
		}
		else {
			// Reached only when both fields are empty; the message comes from the first field's
			// validator.
			this.errorMessage = firstFieldValidator.getErrorMessage();
			return false;
		}
	}

	@Override
	public String getErrorMessage() {
		return this.errorMessage;
	}

	@Override
	public TextView getView() {
		return this.primaryView;
	}

}
