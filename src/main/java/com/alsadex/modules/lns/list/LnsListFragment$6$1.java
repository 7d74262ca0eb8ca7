package com.alsadex.modules.lns.list;

class LnsListFragment$6$1 implements Runnable {
   final LnsListFragment$6 callbacks;

   LnsListFragment$6$1(LnsListFragment$6 callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void run() {
      // Shows the indeterminate progress bar only when the fragment's resumed flag is set.
      if(this.callbacks.fragment.resumed) {
         LnsListFragment.progressBar.setVisibility(0);
         LnsListFragment.progressBar.setIndeterminate(true);
      }

   }
}
