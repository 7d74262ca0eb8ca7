/*
 * Lists the agenda groups in the action bar's navigation dropdown, each row showing the theme's
 * subtitle above the group's name. Rows are recycled through a GroupDropdownHolder tag. The
 * adapter also records the Spinner it is drawn in so the owner fragment can open it.
 */
package com.alsadex.modules.myagenda.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alsadex.jfhod.R;
import com.alsadex.home.button.AgendaTheme;
import com.alsadex.models.MyAgendaGroup;

class GroupSpinnerAdapter extends ArrayAdapter<MyAgendaGroup> {
    private LayoutInflater inflater;
    final MyAgendaCalendarFragment owner;


    public GroupSpinnerAdapter(MyAgendaCalendarFragment owner, Context context) {
        // The owner's lazily loaded group list backs the adapter directly.
        super(context, android.R.layout.simple_list_item_1, owner.getGroups());
        this.owner = owner;
        inflater = LayoutInflater.from(owner.getActivity());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupDropdownHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(
                    R.layout.lns_myagenda_group_dropdownview, parent, false);
            holder = new GroupDropdownHolder();
            holder.title
                    = (TextView) view.findViewById(R.id.textview_myagenda_group_dropdownview_title);
            holder.subtitle
                    = (TextView) view.findViewById(R.id.textview_myagenda_group_dropdownview_subtitle);
            // Colors and the theme title are set only when a row is inflated. Recycled rows keep
            // them, so only the subtitle changes per position.
            holder.title.setTextColor(((AgendaTheme) owner.getViewModel()).getIconColor());
            holder.subtitle.setTextColor(((AgendaTheme) owner.getViewModel()).getIconColor());
            holder.title.setText(((AgendaTheme) owner.getViewModel()).getSubtitle());
            view.setTag(holder);
        } else {
            holder = (GroupDropdownHolder) convertView.getTag();
            view = convertView;
        }
        MyAgendaGroup group = getItem(position);
        holder.subtitle.setText(group.getName());
        // Lets openGroupSpinner in the owner click this spinner open.
        if (parent instanceof Spinner)
            owner.groupSpinner = (Spinner) parent;
        return view;
    }

}
