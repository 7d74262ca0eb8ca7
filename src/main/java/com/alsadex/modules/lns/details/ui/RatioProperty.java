/*
 * Exposes the header's colour ratio as an animatable float property: the ratio animators call set
 * with each interpolated value, which stores it in the header and invalidates it, and get reads it
 * back.
 */
package com.alsadex.modules.lns.details.ui;

import android.util.Property;

final class RatioProperty extends Property<LnsHeaderView, Float> {
    RatioProperty(Class<Float> type, String name) {
        super(type, name);
    }

    @Override
    public Float get(final LnsHeaderView object) {
        return getRatio(object);
    }

    @Override
    public void set(final LnsHeaderView object, final Float value) {
        setRatio(object, value);
    }

    public void setRatio(final LnsHeaderView lnsHeaderView, final Float currentRatio) {
        lnsHeaderView.setCurrentRatio(currentRatio);
    }

    public Float getRatio(final LnsHeaderView lnsHeaderView) {
        return lnsHeaderView.getCurrentRatio();
    }

}
