/*
 * Handles a click on an entity's star. It computes the new favorite value from the view and calls
 * b() on it, then saves the value for the current event through LnsNoteManager and finally
 * notifies the adapter's starListener if one is set.
 */
package com.alsadex.modules.lns.list.items;

import android.view.View;

import com.alsadex.Application;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.modules.lns.LnsNoteManager;

class StarClickListener implements View.OnClickListener {

    final EntityAdapter adapter;
    private String entityId;

    public StarClickListener(EntityAdapter adapter, String entityId) {
        this.adapter = adapter;
        this.entityId = entityId;
    }

    @Override
    public void onClick(View v) {
        // newValue is computed before b() is called; the view must be a FlipImageView, and
        // EntityAdapter attaches this listener only to its starView.
        boolean newValue = !((FlipImageView) v).a();
        ((FlipImageView) v).b();
        new LnsNoteManager(Application.getInstance().getCurrentEventId())
                .setFavoriteById(entityId, newValue);
        // starListener is read at click time, not captured when this listener is built.
        if (adapter.starListener != null) {
            adapter.starListener.onStarToggled(entityId, (FlipImageView) v);
        }
    }

}
