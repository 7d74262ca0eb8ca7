/*
 * Dialog fragment for editing a text note. newInstance stores the title and starting note in the
 * fragment arguments, createView inflates the layout and fills the field from them, and
 * getNoteText reads back what the user typed. The field reference exists only after createView has
 * run.
 */
package com.alsadex.common.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;

import com.alsadex.jfhod.R;

public class NoteMDialog extends CustomDialog {

	private EditText noteField;
	
    public static NoteMDialog newInstance(String title, String note) {
    	NoteMDialog d = new NoteMDialog();
    	Bundle b = createArguments(2, title, -1, -1, null, true);
    	// The note travels beside the common arguments under its own key, so it survives fragment
    	// recreation.
    	b.putString("key_notem", note);
    	d.setArguments(b);
    	
    	return d;
    }
    
	@Override
	protected View createView() {
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View prompt = li.inflate(R.layout.dialog_commentaires, null);
		
		String note = getArguments().getString("key_notem");
		
		noteField = (EditText) prompt.findViewById(R.id.visit_writing);
	    noteField.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View view, boolean hasFocus) {
	           // On focus, the cursor moves after any existing text and the window is asked to
	           // keep the soft keyboard visible.
	           if (hasFocus) {
	              // put the cursor at the end of the text and show the keyboard
	              ((EditText) view).setSelection(((EditText) view).getText().length());
	              getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	           }
	        }
	     });
	    
	    // A null note leaves the field empty.
	    if(note != null) {
	    	noteField.setText(note);
	    }

		return prompt;
	}

	public CharSequence getNoteText() {
		// Returns null until createView has created the field.
		return (noteField != null) ? noteField.getText() : null;
	}
}
