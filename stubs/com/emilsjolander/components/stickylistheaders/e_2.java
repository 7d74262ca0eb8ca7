// Stand-in for the obfuscated adapter type StickyListHeaders 1.x returns from getWrappedAdapter(): a ListAdapter.
package com.emilsjolander.components.stickylistheaders;

import android.widget.ListAdapter;

public interface e_2 extends ListAdapter {
}
