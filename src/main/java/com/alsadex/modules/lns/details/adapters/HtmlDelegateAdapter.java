/*
 * Renders "html" and "htmli18n" fields as styled text in a TextView, overlaid with the user's
 * saved notes and highlights. The field's HTML is parsed into a Spannable, and each annotation
 * whose range fits inside the text becomes a highlight or note span before the result is bound to
 * the holder. The parent dispatcher must be an LnsBaseAdapter. Its annotation and stabilo flags
 * decide whether the text is selectable with a custom action mode or only follows links. A touch
 * listener on the text hides the soft keyboard after each touch.
 */
package com.alsadex.modules.lns.details.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alsadex.common.html.HtmlParser;
import com.alsadex.common.html.WebViewTagHandler;
import com.alsadex.common.ui.spans.AnnotationNoteSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.common.ui.views.selectableonlongclickviews.SelectableMovementMethod;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.details.actionmode.SelectionActionModeCallback;

import java.util.List;

@DelegateAdapterType(type = {"html", "htmli18n"}, viewType = ViewType.TEXT)
public class HtmlDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {

        // The cast fails for any other dispatcher type.
        LnsBaseAdapter lnsBaseAdapter = (LnsBaseAdapter) parent;
        AbstractViewHolder.TextViewHolder holder = (AbstractViewHolder.TextViewHolder) ViewType.TEXT.getViewHolder(convertView);
        if (TextUtils.isEmpty(lnsField.getStringValue())) {
            holder.textView.setText(null);
        } else {
            // The cast relies on HtmlParser returning a Spannable, which the setSpan calls below
            // need.
            Spannable html = (Spannable) HtmlParser.fromHtml(lnsField.getStringValue(), null, new WebViewTagHandler(lnsField));

            List<MvLnsAnnotationNote> annotations = lnsField.getAnnotations();
            if (annotations != null) {
                if (!annotations.isEmpty()) {
                    for (MvLnsAnnotationNote note : annotations) {
                        int start = note.getOffsetStart();
                        int end = start + note.getLength();

                        // Offsets index the parsed text, not the HTML source. Example: for text of
                        // length 10, a note at offset 8 with length 3 ends at 11 and is skipped,
                        // while one at offset 7 ends at 10 and is kept.
                        if ((start < html.length()) && (end <= html.length())) {

                            // getStabilo can be null, and only an explicit true gives a highlight;
                            // anything else gives a note span.
                            if (Boolean.TRUE.equals(note.getStabilo())) {
                                html.setSpan(new HighlightBackgroundSpan(), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            } else {
                                html.setSpan(new AnnotationNoteSpan(note), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            }
                        }
                    }
                }
            }
            // The holder's field and the long-press setup are only updated for a non-empty value.
            // An empty field just clears the text.
            holder.lnsField = lnsField;
            holder.textView.setText(html);
            setupLongPress(lnsBaseAdapter, holder.textView, lnsField);
        }
        convertView.setClickable(false);

        // Annotation or stabilo mode gets selection-aware movement; otherwise taps only follow
        // links.
        if (lnsBaseAdapter.isAnnotation() || lnsBaseAdapter.isStabilo()) {
            holder.textView.setMovementMethod(SelectableMovementMethod.getInstance());
        } else {
            holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return convertView;
    }

    private void setupLongPress(LnsBaseAdapter lnsBaseAdapter, TextView tv, LnsField lnsField) {
        if (lnsBaseAdapter.isAnnotation() || lnsBaseAdapter.isStabilo()) {
            setCustomSelectionActionModeCallbackICS(tv, lnsField);
        }
        tv.setOnTouchListener(new KeyboardHidingTouchListener(this));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setCustomSelectionActionModeCallbackICS(final TextView tvDescription, LnsField lnsField) {
        // Making the text selectable lets the custom callback supply the action mode for a
        // selection, built around this field.
        tvDescription.setTextIsSelectable(true);
        tvDescription.setCustomSelectionActionModeCallback(new SelectionActionModeCallback(tvDescription, lnsField));
    }

    static class KeyboardHidingTouchListener implements View.OnTouchListener {

        final HtmlDelegateAdapter adapter;
        KeyboardHidingTouchListener(HtmlDelegateAdapter adapter) {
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
            // Returning true consumes the event, so the view's own onTouchEvent above is the only
            // handler that sees it.
            return true;
        }
    }
}
