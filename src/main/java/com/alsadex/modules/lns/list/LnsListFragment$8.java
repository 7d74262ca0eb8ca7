package com.alsadex.modules.lns.list;

import com.alsadex.Application;

class LnsListFragment$8 implements Runnable {
   final LnsListFragment fragment;

   LnsListFragment$8(LnsListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Applies the update held for this fragment's event.
      Application.getInstance().applyPendingUpdate(this.fragment.getEventId());
   }
}
