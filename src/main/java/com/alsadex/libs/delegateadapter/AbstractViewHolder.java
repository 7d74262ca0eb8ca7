package com.alsadex.libs.delegateadapter;

/**
 * Marker type for holders that ViewType stores in a view's tag.
 */
public interface AbstractViewHolder {
}
