package com.alsadex.modules.basic;

import com.alsadex.common.image.ThreadPoolAsyncTask;

/**
 * Async task that loads a fragment's data in the background and hands it to
 * the fragment once its animation is finished
 */
public class FragmentLoadTask extends ThreadPoolAsyncTask<Void, Void, Object> {

    final GEBasicFragment fragment;

    /**
     * Fragment passed here is kept strongly for the task's lifetime.
     */
    protected FragmentLoadTask(GEBasicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPreExecute() {
        fragment.onLoadStarted();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Delivering data while the fragment animation runs is deferred: the result is parked in
        // pendingArgument and pendingFlush marks it for delivery once the animation ends.
        if (fragment.isAnimationFinished()) {
            fragment.pendingArgument = null;
            fragment.onLoadFinished(result);
            fragment.flushPendingArguments();
        } else {
            fragment.pendingArgument = result;
            fragment.pendingFlush = true;
        }
    }

    /**
     * Loads the object passed to the fragment's onLoadFinished method
     */
    protected Object loadData(Void... params) {
        return fragment.releaseResources();
    }
}
