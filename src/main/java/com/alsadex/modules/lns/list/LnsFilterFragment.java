/*
 * Shows one level of the category filter tree and records which category ids are ticked. loadData
 * fetches the children of the "args_category" argument (the root when it is null), keeps top-level
 * ones only if the module settings list them, and counts each one's children into categoryCounts.
 * onDataLoaded then builds a FilterCategoryAdapter, which reads these fields. Ticking a checkbox
 * row flips its id in selectedCategoryIds and writes the whole set under "filtersCatIds"; an arrow
 * row asks the parent LnsFilterMainFragment to push a deeper level, and an "all" row ticks or
 * unticks every row. Each level writes that same preference set, which
 * LnsFilterMainFragment.applyFilters later reads.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.animation.AnimationInterpolators;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.base.GELnsBasicFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LnsFilterFragment extends GELnsBasicFragment
        implements AdapterView.OnItemClickListener {

    ListView listView;
    /**
     * Set at field initialisation, so it is ready before the constructor takes its editor and
     * snapshot from it.
     */
    SharedPreferences preferences = Application.getInstance().getPrefs();
    /**
     * Maps each shown category to its number of child categories; the adapter uses this count to
     * choose between an arrow row and a checkbox row.
     */
    final Map<LnsCategory, Integer> categoryCounts = new HashMap<>();
    List<LnsCategory> categories;
    private FilterCategoryAdapter adapter;
    Context context;
    /**
     * A copy of the stored set, because Android forbids changing the set returned by getStringSet;
     * it is written back whole after each change.
     */
    private Set<String> selectedCategoryIds;
    private SharedPreferences.Editor editor;

    /**
     * Static, so each newInstance call overwrites it for every instance.
     */
    private static String moduleId;

    public static LnsFilterFragment newInstance(String moduleId, LnsCategory category) {
        LnsFilterFragment.moduleId = moduleId;
        Bundle b = new Bundle();
        GELnsBasicFragment.putModuleId(moduleId, b);
        // A null category means the root level; loadData reads it back under the same key.
        b.putParcelable("args_category", category);

        LnsFilterFragment f = new LnsFilterFragment();
        f.setArguments(b);
        return f;
    }

    public LnsFilterFragment() {
        super();
        editor = preferences.edit();
        // The selection is read once here; an absent key gives an empty set.
        selectedCategoryIds = new HashSet<>(preferences.getStringSet("filtersCatIds", new HashSet<String>()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_filter_fragment;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int anim, delay = 0;
        // Every case lasts 330 ms and keeps its end state; only an entering TRANSIT_NONE, the
        // first level that LnsFilterMainFragment adds, waits 150 ms before starting.
        switch (transit) {
            case FragmentTransaction.TRANSIT_NONE:
                anim = (enter) ? R.anim.slide_in_right : android.R.anim.slide_out_right;
                delay = (enter) ? 150 : 0;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                anim = (enter) ? R.anim.slide_in_right : R.anim.slide_out_left;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                anim = (enter) ? android.R.anim.slide_in_left : android.R.anim.slide_out_right;
                break;
            default:
                anim = (enter) ? R.anim.slide_in_right : R.anim.slide_out_left;
                break;
        }

        Animation animation = AnimationUtils.loadAnimation(getActivity(), anim);
        animation.setFillAfter(true);
        animation.setDuration(330);
        animation.setInterpolator(AnimationInterpolators.interpolator);
        animation.setStartOffset(delay);

        return animation;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);

        listView = (ListView) v.findViewById(R.id.listview);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        listView.setOnItemClickListener(this);
        // Application context that the adapter passes to ImageLoader.
        context = getActivity().getApplicationContext();
    }

    @Override
    protected Object loadData() {
        super.loadData();

        LnsCategory category = getArguments().getParcelable("args_category");

        getLnsModule().getLnsCategoryList();
        getLnsModule().getLnsEntityList();

        // Passing null loads the root categories; getFilteredCategories on the next line reads
        // this field and narrows it.
        categories = ((LnsModuleQueries) getModuleQueries()).loadCategories(category == null ? null : category.getId(), category);
        categories = getFilteredCategories();

        // Cleared first so that a reload keeps no counts for categories that are no longer shown.
        categoryCounts.clear();
        for (LnsCategory c : categories) {
            // One extra query per category; the child count decides in the adapter whether the row
            // opens a deeper level (more than one child) or is ticked.
            categoryCounts.put(c, ((LnsModuleQueries) getModuleQueries()).loadCategories(c.getId(), c, false, false).size());
        }

        return null;
    }

    // top-level categories are kept only when the module settings list them as filters
    private List<LnsCategory> getFilteredCategories() {
        List<LnsCategory> filteredList = new ArrayList<>();
        // The settings string holds ids separated by the 0x1D character, e.g. "a" and "b" joined
        // by it split into ["a", "b"].
        String[] filtered = getLnsModule().getLnsSettings().getFilters().split(String.valueOf((char) 0x1D));
        for (LnsCategory category : categories) {
            // Example with filters "a" and "b": "a" is kept, "c" is dropped, "c.1" is kept because
            // it is not top level, and a category with a null id is dropped.
            if (isTopLevel(category)) {
                if (containsId(filtered, category.getId()))
                    filteredList.add(category);
            }
            else {
                if (category.getId() != null)
                    filteredList.add(category);
            }
        }
        return filteredList;
    }

    private boolean isTopLevel(LnsCategory cat) {
        // An id is top level when it is non-empty and has no dot: "a" is, "a.1" is not, and "" or
        // null is not.
        return !TextUtils.isEmpty(cat.getId()) && !cat.getId().contains(".");
    }

    private boolean containsId(String[] filtered, String id) {
        boolean ok = false;
        for (String f : filtered) {
            // Stops at the first element equal to id; a null id matches any element.
            if (null == id || id.equals(f)) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);

        // Built only after loadData, so categories and categoryCounts are filled when the list
        // first asks for rows.
        adapter = new FilterCategoryAdapter(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onItemClick(final AdapterView<?> listView, final View view, int pos, long id) {
        final int viewType = adapter.getItemViewType(pos);
        final LnsCategory category = adapter.getCategory(pos);

        // The "all" row is handled before the view-type switch; apart from that, TYPE_NONE rows do
        // nothing here.
        if (category.getType().equals("all")) {
            toggleAll(view, listView);
            return;
        }

        switch (viewType) {
            case FilterCategoryAdapter.TYPE_CHECKBOX:
                // Rebinding the clicked row through getView sets its checkbox from the stored set,
                // so checked is the saved state and not only what was on screen.
                View row = adapter.getView(pos, view, listView);
                CheckBox cb = (CheckBox) row.findViewById(R.id.checkbox);
                boolean checked = cb.isChecked();
                final String id1 = adapter.getCategory(pos).getId();
                // Example: an id "a.1" that is not yet stored is added to the set and gets its own
                // "isChecked" key; a second click removes both.
                if (checked) {
                    editor.remove(id1);
                    selectedCategoryIds.remove(id1);
                }
                else {
                    editor.putString(id1, "isChecked");
                    selectedCategoryIds.add(id1);
                }
                editor.putStringSet("filtersCatIds", selectedCategoryIds);
                // commit writes synchronously, so the set is stored before the box changes and
                // before OK reads it.
                editor.commit();

                cb.setChecked(!checked);

                break;

            case FilterCategoryAdapter.TYPE_ARROW:
                openSubCategory(category);
                break;
        }

    }

    private void openSubCategory(final LnsCategory category) {
        // The cast requires this fragment to sit inside LnsFilterMainFragment; any other parent
        // throws ClassCastException.
        LnsFilterMainFragment parent = (LnsFilterMainFragment) getParentFragment();
        parent.showSubFilter(category);
    }

    public void toggleItem(final int position,
                           final CategoryViewHolder holder) {
        // Here a category counts as ticked when preferences hold a key named by its id, the per-id
        // key that onItemClick writes; this method leaves selectedCategoryIds and the stored set
        // unchanged.
        final String id1 = preferences.contains(adapter.getCategory(position).getId()) ? adapter.getCategory(position).getId() : null;

        if (adapter.getCategory(position).getType().equals("all")) {
            if (holder.checkBox.isChecked()) {
                onAllSelected();
            }
            else {
                this.onAllDeselected();
            }
        }
        else if (id1 != null) {
            editor.remove(id1);
            holder.checkBox.setChecked(false);
        }
        else {
            editor.putString(id1, getModuleId());
            holder.checkBox.setChecked(true);
        }
        editor.commit();
    }


    public void onAllSelected() {
    }

    public void onAllDeselected() {
    }

    public void toggleAll(final View view, final AdapterView<?> listView) {
        CheckBox[] cbs = new CheckBox[listView.getCount()];
        TextView[] tvs = new TextView[listView.getCount()];
        boolean checked = true;
        // getChildAt returns null past the attached rows, so only rows that have a view take part;
        // checked stays true only when no attached row with a title has an unticked box. For
        // example, three ticked rows lead to unticking all, and one unticked row leads to ticking
        // all.
        for (int i = 0; i < listView.getCount(); i++) {
            View view1 = listView.getChildAt(i);
            if (view1 == null) {
                continue;
            }

            cbs[i] = (CheckBox) view1.findViewById(R.id.checkbox);
            tvs[i] = (TextView) view1.findViewById(R.id.textview);

            if (cbs[i] != null && !cbs[i].isChecked() && tvs[i] != null) {
                checked = false;
            }
        }

        // Removes the per-id key of every row, not other preferences, before the set is written
        // again.
        for (int i = 0; i < listView.getCount(); i++) {
            // Rows without an attached view get no box change on screen, but their ids are still
            // updated below.
            if (cbs[i] != null) {
                cbs[i].setChecked(!checked);
            }
            final String rowId = adapter.getCategory(i).getId();
            editor.remove(rowId);
            if (!checked) {
                // Ids are added when ticking all and removed when unticking all.
                selectedCategoryIds.add(rowId);
            }
            else {
                selectedCategoryIds.remove(rowId);
            }
        }
        // The set is written once after the loop and committed synchronously.
        editor.putStringSet("filtersCatIds", selectedCategoryIds);
        editor.commit();
    }

}
