/*
 * Checks every registered validation in insertion order without stopping at a failure, so each
 * failing field shows its message.
 */
package com.alsadex.libs.validation;

import android.widget.TextView;

import java.util.ArrayList;

public class FormValidator {
	protected ArrayList<FieldValidation> validations= new ArrayList<FieldValidation>();
	
	public void addValidation(FieldValidation validator) {
		validations.add(validator);
	}
	
	public boolean validate() {
		boolean result= true;
		
		for (FieldValidation fieldValidator: validations) {
			TextView view= fieldValidator.getView();
			// Clearing first removes stale errors from fields that now pass.
			view.setError(null);
			if (!fieldValidator.validate(view.getText())) {
				result= false;
				view.setError(fieldValidator.getErrorMessage());
			}
		}
		
		return result;
	}
}
