/*
 * Backs a sticky-header list with the entities whose fields match a search term. The constructor
 * runs searchEntities once against the DAO of the fragment's event session and keeps the result,
 * so the list changes only when a new adapter is built. getView and getHeaderView both inflate the
 * same text template and style it once, when a row is first created. They cache the TextView in a
 * holder stored as the view's tag, so later calls on a recycled row only set its text.
 */
package com.alsadex.modules.maphdm.viewer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.Application;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

class LnsEntityAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;
    private List<LnsEntity> entities;
    private LayoutInflater inflater;
    final MapHDMViewerFragment fragment;

    LnsEntityAdapter(MapHDMViewerFragment mapHdmViewerFragment, Context context, String name) {
        fragment = mapHdmViewerFragment;
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        // The search runs synchronously in the constructor; searchEntities always returns a new
        // list, which may be empty.
        entities = searchEntities(name);
    }

    @Override
    public int getCount() {
        // A null or empty entity list yields 0, so the list shows no rows.
        int count = 0;
        if(!CollectionUtils.isEmpty(this.entities))
            count+=this.entities.size();
        return count;
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    /**
     * The LIKE query only narrows the candidates; a field is kept when its whole string equals
     * name, or when one of its comma-separated parts equals name after trimming.
     */
    public List<LnsEntity> searchEntities(String name) {
        //Search for every field
        List<LnsField> searchResult = Application.getInstance().getSession(fragment.getEventId()).getLnsFieldDao().queryBuilder().where(LnsFieldDao.Properties.StringValue.like("%" + name + "%")).list();
        //results
        List<LnsField> result = new ArrayList<>();
        for(LnsField field : searchResult) {
            //if a value fit exactly the search
            if(field.getStringValue().equals(name)){
                result.add(field);
            }
            //otherwise
            else if(field.getStringValue().contains(name)){
                //get the name of all the value into a string array
                String[] resultList = field.getStringValue().split(",");
                for(String s : resultList){
                    // For name "A", the value "A, B" splits into "A" and " B", and the trimmed "A"
                    // matches, so the field is kept; "AB" passes both LIKE and contains, but its
                    // single part does not match.
                    if(s.trim().equals(name)){
                        result.add(field);
                    }
                }
            }
        }
        List<String> listEntitiesID = new ArrayList<>();
        List<LnsEntity> listEntities = new ArrayList<>();
        for(LnsField field : result){
            listEntitiesID.add(field.getIdEntity());
            // The contains check, which relies on the entity's equals, lists an entity once even
            // when several of its fields matched or a field was added twice.
            if (!listEntities.contains(field.getLnsEntity())){
                listEntities.add(field.getLnsEntity());
            }
        }
        return listEntities;
    }

    @Override
    public View getHeaderView(final int position, View convertView, final ViewGroup parent) {
        HeaderViewHolder holder;

        // Styling is applied only when a header row is first inflated; recycled headers keep it.
        if (convertView == null) {
            holder = new HeaderViewHolder(this);
            convertView = inflater.inflate(R.layout.textview_template, parent, false);
            holder.textView = (TextView) convertView;
            holder.textView.setTextColor(fragment.getResources().getColor(R.color.quasi_white));
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setFocusableInTouchMode(false);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.textView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4));
            // Colour 0 gives a fully transparent background.
            holder.textView.setBackgroundDrawable(new ColorDrawable(0));

            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header shows the module name of the entity at this position, followed by a colon.
        Object item = getItem(position);
        if (item instanceof LnsEntity) {
        	LnsEntity module = (LnsEntity) item;
            holder.textView.setText(module.getLnsModule().getName() + ":");
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Every position reports the same header id, so all rows fall under one sticky header,
        // whose text comes from the entity at the position the list passes in.
        return 2;
    }

    @Override
    public Object getItem(int i) {
        // There is no bounds or null check; the list calls this only for positions below getCount.
        return this.entities.get(i);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;

        // Styling is applied only when an item row is first inflated; recycled rows keep it.
        if (convertView == null) {
            holder = new ItemViewHolder(this);

            convertView = inflater.inflate(R.layout.textview_template, parent, false);

            holder.textView = (TextView) convertView;
            holder.textView.setTextColor(fragment.getResources().getColor(R.color.quasi_white));
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            holder.textView.setFocusableInTouchMode(false);
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            holder.textView.setBackgroundDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.list_selector_grey));
            holder.textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.textView.setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(8));

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Object item = getItem(position);

        if (item instanceof LnsEntity) {
        	LnsEntity entity = (LnsEntity) item;

            // An item row shows only the entity's title.
            holder.textView.setText(entity.getTitle());
        }

        return convertView;
    }

}
