/*
 * Click handler for a sub-structure row that opens a dispatch target for a stored event id. It
 * passes the label as data, enables fallback, keeps the back stack, and calls dispatchOrFallback
 * with null.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.View;

import com.alsadex.dispatch2.BaseDispatcher;
import com.alsadex.dispatch2.LnsDispatcher;

class SubStructureClickListener implements View.OnClickListener {

	final SubStructureModuleDelegateAdapter adapter;

    /**
     * Set at construction and used to build a fresh dispatcher on each click.
     */
    private long eventId;

	private String label;

	SubStructureClickListener(SubStructureModuleDelegateAdapter adapter, long eventId, String label) {
		this.adapter = adapter;
		this.label = label;
        this.eventId = eventId;
	}

	@Override
	public void onClick(View v) {
        ((BaseDispatcher) new LnsDispatcher(v.getContext(), eventId)
                .setData(label)
                .setFallbackEnabled(true)
                .setClearStack(false))
                .dispatchOrFallback((Object) null);
	}
}
