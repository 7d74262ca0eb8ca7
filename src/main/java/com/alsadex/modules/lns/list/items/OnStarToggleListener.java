/*
 * Callback run after a star click has saved the entity's new favorite value.
 */
package com.alsadex.modules.lns.list.items;

import com.alsadex.libs.flipimageview.FlipImageView;

public interface OnStarToggleListener {
    public void onStarToggled(String uuid, FlipImageView view);
}
