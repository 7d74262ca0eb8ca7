/*
 * Toggles the entity's favorite state through LnsNoteManager for the current event, and shows a
 * label and icon that follow that state. Optional JSON params give the label and remote icon shown
 * while the entity is a favorite; otherwise the action's own name and icon are used. The handler
 * is rejected at creation when the data source has visits disabled, and it redraws its bound view
 * on bind and through updateView.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.LnsNoteManager;
import com.alsadex.utils.BooleanUtils;

import java.io.IOException;

public class FavoriteAction extends LnsActionHandler {

    private FavoriteParams favoriteParams;

    @Override
    public void execute() {
        new LnsNoteManager(Application.getInstance().getCurrentEventId()).toggleFavorite(getEntity());
    }

    @Override
    protected void validate() throws LnsActionException {

        // Throwing here makes LnsActionHandler.create return null, so no favorite button is
        // produced.
        if (!getDataSource().isEnabledInVisit())
            throw new LnsActionException(this);

        updateView();
    }

    @Override
    protected void parseParams(String json) throws IOException {
        if (!TextUtils.isEmpty(json))
            favoriteParams = new ObjectMapper().readValue(json, FavoriteParams.class);
    }

    @Override
    public CharSequence getLabel() {
        // A missing visit counts as not favorite. When the entity is a favorite but no params were
        // given, the label is null.
        boolean favorite = getEntity().getSingleVisit() != null && BooleanUtils.isTrue(getEntity().getSingleVisit().getFavorite());
        String name = null;

        if (!favorite) {
            name = getAction().getName();
        } else if (favoriteParams != null) {
            name = favoriteParams.name;
        }

        return name;
    }

    @Override
    public int count() {
        MvLns visit = getEntity().getSingleVisit();
        return (visit != null && Boolean.TRUE.equals(visit.getFavorite())) ?
                resolveThemeResourceId(R.attr.ic_action_star_10) : resolveThemeResourceId(R.attr.ic_action_star_0);
    }

    @Override
    public void updateView() {
        // Does nothing until a TextView is bound; during create no view is bound yet, so the call
        // from validate has no effect there.
        if (getView() != null && getView() instanceof TextView) {
            boolean favorite = getEntity().getSingleVisit() != null && BooleanUtils.isTrue(getEntity().getSingleVisit().getFavorite());
            String name = null;
            String icon = null;

            ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(count(), 0, 0, 0);

            if (!favorite) {
                name = getAction().getName();
                icon = getAction().getIcon();
            } else if (favoriteParams != null) {
                name = favoriteParams.name;
                icon = favoriteParams.icon;
            }

            ((TextView) getView()).setText(name);

            // The remote icon is loaded only when the view also implements Picasso's Target.
            if (!TextUtils.isEmpty(icon) && getView() instanceof Target)
                ImageLoader.getPicasso(getContext()).load(icon).into((Target) getView());
        }
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        updateView();
    }
}
