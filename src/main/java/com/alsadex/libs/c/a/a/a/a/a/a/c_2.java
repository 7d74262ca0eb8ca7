/*
 * A thin alias over FormValidator. Both methods delegate unchanged, so fields added through a(d_2)
 * take part in the validation that a() runs.
 */
package com.alsadex.libs.c.a.a.a.a.a.a;

import com.alsadex.libs.validation.core.android.common.form.field.validator.FormValidator;

/**
 * FormValidator under its short names: a(d_2) adds a field, a() validates the form.
 */
public class c_2 extends FormValidator {

	public void a(d_2 field) {
		addField(field);
	}

	public boolean a() {
		return validate();
	}
}
