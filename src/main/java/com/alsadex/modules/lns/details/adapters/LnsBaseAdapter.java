/*
 * Backs a sticky-header list of an entity's detail fields. It hands each row to the delegate
 * chosen by its type string, then sets spacing and background around the row by section. Rows are
 * grouped by the section id in the field's description; getHeaderId gives that group and
 * getHeaderView shows the section name tinted with the theme's title color. Consecutive rows of
 * one section are packed with no gap, and the last row of each group gets bottom padding and a
 * divider margin. The data may be a greenDAO LazyList, which is closed when it is replaced.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.common.ui.layout.LayoutDirectionUtils;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSection;
import com.alsadex.utils.DisplayUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

@DelegateAdaptersClasses(delegateAdapters = { SimpleTextDelegateAdapter.class,
											  HtmlDelegateAdapter.class,
    										  GalleryDelegateAdapter.class,
    										  TagEntitiesDelegateAdapter.class,
    										  TelDelegateAdapter.class,
    										  FaxDelegateAdapter.class,
    										  MailDelegateAdapter.class,
    										  AddressDelegateAdapter.class,
    										  WebDelegateAdapter.class,
    										  EntitiesLinkDelegateAdapter.class,
    										  CategoriesLinkDelegateAdapter.class,
    										  WebViewDelegateAdapter.class,
    										  MapViewDelegateAdapter.class,
    										  DateDelegateAdapter.class,
    										  AudioguideDelegateAdapter.class,
                                              SubStructureModuleDelegateAdapter.class,
                                              SubStructureEntitiesDelegateAdapter.class,
                                              SubStructureEntitiesDetailedDelegateAdapter.class
                                            })
public class LnsBaseAdapter extends DelegateAdapterDispatcher<LnsField> implements StickyListHeadersAdapter {

    // Divider margin below the last row of a group: 8dp, converted to pixels once at class load.
    private static final int DIVIDER = DisplayUtils.dpToPx(8);
    private static final int MARGIN_TOP_BOT = DisplayUtils.dpToPx(4);
    private static final int MARGIN_LEFT_RIGHT = DisplayUtils.dpToPx(12);
    // Field rows in display order. getCount treats null as empty, but getItem, getView and
    // getFieldPositionForSection index it directly and so need it non-null.
    protected List<LnsField> mData;
    private boolean mStabilo;
    private boolean mAnnotation;
    private DesignTheme mModuleDesignProvider;
    protected LnsEntity mLnsEntity;
    // Top margin that getView applies to row 0; a change shows the next time row 0 is bound.
    private int mCurrentTopMargin = 0;

    public LnsBaseAdapter(Context context, List<LnsField> data, boolean stabilo, LnsEntity mLnsEntity, DesignTheme moduleDesignProvider) {
        super(context);
        mData = data;
        // A single constructor flag sets both annotation and stabilo mode.
        mAnnotation = mStabilo = stabilo;
        this.mLnsEntity = mLnsEntity;
        mModuleDesignProvider = moduleDesignProvider;
    }

    public LnsEntity getCurrentEntity() {
        return mLnsEntity;
    }

    public boolean isStabilo() {
        return mStabilo;
    }

    public boolean isAnnotation() {
        return mAnnotation;
    }

    public int getCurrentTopMargin() {
        return mCurrentTopMargin;
    }

    public void setCurrentTopMargin(int currentTopMargin) {
        this.mCurrentTopMargin = currentTopMargin;
    }

    public void setNewData(List<LnsField> data) {
        // The old list is closed before the swap so a LazyList's cursor is released. Passing the
        // same LazyList instance back would therefore hand the adapter a closed list.
        closeCursor();
        this.mData = data;
        notifyDataSetChanged();
    }

    public void closeCursor() {
        // Only a LazyList holds a cursor here, and any failure while closing it is swallowed.
        if(mData!= null && mData instanceof LazyList){
            try {
                ((LazyList) mData).close();
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The delegate builds the row first; the rest of this method only adjusts its padding,
        // margins and background.
        View v = super.getView(position, convertView, parent);
        // Row 0 takes the configured top margin, wrapping non-margin params so a margin can be
        // set. The params are only reapplied when the value actually changes.
        if(position == 0){
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if(layoutParams == null){
                layoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
            }
            MarginLayoutParams params;
            if(!(layoutParams instanceof MarginLayoutParams)){
                params = new MarginLayoutParams(layoutParams);
            }else{
                params = (MarginLayoutParams) layoutParams;
            }
            if (params.topMargin != getCurrentTopMargin() ) {
                params.topMargin = getCurrentTopMargin();
                v.setLayoutParams(params);
            }
        } else {
            // Other rows have their top margin cleared, because a recycled view may once have been
            // row 0. The last-in-group branch below copies this cleared value into its new params.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams params = (MarginLayoutParams) layoutParams;
                params.topMargin = 0;
            }
        }
        // The same-section test compares header ids, so two neighbouring rows that both lack a
        // section (id -1) also count as one group. Example: with section ids 5, 5, 7, row 0 gets
        // no bottom spacing, while rows 1 and 2 each end a group and get bottom padding plus the
        // divider.
        if(position != mData.size() - 1 && getHeaderId(position + 1) == getHeaderId(position)){
        	//item followed by another item of the same section : no spacing below it
            v.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, 0);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams && ((MarginLayoutParams) layoutParams).bottomMargin != 0) {
                ((MarginLayoutParams) layoutParams).bottomMargin = 0;
                v.setLayoutParams(layoutParams);
            }
            if (LayoutDirectionUtils.needsItemBackground(v)) {
                v.setBackgroundResource(R.drawable.details_item_background);
            } else {
                v.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        } else {
            v.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, MARGIN_TOP_BOT);
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if(layoutParams == null){
            	//create default params
                layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            }
            // The fresh params keep only the width, the height and the top margin computed above,
            // so any other margins from the delegate's params are dropped.
            MarginLayoutParams marginLayoutParams = new MarginLayoutParams(layoutParams.width, layoutParams.height);
            if(layoutParams instanceof MarginLayoutParams){
            	//retrieve the computed top margin
                marginLayoutParams.topMargin = ((MarginLayoutParams) layoutParams).topMargin;
            }
            //add desired bottom margin
            marginLayoutParams.bottomMargin = DIVIDER;
            v.setLayoutParams(marginLayoutParams);
            if (LayoutDirectionUtils.needsItemBackground(v)) {
                v.setBackgroundResource(R.drawable.details_item_background);
            } else {
                v.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        }
        return v;
    }

    @Override
    protected String getItemViewTypeStr(int pos) {
        LnsField item = getItem(pos);
        if (item == null) {
            return "";
        }
        LnsFieldDescription description = item.getLnsFieldDescription();
        if (description == null) {
            return "";
        }
        String base = description.getType();
        if (base == null) {
            return "";
        }
        String addon = description.getDisplayType();
        if (TextUtils.isEmpty(addon)) {
            return base;
        }
        return base + "_" + addon;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LnsField item = getItem(position);
        if (item == null) {
            return getNullView();
        }
        LnsFieldDescription description = item.getLnsFieldDescription();
        if (description == null) {
            return getNullView();
        }
        LnsSection lnsSection = description.getLnsSection();
        if (lnsSection == null) {
            return getNullView();
        }
        if (TextUtils.isEmpty(lnsSection.getName())) {
            return getNullView();
        }
        TextViewHolder viewHolder;
        // A view without a holder tag is not reused; a new header is inflated instead.
        if ((convertView == null) || (convertView.getTag() == null)) {
            viewHolder = new TextViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.lns_details_list_section, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.TextView_lns_details_section_text);
            viewHolder.textView.setTextColor(mModuleDesignProvider.getCachedTitleColor());
            viewHolder.textView.getBackground().setColorFilter(mModuleDesignProvider.getCachedTitleColor(), PorterDuff.Mode.MULTIPLY);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TextViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(lnsSection.getName());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        LnsField item = getItem(position);
        if (item == null) {
            return -1;
        }
        LnsFieldDescription description = item.getLnsFieldDescription();
        if (description == null) {
            return -1;
        }
        LnsSection lnsSection = description.getLnsSection();
        if (lnsSection == null) {
            return -1;
        }
        if (lnsSection.getId() == null) {
            return -1;
        }
        return lnsSection.getId();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LnsField getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Returns the index of the first field with this id, or 0 when none matches or the list is
    // null. A miss therefore looks the same as a match on the first row.
    public int getFieldPositionForField(long id) {
        int result = 0;
        if (mData != null) {
            int i = 0;
            for (LnsField item : mData) {
                if (item.getId().equals(id)) {
                    result = i;
                    break;
                }
                i++;
            }
        }
        return result;
    }

    // Returns the index of the first field whose description names this section's id, or 0 when no
    // field does.
    public int getFieldPositionForSection(LnsSection section) {
        int result = 0;
        int i = 0;
        for (LnsField item : mData) {
            if (item.getLnsFieldDescription().getIdSection() == section.getId()) {
                result = Math.min(i, getCount());
                break;
            }
            i++;
        }
        return result;
    }
}
