/*
 * Binds a sub-structure field to a text-and-icon row that shows the field description's name and,
 * when tapped, opens another module for the current event. getView works on the recycled
 * convertView, which must be a TextView, picks the target module id and then attaches a
 * SubStructureClickListener that holds this delegate, the event id and that module id.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;

/**
 * A sub-structure shown as a link to its own module (the description's target module, else the
 * field's value); a tap opens that module's list.
 */
@DelegateAdapterType(type = "subStructure_module", viewType = ViewType.TEXT_ICON)
public class SubStructureModuleDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher parent, View convertView, ViewGroup convertViewParent,
                        LayoutInflater layoutInflater, LnsField lnsField, String stringValue, int position) {
        TextView textView = (TextView) convertView;
        LnsFieldDescription description = lnsField.getLnsFieldDescription();
        // The description's target module wins, and the field's own value is used only when the
        // target is null or empty; for example, a target of "" with a value of "m42" gives "m42".
        String moduleId = TextUtils.isEmpty(description.getTargetModule())
                ? lnsField.getStringValue() : description.getTargetModule();
        textView.setText(description.getName());
        // The current event id is read when the row is bound, not when it is tapped, so the
        // listener keeps the event that was current when the row was drawn.
        textView.setOnClickListener(new SubStructureClickListener(this,
                Application.getInstance().getCurrentEventId(), moduleId));
        return convertView;
    }
}
