package com.alsadex.modules.lns.list;

import android.view.View;

/**
 * Tapping anywhere on the overlay dismisses it the same way the confirm button does.
 */
class LnsListFragment$6$2 implements View.OnClickListener {
   final LnsListFragment$6 callbacks;

   LnsListFragment$6$2(LnsListFragment$6 callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void onClick(View view) {
      this.callbacks.hideFirstLaunchOverlay();
   }
}
