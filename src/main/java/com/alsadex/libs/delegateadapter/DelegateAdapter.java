/*
 * Renders one row kind: gets a reused or inflated view plus the item, and returns the row.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface DelegateAdapter<E> {
	public View getView(DelegateAdapterDispatcher adapterDispatcher, View view, ViewGroup container,
			LayoutInflater inflater, E item, String itemViewTypeStr, int position);
}
