package com.alsadex.libs.validation;

import android.content.Context;

/**
 * One rule applied to a value. The context is kept so subclasses can resolve their error message
 * strings.
 */
public abstract class Validator {
	protected Context context;
	
	public Validator(Context context) {
		this.context= context;
	}
	/**
	 * @param value
	 * @return true if value is valid
	 * @throws ValidationException
	 */
	
	abstract public boolean validate(Object value) throws ValidationException;
	abstract public String getErrorMessage();
}
