/*
 * Binds lead encounters to a ListView using the platform's two-line row layout: the first line
 * shows the contact name and bracketed company, the second the encounter date and time. getView
 * builds or recycles rows through LeadsEncounterViewHolder. getCount treats a null list as empty,
 * so no row is requested from it. setEncounters swaps the backing list, closes a replaced greenDAO
 * LazyList, and asks LeadsLeadsFragment to refresh.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;

import de.greenrobot.dao.query.LazyList;

import java.text.DateFormat;
import java.util.List;

public class LeadsEncounterAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private List<LeadsEncounter> encounters;

    public LeadsEncounterAdapter(Context context, List<LeadsEncounter> encounters)
    {
        inflater = LayoutInflater.from(context);
        this.encounters = encounters;
    }

    @Override
    public int getCount()
    {
        return (encounters == null) ? 0 : encounters.size();
    }

    public LeadsEncounter getEncounter(int position)
    {
        // Expects 0 <= position < getCount(); an out-of-range index or a null list throws.
        return encounters.get(position);
    }

    @Override
    public Object getItem(int position)
    {
        return getEncounter(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is used as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        LeadsEncounterViewHolder holder;
        // A row is inflated only when there is none to recycle. Its holder is kept in the row's
        // tag, so reused rows skip the view lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, null, false);
            holder = new LeadsEncounterViewHolder(this);
            holder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            holder.dateView = (TextView) convertView.findViewById(android.R.id.text2);
            convertView.setTag(holder);
        }
        else
        {
            holder = (LeadsEncounterViewHolder) convertView.getTag();
        }

        LeadsEncounter encounter = getEncounter(position);

        String name = "";
        String lastName = "";
        String companyName = "";

        // For the "vcard" QR type only the single name field is used and the last name stays
        // empty; otherwise first and last names are used. Empty fields become "".
        if (LeadsQRCode.getQRCodeType().equals("vcard"))
        {
            name = "";
            if (!TextUtils.isEmpty(encounter.getName()))
            {
                name = encounter.getName();
            }
            lastName = "";
        } else
        {
            name = "";
            if (!TextUtils.isEmpty(encounter.getFirstname()))
            {
                name = encounter.getFirstname();
            }

            lastName = "";
            if (!TextUtils.isEmpty(encounter.getLastname()))
            {
                lastName = encounter.getLastname();
            }
        }

        companyName = "";
        if (!TextUtils.isEmpty(encounter.getCompany()))
        {
            companyName = "(" + encounter.getCompany() + ")";
        }

        // Parts are joined with single spaces even when empty. For example, vcard name "Ann" with
        // company "Acme" gives "Ann  (Acme)", and first name "Ann" with last name "Lee" and no
        // company gives "Ann Lee ".
        SpannableStringBuilder builder = new SpannableStringBuilder(name + " " + lastName + " " + companyName);
        holder.titleView.setMaxLines(1);
        holder.titleView.setSingleLine();
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        holder.titleView.setText(builder);
        // Uses the default locale's date-time style.
        holder.dateView.setText(DateFormat.getDateTimeInstance().format(encounter.getDate()));

        return convertView;
    }

    public void setEncounters(List<LeadsEncounter> encounters)
    {
        // The lists are compared by reference, so passing the current list again does nothing and
        // triggers no refresh. A replaced LazyList is closed here, so callers must not use the old
        // list after swapping.
        if (this.encounters != encounters)
        {
            if (this.encounters != null && this.encounters instanceof LazyList)
            {
                ((LazyList<?>) this.encounters).close();
            }
            this.encounters = encounters;
            LeadsLeadsFragment.refreshLeads();
        }
    }
}
