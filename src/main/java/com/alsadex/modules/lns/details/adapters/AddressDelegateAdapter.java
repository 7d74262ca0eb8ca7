/*
 * Shows an address field as text with a directions icon and, on tap, runs an AddressAction for
 * that address.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.common.actions.AddressAction;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "address", viewType = ViewType.TEXT_ICON)
public class AddressDelegateAdapter implements DelegateAdapter<LnsField> {

    AddressAction mAction;

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String lnsModuleKey, int finalI) {
        // The recycled view must be a TextView, and the icon goes on its left side.
        TextView view = (TextView) convertView;
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_directions_holo_light, 0, 0, 0);

        String address = field.getStringValue();
        // An empty or null address clears any text left from a recycled row.
        if (TextUtils.isEmpty(address)) {
            view.setText(null);
        } else {
            view.setText(address);
        }
        // The listener is set even for an empty address, and it captures the address current at
        // bind time.
        setOnClick(inflater.getContext(), address, view);
        return convertView;
    }

    private void setOnClick(final Context context,final String address,TextView view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap creates a new action and stores it in mAction, replacing the previous
                // one for every row this adapter binds.
                mAction = new AddressAction(context,address);
                mAction.execute();
            }
        });
    }
}
