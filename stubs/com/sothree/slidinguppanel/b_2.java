// Stand-in for SlidingUpPanelLayout.PanelSlideListener's obfuscated name: extends com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener.
package com.sothree.slidinguppanel;

import android.view.View;

public interface b_2 extends SlidingUpPanelLayout.PanelSlideListener {

    void a(View panel, float slideOffset);

    void a(View panel);

    void b(View panel);

    void c(View panel);

    void d(View panel);

    @Override
    default void onPanelSlide(View panel, float slideOffset) {
        a(panel, slideOffset);
    }

    @Override
    default void onPanelCollapsed(View panel) {
        a(panel);
    }

    @Override
    default void onPanelExpanded(View panel) {
        b(panel);
    }

    @Override
    default void onPanelAnchored(View panel) {
        c(panel);
    }

    @Override
    default void onPanelHidden(View panel) {
        d(panel);
    }
}
