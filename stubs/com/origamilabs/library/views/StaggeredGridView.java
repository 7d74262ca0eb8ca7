// Stand-in for origamilabs StaggeredGridView (not on Maven Central): a GridView with setColumnCount.
package com.origamilabs.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Items are laid out in the even rows of a plain GridView here, not in the uneven staggered
 * columns of the origamilabs view.
 */
public class StaggeredGridView extends GridView {

    public StaggeredGridView(Context context) {
        super(context);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setColumnCount(int columnCount) {
        setNumColumns(columnCount);
    }
}
