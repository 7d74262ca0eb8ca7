/*
 * Holds the comment input row: an edit field with cancel and send buttons that are enabled only
 * while the field has text. A send click hides the keyboard, locks the field and both buttons, and
 * passes the text to the registered OnSendListener. The row stays locked until reset,
 * updateButtons or refreshState is called, usually after the post result arrives. Child views are
 * looked up in onFinishInflate, so the row must be inflated from a layout that contains them
 * before other methods run.
 */
package com.alsadex.common.ui.socialbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.jfhod.R;

public class SocialBarHeader extends LinearLayout implements TextWatcher
{
	EditText inputField;
	OnSendListener sendListener;
	private ImageView sendButton;
	private ImageView cancelButton;
	
	private OnClickListener cancelClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			// Clearing the text fires afterTextChanged, which disables both buttons again.
			inputField.setText(null);
			hideKeyboard();
		}
	};
	
	private OnClickListener sendClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) 
		{
			hideKeyboard();
			// Locking before the callback prevents the same text from being sent twice while the
			// post is pending.
			disableInput();
			
			if (sendListener!=null)
			{
				// The listener is optional; without one, the row stays locked with its text until
				// reset.
				sendListener.onSend(inputField.getText().toString());
			}
		}
	};
	
	public SocialBarHeader(Context context) 
	{
		this(context,null);
	}
	public SocialBarHeader(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context,attrs);
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SocialBarHeader(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context,attrs);
	}
	
	private void init(Context context,AttributeSet attrs)
	{
	}
	
	public void setOnSendClickListener(OnSendListener listener)
	{
		this.sendListener=listener;
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
		cancelButton=(ImageView) findViewById(R.id.imageview_cancel);
		sendButton=(ImageView) findViewById(R.id.imageview_send);
		inputField=(EditText) findViewById(R.id.edittext);
		// The header watches its own field to keep the buttons in step with the text length.
		inputField.addTextChangedListener(this);
		sendButton.setEnabled(false);		//disabled until typing
		cancelButton.setEnabled(false);	//disabled until typing
		
		cancelButton.setOnClickListener(cancelClickListener);
		sendButton.setOnClickListener(sendClickListener);
	}
	
	public void focusInput()
	{
		inputField.requestFocus();
		
		// show the keyboard after a short delay
		postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		}, 200);
	}
	
	public void showKeyboard()
	{
		InputMethodManager imm=(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputField,0);
	}
	
	public void hideKeyboard()
	{
		InputMethodManager imm=(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputField.getWindowToken(),0);
	}
	
	/**
	 * Unlocks the input, buttons are enabled
	 * only when some text is present
	 */
	public void updateButtons()
	{
		inputField.setEnabled(true);
		cancelButton.setEnabled(inputField.getText().length()>0);
		sendButton.setEnabled(inputField.getText().length()>0);
	}
	
	public void refreshState()
	{
		updateButtons();
	}
	
	public void setMention(String author)
	{
		// Replaces any existing text with a trimmed mention plus a trailing space, so an author of
		// " abc " gives "@abc ". The cursor then moves to the end so typing continues after the
		// mention.
		inputField.setText("@"+author.trim()+" ");
		inputField.requestFocus();
		inputField.setSelection(inputField.getText().length());
		showKeyboard();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) 
	{
		// Any non-empty text, even a single space, enables both buttons.
		cancelButton.setEnabled(s.length()>0);
		sendButton.setEnabled(s.length()>0);
	}
	
	/**
	 * Unlocks the input after a post attempt
	 * @param validated if the comment was sent, the input is cleared
	 */
	public void reset(boolean validated)
	{
		// Without validation the text stays, so the user can retry.
		if (validated)
		{
			inputField.setText(null);	//clear input
		}
		
		updateButtons();
	}
	
	public void disableInput()
	{
		// Also locks the field itself, so no edits happen while a send is in flight.
		inputField.setEnabled(false);
		cancelButton.setEnabled(false);
		sendButton.setEnabled(false);
	}
}
