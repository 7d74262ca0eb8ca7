/*
 * Renders a "fax" field in the convertView it is given, which must already be a TextView, with a
 * fax icon at its start and the field's own string as its text.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "fax", viewType = ViewType.TEXT_ICON)
public class FaxDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        TextView textView = (TextView) convertView;
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fax, 0, 0, 0);
        // The stringValue argument is replaced by the field's value, so whatever the dispatcher
        // passed is ignored. An empty value clears the text.
        stringValue = lnsField.getStringValue();
        if (TextUtils.isEmpty(stringValue)) {
            textView.setText(null);
        } else {
            textView.setText(stringValue);
        }
        return convertView;
    }
}
