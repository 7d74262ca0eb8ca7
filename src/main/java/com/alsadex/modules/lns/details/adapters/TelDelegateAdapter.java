/*
 * Binds a phone field to a text-and-icon row. The recycled convertView, which must be a TextView,
 * gets the phone icon at its start, the number as its text and a click listener that runs a
 * PhoneAction with that number.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.PhoneAction;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

/**
 * Shows a phone number next to a phone icon; a tap calls it.
 */
@DelegateAdapterType(type = "phone", viewType = ViewType.TEXT_ICON)
public class TelDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        TextView textView = (TextView) convertView;
        // The icon is set on every bind rather than once, because the same row view is reused
        // between binds.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_phone_start_holo_light, 0, 0, 0);
        final String number = lnsField.getStringValue();
        // An empty number becomes null text. The listener is still attached, so a tap on that row
        // runs PhoneAction with the empty or null number.
        textView.setText(TextUtils.isEmpty(number) ? null : number);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneAction(v.getContext(), number).execute();
            }
        });
        return convertView;
    }
}
