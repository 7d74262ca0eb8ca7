/*
 * Shows a date field as text with a calendar icon on the left.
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
import com.alsadex.utils.DateUtils;

import java.util.TimeZone;

@DelegateAdapterType(type = "date", viewType = ViewType.TEXT_ICON)
public class DateDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField field, String lnsModuleKey, int finalI) {
        // The recycled view must be a TextView.
        TextView view = (TextView) convertView;
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_calendar_day_holo_light, 0, 0, 0);

        // Formatting uses the device's default time zone at bind time, so the same value can
        // display differently on devices set to other zones.
        String date = DateUtils.formatDate(field.getDateValue(), TimeZone.getDefault());
        // An empty formatted date clears any text left from a recycled row.
        if (TextUtils.isEmpty(date)) {
            view.setText(null);
        } else {
            view.setText(date);
        }
        return convertView;
    }
}
