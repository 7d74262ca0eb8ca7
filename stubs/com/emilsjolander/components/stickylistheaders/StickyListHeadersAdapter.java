// Stand-in for StickyListHeaders 1.x StickyListHeadersAdapter (1.x is not on Maven Central): an adapter that gives section headers.
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;

public interface StickyListHeadersAdapter extends e_2 {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
