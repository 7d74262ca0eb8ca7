/*
 * Runs a field's validators in insertion order and stops at the first failure, keeping that
 * validator's message, or the exception text when one throws ValidationException. getErrorMessage
 * reflects only the latest validate call.
 */
package com.alsadex.libs.validation;

import android.widget.TextView;

import java.util.ArrayList;

public class TextFieldValidator extends FieldValidation {
	
	protected ArrayList<Validator> validators= new ArrayList<Validator>();
	protected String errorMessage= new String();
	
	protected TextView view;
	
	public TextFieldValidator(TextView view) {
		this.view= view;
	}

	public void addValidator(Validator validator)
	{
		validators.add(validator);
	}
	
	@Override
	
	public boolean validate(Object value) {
		// Reset so that a passing run leaves no message from an earlier failure.
		errorMessage = new String();
		
		for (Validator validator: validators) {
			try {
				if (!validator.validate(value)) {
					errorMessage= validator.getErrorMessage();
					return false;
				}
			}
			catch (ValidationException ex) {
				System.err.println(ex.getMessage());
				System.err.println(ex.getStackTrace());
				errorMessage= ex.getMessage();
				return false;
			}
		}
		
		return true;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public TextView getView() {
		return view;
	}
}
