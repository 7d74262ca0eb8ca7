/*
 * A thin alias over FieldRuleSet, bound to one EditText. a(rule) delegates to addRule, which hands
 * the rule on to TextFieldValidator.addValidator.
 */
package com.alsadex.libs.c.a.a.a.a.a.a;

import android.widget.EditText;

import com.alsadex.libs.validation.Validator;
import com.alsadex.libs.validation.core.android.common.form.field.validator.FieldRuleSet;

/**
 * FieldRuleSet under its short name: a(rule) adds a rule.
 */
public class d_2 extends FieldRuleSet {

	public d_2(EditText field) {
		super(field);
	}

	public void a(Validator rule) {
		addRule(rule);
	}
}
