package com.alsadex.modules.lns.list;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.alsadex.common.cards.ListAdapterBase;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.list.items.CategoryAdapter;
import com.alsadex.modules.lns.list.loaders.CategoryLoader;

import java.util.List;

class LnsListFragment$7 implements LoaderManager.LoaderCallbacks<List<LnsCategory>> {
   final LnsListFragment fragment;

   LnsListFragment$7(LnsListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLoadFinished(Loader<List<LnsCategory>> loader, List<LnsCategory> categories) {
      this.onCategoriesLoaded(loader, categories);
   }

   @Override
   public Loader<List<LnsCategory>> onCreateLoader(int id, Bundle bundle) {
      // Shows the progress bar on the UI thread, since the loader may be created from another
      // thread.
      this.fragment.getActivity().runOnUiThread(new LnsListFragment$7$1(this));
      LnsCategory category = (LnsCategory)bundle.getParcelable("bundle_category");
      if(category != null) {
         // The category takes the fragment's current sort before the loader is built.
         category.setDefaultSort(this.fragment.sort);
      }

      return new CategoryLoader(this.fragment.getActivity(), this.fragment.getEventId(), bundle.getString("bundle_moduleId"), bundle.getString("bundle_categoryId"), category, bundle.getBoolean("bundle_category_with_fdid"));
   }

   public void onCategoriesLoaded(Loader<List<LnsCategory>> loader, List<LnsCategory> categories) {
      // Category results are dropped while an entity load is still running.
      if(!LnsListFragment.loading) {
         // When this check holds, the fragment reloads in the all-items mode instead of showing
         // the categories.
         if(LnsListFragment.access$2100(this.fragment, categories)) {
            this.fragment.getArguments().putBoolean("key_all", true);
            this.fragment.reloadContent();
         } else if(LnsListFragment.access$2400(this.fragment, categories)) {
            // reload with the first category selected
            Bundle arguments = this.fragment.getArguments();
            // categories.get(0) requires a non-empty list; this branch relies on the access$2400
            // check guaranteeing one.
            arguments.putParcelable("key_category", categories.get(0));
            arguments.putString("key_category_id", categories.get(0).getId());
            arguments.putBoolean("key_all", false);
            this.fragment.reloadContent();
         } else {
            com.emilsjolander.components.stickylistheaders.e_2 wrappedAdapter = this.fragment.listView.getWrappedAdapter();
            if(wrappedAdapter instanceof ListAdapterBase) {
               // Any ListAdapterBase on the list is adopted, even if it is not a CategoryAdapter;
               // the check below then replaces it.
               this.fragment.adapter = wrappedAdapter;
            }

            // Builds a new CategoryAdapter unless the current one is already attached and of that
            // type; otherwise only its data is updated.
            if(this.fragment.adapter == null || wrappedAdapter != this.fragment.adapter || !(this.fragment.adapter instanceof CategoryAdapter)) {
               this.fragment.listView.setAlpha(0.0F);
               this.fragment.adapter = new CategoryAdapter(this.fragment.getActivity(), categories, this.fragment.getModuleButton(), (LnsModuleQueries)this.fragment.getModuleQueries(), this.fragment.getModule().getLnsSettings());
               // As with entities, the new adapter is attached only when animations are enabled.
               if(this.fragment.isAnimationsEnabled()) {
                  ObjectAnimator.ofFloat(this.fragment.listView, "alpha", new float[]{1.0F}).setDuration(220L).start();
                  this.fragment.listView.setAdapter(this.fragment.adapter);
                  this.fragment.listView.setEmptyView(this.fragment.emptyView);
                  this.fragment.applyListStyle(this.fragment.listView);
               }
            } else {
               ((CategoryAdapter)this.fragment.adapter).update(categories, (String)null);
            }

            this.fragment.listView.setOnItemClickListener(new LnsListItemClickListener(this.fragment));
            this.fragment.getActivity().invalidateOptionsMenu();
            this.fragment.refreshHeader();
            // Hides the progress bar, and shows filters for a non-empty list, only when the
            // fragment is resumed.
            if(this.fragment.resumed) {
               LnsListFragment.progressBar.setVisibility(8);
               if(this.fragment.getModule().getLnsSettings().getFilters() != null && this.fragment.adapter.getCount() > 0) {
                  this.fragment.filtersView.setVisibility(0);
               }
            }
         }
      }

   }

   @Override
   public void onLoaderReset(Loader<List<LnsCategory>> loader) {
      LnsListFragment.progressBar.setVisibility(8);
   }
}
