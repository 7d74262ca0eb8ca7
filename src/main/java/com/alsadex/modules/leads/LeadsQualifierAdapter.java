/*
 * Shows qualifier values in a ListView, one per row, using the platform's single-line layout.
 * Values that are not editable are drawn in gray and editable ones in black. Rows are recycled
 * through LeadsQualifierViewHolder, and a null list counts as empty. setQualifiers swaps the list,
 * closes a replaced greenDAO LazyList and calls LeadsQualifierFragment.notifyAdapter.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.models.LeadsQualifierQualifiers;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

public class LeadsQualifierAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<LeadsQualifierQualifiers> qualifiers;

    public LeadsQualifierAdapter(Context context, List<LeadsQualifierQualifiers> qualifiers)
    {
        inflater = LayoutInflater.from(context);
        this.qualifiers = qualifiers;
    }

    @Override
    public int getCount()
    {
        return (qualifiers == null) ? 0 : qualifiers.size();
    }

    public LeadsQualifierQualifiers getQualifier(int position)
    {
        // Expects 0 <= position < getCount().
        return qualifiers.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getQualifier(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LeadsQualifierViewHolder holder;
        if (convertView == null)
        {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, null, false);
            holder = new LeadsQualifierViewHolder(this);
            holder.textView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LeadsQualifierViewHolder) convertView.getTag();
        }

        LeadsQualifierQualifiers qualifier = getQualifier(position);
        String value = "";
        // An empty or missing value becomes "", which gives a blank row.
        if (!TextUtils.isEmpty(qualifier.getValue()))
        {
            value = qualifier.getValue();
        }

        holder.textView.setText(value);
        // Both branches set a color because a recycled row keeps the color of the qualifier it
        // showed before.
        if(!qualifier.getIsEditable())
        {
            holder.textView.setTextColor(Color.GRAY);
        }
        else
        {
            holder.textView.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    public void setQualifiers(List<LeadsQualifierQualifiers> qualifiers)
    {
        // A reference check means the same list passed again causes no close and no notify. The
        // closed LazyList must not be used afterwards.
        if (this.qualifiers != qualifiers)
        {
            if (this.qualifiers != null && this.qualifiers instanceof LazyList)
            {
                ((LazyList<?>) this.qualifiers).close();
            }
            this.qualifiers = qualifiers;
            LeadsQualifierFragment.notifyAdapter();
        }
    }
}
