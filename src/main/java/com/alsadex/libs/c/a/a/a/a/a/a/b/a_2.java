/*
 * Adds nothing to EmailRule: its constructor only passes the context on, so it validates exactly
 * as EmailRule does.
 */
package com.alsadex.libs.c.a.a.a.a.a.a.b;

import android.content.Context;

import com.alsadex.libs.validation.core.android.common.form.field.validator.rules.EmailRule;

/**
 * EmailRule under its short name.
 */
public class a_2 extends EmailRule {

	public a_2(Context context) {
		super(context);
	}
}
