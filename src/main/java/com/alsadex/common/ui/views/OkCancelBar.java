/*
 * Compound view that inflates a two-button layout into itself and labels both buttons from styled
 * attributes, falling back to string resources when an attribute is absent. Callers reach the
 * buttons through the getters to attach their own handling.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alsadex.HomeBarStyleables;
import com.alsadex.jfhod.R;

public class OkCancelBar extends LinearLayout {

	private Button okButton, cancelButton;
	
	public OkCancelBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this view as root must come before the findViewById lookups below, which
		// search only this view's children.
		LayoutInflater.from(context).inflate(R.layout.widget_ok_cancel_bar, this, true);
		TypedArray a = context.obtainStyledAttributes(attrs, HomeBarStyleables.OkCancelBar, 0, 0);

		// attribute 0: text of the ok button
		String str = a.getString(0);
		// An unset attribute gives null, so the button falls back to the accept string.
		str = str == null ? context.getString(R.string.accept) : str;
		okButton = (Button) findViewById(R.id.widget_okcancelbar_ok);
		okButton.setText(str);
		
		// attribute 1: text of the cancel button
		str = a.getString(1);
		str = str == null ? context.getString(R.string.cancel) : str;
		cancelButton = (Button) findViewById(R.id.widget_okcancelbar_cancel);
		cancelButton.setText(str);
	}
	
	public Button getOkButton(){
		return okButton;
	}
	
	public Button getCancelButton(){
		return cancelButton;
	}
}
