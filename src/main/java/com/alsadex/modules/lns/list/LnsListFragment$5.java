package com.alsadex.modules.lns.list;

import android.database.Cursor;

class LnsListFragment$5 implements Runnable {
   final LnsListFragment fragment;
   final Cursor cursor;

   LnsListFragment$5(LnsListFragment fragment, Cursor cursor) {
      this.fragment = fragment;
      this.cursor = cursor;
   }

   @Override
   public void run() {
      // Pops the back stack before handing the cursor to the fragment, so the fragment's handling
      // runs after the pop.
      this.fragment.getFragmentManager().popBackStack();
      LnsListFragment.access$2000(this.fragment, this.cursor);
   }
}
