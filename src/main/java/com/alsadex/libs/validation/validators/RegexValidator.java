package com.alsadex.libs.validation.validators;

import android.content.Context;

import com.alsadex.jfhod.R;
import com.alsadex.libs.validation.ValidationException;
import com.alsadex.libs.validation.Validator;

import java.util.regex.Pattern;

/**
 * A pattern must be set before validate is called. Until then validate throws ValidationException.
 */
public class RegexValidator extends Validator {
	private int invalidMessageId= R.string.validator_regexp;
	private Pattern pattern;
	
	
	public RegexValidator(Context context) {
		super(context);
	}
	
	/**
	 * Call this function to set pattern
	 * @param regexp : pattern to limite input text
	 */
	public void setPattern(String regexp) {
		// Compiles right away, so an invalid expression throws PatternSyntaxException here and not
		// in validate.
		pattern= Pattern.compile(regexp);
	}
	
	@Override
	/**
	 * You <b>have to</b> set pattern before ! Use setPattern() method.
	 * 
	 */
	public boolean validate(Object value) throws ValidationException {
		// Runs before the pattern check, so a null value throws NullPointerException even when no
		// pattern is set.
		String val= value.toString();
		
		if (pattern == null) throw new ValidationException("You can set Regexp Pattern first");
		
		// matches() needs the whole string to match. For example, "abc" fails against "ab".
		return pattern.matcher(val).matches();
	}
	
	@Override
	public String getErrorMessage() {
		return context.getString(invalidMessageId);
	}
}
