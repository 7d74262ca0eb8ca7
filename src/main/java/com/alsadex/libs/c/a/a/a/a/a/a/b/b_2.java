/*
 * Adds nothing to NotEmptyRule: its constructor only passes the context on, so it validates
 * exactly as NotEmptyRule does.
 */
package com.alsadex.libs.c.a.a.a.a.a.a.b;

import android.content.Context;

import com.alsadex.libs.validation.core.android.common.form.field.validator.rules.NotEmptyRule;

/**
 * NotEmptyRule under its short name.
 */
public class b_2 extends NotEmptyRule {

	public b_2(Context context) {
		super(context);
	}
}
