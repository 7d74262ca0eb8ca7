package com.alsadex.libs.delegateadapter;

import com.alsadex.common.ui.views.tags.TagViewContainer;

/**
 * Built by ViewType.TAGVIEW, where the inflated root itself is the container.
 */
public class AbstractViewHolder$TagViewHolder implements AbstractViewHolder {

    public TagViewContainer mTagViewContainer;
}
