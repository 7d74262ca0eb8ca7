/*
 * Dialog fragment that shows a message above a single text field. newInstance stores the message,
 * and passes the numberOnly flag to CustomDialog.createArguments. createView inflates the prompt
 * layout and sets the label from the arguments, and getPassword returns the field's text.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.jfhod.R;

public class PromptDialog extends CustomDialog {

	private EditText passwordField;

	/**
	 * Creates a prompt dialog showing the given message above a text field.
	 * 
	 * @param msg dialog message
	 */
	public static PromptDialog newInstance(String msg, boolean numberOnly) {
		PromptDialog d = new PromptDialog();
		Bundle b = createArguments(2, null, -1, -1, null, numberOnly);
		b.putString("key_message", msg);
		d.setArguments(b);
		return d;
	}

	@Override
	protected View createView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout prompt = (LinearLayout) li.inflate(
				R.layout.dialog_prompt, null);
		TextView libelle = (TextView) prompt.findViewById(R.id.libelle);
		passwordField = (EditText) prompt.findViewById(R.id.passwd);
		libelle.setText(getArguments().getString("key_message"));
		return prompt;
	}

	/**
	 * Reads the field assigned in createView, so it must be called only after the view exists.
	 */
	public String getPassword() {
		return passwordField.getText().toString();
	}
	
}
