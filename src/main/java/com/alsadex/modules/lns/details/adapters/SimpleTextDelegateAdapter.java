/*
 * Binds the text-type fields into the TEXT view, which must be a TextView.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

/**
 * Shows a field's plain text value, or its number when it holds one.
 */
@DelegateAdapterType(type = {"text", "texti18n", "textarea", "textareai18n"}, viewType = ViewType.TEXT)
public class SimpleTextDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        TextView textView = (TextView) convertView;
        String value = lnsField.getStringValue();
        // Precedence is the string value, then the integer, then the double. Example: a null
        // string and an int of 42 show "42". If all three are null, the text is set to null and
        // any recycled text is cleared.
        if (value == null && lnsField.getIntValue() != null) {
            value = String.valueOf(lnsField.getIntValue());
        } else if (value == null && lnsField.getDoubleValue() != null) {
            value = String.valueOf(lnsField.getDoubleValue());
        }
        textView.setText(value);
        return convertView;
    }
}
