package com.alsadex.modules.lns.list;

import android.animation.ObjectAnimator;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.widget.Button;

import com.alsadex.Application;
import com.alsadex.common.cards.ListAdapterBase;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.Visit;
import com.alsadex.modules.lns.list.items.EntityAdapter;
import com.alsadex.modules.lns.list.items.SortAdapterFactory;
import com.alsadex.modules.lns.list.loaders.EventCursorLoader;
import com.alsadex.utils.BooleanUtils;

import java.util.Iterator;
import java.util.List;

class LnsListFragment$6 implements LoaderManager.LoaderCallbacks<Cursor> {
   final LnsListFragment fragment;

   LnsListFragment$6(LnsListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      this.onCursorLoaded(loader, cursor);
   }

   @Override
   public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
      // Set before the load starts and cleared in onCursorLoaded; the category callbacks skip
      // their work while it is true.
      LnsListFragment.loading = true;
      // onCreateLoader may run off the UI thread, so the progress bar is changed through
      // runOnUiThread.
      this.fragment.getActivity().runOnUiThread(new LnsListFragment$6$1(this));
      return new EventCursorLoader(this.fragment.getActivity(), this.fragment.getEventId(), bundle.getString("bundle_moduleId"), bundle.getString("bundle_search"), bundle.getString("bundle_categoryId"), (LnsCategory)bundle.getParcelable("bundle_category"), bundle.getBoolean("bundle_only_myvisit"), bundle.getBoolean("bundle_only_highlight"), this.fragment.sort, bundle.getBoolean("bundle_whats_now"), bundle.getString("bundle_filters_categories_id"), this.fragment.getModule().getLnsSettings());
   }

   public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
      EventCursorLoader eventLoader = (EventCursorLoader)loader;
      // a single result without a search query is handled by the fragment directly
      if(cursor != null && cursor.getCount() == 1 && cursor.moveToFirst() && TextUtils.isEmpty(eventLoader.getQuery())) {
         // Here the list adapter is left as it was and the fragment handles the single row itself.
         LnsListFragment.access$2300(this.fragment, cursor);
      } else {
         // Reuses the adapter already attached to the list, so a reload swaps the cursor instead
         // of rebuilding the adapter.
         com.emilsjolander.components.stickylistheaders.e_2 wrappedAdapter = this.fragment.listView.getWrappedAdapter();
         if(wrappedAdapter instanceof ListAdapterBase) {
            this.fragment.adapter = (ListAdapterBase)wrappedAdapter;
         }

         if(this.fragment.adapter != null && this.fragment.adapter instanceof EntityAdapter) {
            ((EntityAdapter)this.fragment.adapter).changeCursor(cursor, this.fragment.queryFlags);
         } else {
            // A new adapter starts with the list hidden; the alpha animation below fades it back
            // in.
            this.fragment.listView.setAlpha(0.0F);
            // The fragment is passed as the load-more listener only when the loader reports more
            // rows.
            this.fragment.adapter = new EntityAdapter(this.fragment.getActivity(), cursor, (LnsModuleButton)this.fragment.getModuleButton(), eventLoader.getHasMore()?this.fragment:null, Application.getInstance().getEventTimeZone(), this.fragment.getModule().areHighlightsFirst());
            // Only scheduler modules sorted by date jump to the first upcoming item.
            if("scheduler".equals(this.fragment.getModule().getType()) && this.fragment.sort.getType().equals("date")) {
               this.scrollToFirstFutureItem(cursor);
            }
         }

         // The adapter is attached, and the fade-in runs, only when animations are enabled;
         // otherwise a new adapter is not set on the list here.
         if(wrappedAdapter != this.fragment.adapter) {
            if(this.fragment.isAnimationsEnabled()) {
               ObjectAnimator.ofFloat(this.fragment.listView, "alpha", new float[]{1.0F}).setDuration(220L).start();
               this.fragment.listView.setAdapter(this.fragment.adapter);
               this.fragment.listView.setEmptyView(this.fragment.emptyView);
               this.fragment.applyListStyle(this.fragment.listView);
            }

            ((ActionBarActivity)this.fragment.getActivity()).invalidateOptionsMenu();
         }

         ((EntityAdapter)this.fragment.adapter).setSortAdapter(SortAdapterFactory.create(this.fragment.sort, Application.getInstance().getEventTimeZone(), (LnsModuleQueries)this.fragment.getModuleQueries(), this.fragment.getModule()));
         ((EntityAdapter)this.fragment.adapter).setShowDates(this.fragment.sort == null || !"news".equals(this.fragment.getModule().getType()) || !"date".equals(this.fragment.sort.getType()));
         this.fragment.listView.setOnItemClickListener(new LnsCursorItemClickListener(this.fragment));
         ((EntityAdapter)this.fragment.adapter).setShowStars(this.hasLnsVisitModule());
         ((EntityAdapter)this.fragment.adapter).setShowTrafficLights(this.isLightStatusOn());
         // Cleared before the progress bar is handled so a category load that finishes later is no
         // longer skipped.
         LnsListFragment.loading = false;
         // The progress bar is hidden, and the filters bar shown for a non-empty list, only when
         // the fragment is resumed.
         if(this.fragment.resumed) {
            LnsListFragment.progressBar.setVisibility(8);
            if(this.fragment.getModule().getLnsSettings().getFilters() != null && this.fragment.adapter.getCount() > 0) {
               this.fragment.filtersView.setVisibility(0);
            }
         }

         // The traffic-light explanation is shown only while the app's first-launch flag is set;
         // hiding it clears the flag.
         if(this.fragment.getModule() != null && this.fragment.getModule().getLnsSettings() != null && BooleanUtils.isTrue(this.fragment.getModule().getLnsSettings().getLightStatus()) && Application.getInstance().isTrafficLightsFirstLaunch()) {
            this.showFirstLaunchOverlay();
         }
      }

   }

   /**
    * Shows the overlay; the whole overlay and its confirm button, when present, both dismiss it.
    */
   public void showFirstLaunchOverlay() {
      this.fragment.firstLaunchOverlay.setVisibility(0);
      Button confirmButton = (Button)this.fragment.firstLaunchOverlay.findViewById(R.id.button_traffic_lights_first_launch_confirm);
      this.fragment.firstLaunchOverlay.setOnClickListener(new LnsListFragment$6$2(this));
      if(confirmButton != null) {
         confirmButton.setOnClickListener(new LnsListFragment$6$3(this));
      }

   }

   public void hideFirstLaunchOverlay() {
      this.fragment.firstLaunchOverlay.setVisibility(8);
      Application.getInstance().setTrafficLightsFirstLaunch(false);
   }

   // true when the module offers the "fav" action and the visit has this module enabled
   private boolean hasLnsVisitModule() {
      boolean enabled = false;
      int hasFavAction = 0;
      Iterator actions = this.fragment.getModule().getLnsStructure().getLnsActionList().iterator();

      while(actions.hasNext()) {
         LnsAction action = (LnsAction)actions.next();
         if(action.getType().equals("fav")) {
            hasFavAction = 1;
         }
      }

      if(hasFavAction != 0) {
         // unique() expects at most one Visit row for the event's session; a null result means no
         // stars.
         Visit visit = (Visit)Application.getInstance().getSession(this.fragment.getEventId()).getVisitDao().queryBuilder().unique();
         if(visit != null) {
            try {
               List modulesEnabled = visit.getLnsModulesEnabled();
               if(modulesEnabled != null && modulesEnabled.contains(this.fragment.getModuleKey())) {
                  enabled = true;
               }

               return enabled;
            } catch (Exception e) {
               ;
            }
         }
      }

      enabled = false;
      return enabled;
   }

   private boolean isLightStatusOn() {
      return BooleanUtils.isTrue(this.fragment.getModule().getLnsSettings().getLightStatus());
   }

   // selects the first row whose date is still in the future
   private void scrollToFirstFutureItem(Cursor cursor) {
      // Rows count as future by end date, so an item still running is selected.
      long now = System.currentTimeMillis();
      int position = 0;

      // Starts from the cursor's current position; after moveToFirst in the size check, the first
      // row would be skipped.
      while(cursor.moveToNext()) {
         boolean isFuture;
         compare: {
            // Strictly later than now; an item ending exactly now counts as past.
            if(LnsCursorColumns.readEndDate(cursor).getTime() > now) {
               isFuture = true;
               break compare;
            }

            isFuture = false;
         }

         if(isFuture) {
            this.fragment.listView.setSelection(position);
            this.fragment.scrollTo(position, 0);
            break;
         }

         ++position;
      }

   }

   @Override
   public void onLoaderReset(Loader<Cursor> loader) {
      // Both adapter checks are separate ifs, so an adapter matching both types has changeCursor
      // called twice.
      if(this.fragment.adapter != null) {
         if(this.fragment.adapter instanceof EntityAdapter) {
            ((EntityAdapter)this.fragment.adapter).changeCursor((Cursor)null, (List)null);
         }

         if(this.fragment.adapter instanceof ListAdapterBase) {
            ((ListAdapterBase)this.fragment.adapter).changeCursor((Cursor)null, (List)null);
         }
      }

      LnsListFragment.progressBar.setVisibility(8);
   }
}
