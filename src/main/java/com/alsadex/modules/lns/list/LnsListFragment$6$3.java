package com.alsadex.modules.lns.list;

import android.view.View;

/**
 * Confirm button listener; hiding also clears the first-launch flag so the overlay stays hidden
 * afterwards.
 */
class LnsListFragment$6$3 implements View.OnClickListener {
   final LnsListFragment$6 callbacks;

   LnsListFragment$6$3(LnsListFragment$6 callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void onClick(View view) {
      this.callbacks.hideFirstLaunchOverlay();
   }
}
