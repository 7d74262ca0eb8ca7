package com.alsadex.modules.lns.list;

class LnsListFragment$7$1 implements Runnable {
   final LnsListFragment$7 callbacks;

   LnsListFragment$7$1(LnsListFragment$7 callbacks) {
      this.callbacks = callbacks;
   }

   @Override
   public void run() {
      LnsListFragment.progressBar.setVisibility(0);
      LnsListFragment.progressBar.setIndeterminate(true);
   }
}
