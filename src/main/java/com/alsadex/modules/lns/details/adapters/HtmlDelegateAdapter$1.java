package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Passes each touch to the view and then hides the soft keyboard, because the selectable text can
 * otherwise leave the keyboard open.
 */
class HtmlDelegateAdapter$1 implements View.OnTouchListener {

    final HtmlDelegateAdapter adapter;
    HtmlDelegateAdapter$1(HtmlDelegateAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // let the view handle the touch, then hide the soft keyboard
        v.onTouchEvent(event);
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // Returning true marks the event as consumed, since the view has already handled it.
        return true;
    }
}
