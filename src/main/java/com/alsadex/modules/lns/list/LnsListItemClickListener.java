/*
 * Opens what a tapped category row in LnsListFragment leads to: the profile screen through the
 * main activity when the category's display is "lock", otherwise a new LnsListFragment for that
 * category, added under the tag "lns#" plus its id.
 */
package com.alsadex.modules.lns.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;

class LnsListItemClickListener implements AdapterView.OnItemClickListener {
   final LnsListFragment fragment;
   
   LnsListItemClickListener(LnsListFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      LnsCategory category = (LnsCategory)parent.getItemAtPosition(position);
      // isEmpty is checked first, so a null display goes to the list branch without failing.
      if(!TextUtils.isEmpty(category.getDisplay()) && category.getDisplay().equals("lock")) {
         ((GEMainActivity)this.fragment.getActivity()).launchProfileFragment(LnsModuleQueries.typeKey(), true, true);
      } else {
         // The module id, the visit-first flag (false when absent) and the sort id are carried
         // over from the current fragment's arguments; "all".equals does not fail on a null type.
         LnsListFragment listFragment = LnsListFragment.newInstance(this.fragment.getArguments().getString("key_lns_module_id"), category.getId(), category, "all".equals(category.getType()), this.fragment.getArguments().getBoolean("key_visit_first", false), this.fragment.getArguments().getString("key_sort_id"));
         ((GEMainActivity)this.fragment.getActivity()).addFragment(listFragment, "lns#" + category.getId());
      }
   }
}
