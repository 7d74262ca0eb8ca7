/*
 * Loads a list of LnsCategory objects off the main thread for the loader framework.
 * loadInBackground only delegates to loadCategories, which asks an LnsModuleQueries built from the
 * event id and keyword for the categories under one category id.
 */
package com.alsadex.modules.lns.list.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;

import java.util.List;

public class CategoryLoader extends AsyncTaskLoader<List<LnsCategory>> {

    private LnsModuleQueries dataSource;
    private boolean enabled;
    private LnsCategory category;
    private String categoryId;
    private String keyword;

    public CategoryLoader(Context context, long idEvent, String keyword, String parentId, LnsCategory category, boolean enabled) {
        super(context);
        this.keyword = keyword;
        this.enabled = enabled;
        this.category = category;
        // The given category's own id wins over parentId, so parentId is used only when category
        // is null.
        this.categoryId = category != null ? category.getId() : parentId;
        this.dataSource = new LnsModuleQueries(idEvent, this.keyword);
    }

    public List<LnsCategory> loadCategories() {
        return dataSource.loadCategories(categoryId, category);
    }

    @Override
    public List<LnsCategory> loadInBackground() {
        return loadCategories();
    }
}
