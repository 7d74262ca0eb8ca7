/*
 * Handles fields of type "email" through the annotation. The TEXT_ICON view it is given must be a
 * TextView; each bind sets the icon and the address, and the tap runs MailAction for that address.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.MailAction;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

/**
 * Shows a mail address next to a mail icon; a tap writes to it.
 */
@DelegateAdapterType(type = "email", viewType = ViewType.TEXT_ICON)
public class MailDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        TextView textView = (TextView) convertView;
        // The first argument puts the icon on the left; zeros leave the other sides without a
        // drawable.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_email_holo_light, 0, 0, 0);
        final String address = lnsField.getStringValue();
        // An empty address sets null text, which clears any text left on a recycled view.
        textView.setText(TextUtils.isEmpty(address) ? null : address);
        // Each bind replaces the listener, so a recycled row writes to its current address rather
        // than to the previous one.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MailAction(v.getContext(), address).execute();
            }
        });
        return convertView;
    }
}
