/*
 * A bottom input bar for adding or editing qualifier values, with a text field, a cancel button
 * and a submit button. In NEW mode, submit passes the text to onNewSubmitted. startEditing
 * switches to EDIT mode, where submit passes the stored key and the text to onEditSubmitted. reset
 * returns the bar to NEW. A callback result of true clears the text or resets the bar; false
 * selects the text so it can be corrected. Submit is enabled only while the field has text.
 */
package com.alsadex.modules.leads.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

public class LeadsQualifierBottomBar extends LinearLayout implements TextWatcher
{
    LeadsQualifierCallbacks callbacks;
    EditText input;
    String editingKey;
    /**
     * Starts in NEW; only startEditing sets EDIT and only reset sets NEW.
     */
    BottomBarMode mode = BottomBarMode.NEW;
    private ImageView cancelButton;
    private ImageView submitButton;

    public LeadsQualifierBottomBar(Context context)
    {
        this(context, null);
    }

    public LeadsQualifierBottomBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LeadsQualifierBottomBar(Context context, AttributeSet attrs, int defaultStyle)
    {
        super(context, attrs, defaultStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // These ids must exist in the inflated layout, because all three views are dereferenced
        // without null checks.
        cancelButton = (ImageView) findViewById(R.id.button_cancel_product);
        submitButton = (ImageView) findViewById(R.id.button_new_tick_product);
        input = (EditText) findViewById(R.id.edittext_new_product);

        cancelButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reset();
                hideKeyboard();
            }
        });

        submitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no callbacks registered, submit does nothing.
                if (callbacks != null)
                {
                    if (mode == BottomBarMode.NEW)
                    {
                        if (callbacks.onNewSubmitted(input.getText().toString()))
                        {
                            // Setting null empties the field, and the text watcher then disables
                            // submit.
                            input.setText(null);
                        }
                        else
                        {
                            input.selectAll();
                        }
                    }
                    else if (mode == BottomBarMode.EDIT)
                    {
                        if (callbacks.onEditSubmitted(editingKey, input.getText().toString()))
                        {
                            reset();
                            hideKeyboard();
                        } else
                        {
                            input.selectAll();
                        }
                    }
                }
            }
        });

        input.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                callbacks.onInputTouched();
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });

        input.addTextChangedListener(this);
        // Sets the initial enabled state, because afterTextChanged only fires on later edits.
        submitButton.setEnabled(input.getText().length() > 0);
    }

    public void setCallbacks(LeadsQualifierCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    /**
     * Fills the field and selects the text so typing replaces it. Focus is requested before the
     * keyboard is shown, because the input method opens only for the focused view.
     */
    public void startEditing(String key, String value)
    {
        mode = BottomBarMode.EDIT;
        editingKey = key;
        input.setText(value);
        input.selectAll();
        input.requestFocus();
        cancelButton.setVisibility(View.VISIBLE);
        submitButton.setImageResource(R.drawable.ic_action_tick_holo_light_normal);
        showKeyboard();
    }

    /**
     * Clearing the text last also disables submit through afterTextChanged.
     */
    public void reset()
    {
        mode = BottomBarMode.NEW;
        cancelButton.setVisibility(View.GONE);
        submitButton.setImageResource(R.drawable.ic_action_new_holo_light_normal);
        input.setText(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        //when input is empty, disable add button
        submitButton.setEnabled(s.length() > 0);
    }

    public void showKeyboard()
    {
        ((InputMethodManager) Application.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
    }

    public void hideKeyboard()
    {
        // Uses the field's window token, so it has an effect only while the bar is attached to a
        // window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
}
