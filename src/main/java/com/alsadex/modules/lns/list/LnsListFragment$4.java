package com.alsadex.modules.lns.list;

import com.alsadex.models.LnsSort;
import com.alsadex.utils.ValueMatcher;

/**
 * Matches a sort to an id by comparing the sort's id with equals, so a sort with a null id throws.
 */
class LnsListFragment$4 implements ValueMatcher<LnsSort, String> {
   final LnsListFragment fragment;

   LnsListFragment$4(LnsListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public boolean matches(LnsSort sort, String id) {
      return sort.getId().equals(id);
   }
}
