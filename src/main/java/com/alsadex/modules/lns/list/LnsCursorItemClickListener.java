/*
 * Sends each list tap to LnsListFragment.onCursorItemClick with the adapter item at that position,
 * cast to a Cursor.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class LnsCursorItemClickListener implements AdapterView.OnItemClickListener {
   final LnsListFragment fragment;
   
   LnsCursorItemClickListener(LnsListFragment fragment) {
      this.fragment = fragment;
   }
   
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The cast throws ClassCastException unless the list's adapter returns Cursor items.
      this.fragment.onCursorItemClick((Cursor)parent.getItemAtPosition(position));
   }
}
