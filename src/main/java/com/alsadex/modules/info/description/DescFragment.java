/*
 * Displays a module description as HTML in a WebView, under a title block styled by the InfoButton
 * singleton and filled from the InfoModule singleton. It overrides GEBasicFragment hooks.
 * findAdvertViews binds the two views. loadAdverts fills them. onInitialize sends page statistics.
 * Every flag hook returns false, so this fragment is not a root, does not load on create, and
 * shows neither adverts nor background.
 */
package com.alsadex.modules.info.description;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.InfoModule;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.InfoButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;

public class DescFragment extends GEBasicFragment {

    private TitleBlock titleBlock;
    private WebView webView;

    @Override
    protected boolean isRootFragment() {
        return false;
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    protected boolean shouldShowBackground() {
        return false;
    }

    @Override
    protected void findAdvertViews(View v) {
        titleBlock = (TitleBlock) v.findViewById(R.id.titleBlock);
        // loadAdverts dereferences both fields, so they must be bound here before it runs, or it
        // fails with a null pointer.
        webView = (WebView) v.findViewById(R.id.textView_module_info_desc);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_info_desc_layout;
    }

    public InfoButton fadeInView() {
        return InfoButton.getInstance();
    }

    public InfoModule pauseAdverts() {
        return InfoModule.getInstance();
    }

    @Override
    public DesignTheme createViewModel() {
        return fadeInView();
    }

    @Override
    public ModuleBase createDataModel() {
        return pauseAdverts();
    }

    @Override
    protected void loadAdverts() {
        InfoButton ib = InfoButton.getInstance();
        InfoModule module = InfoModule.getInstance();

        titleBlock.setDesign(ib);
        titleBlock.setData(module);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The description is inserted unescaped, so any markup it holds is rendered. The viewport
        // fixes the width to the device and locks zoom at scale 1.
        String content = "<html>" +
                "<meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' />" +
                "<header><body>" +
                module.getDescription() +
                "</body></html>";
        // Loads the string itself as UTF-8 HTML instead of fetching a URL. With a null base URL,
        // relative links in the description have no site to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

        // Take focus on touch so the web content can receive input
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Only requests focus when the view lacks it. Any exception is swallowed,
                        // so a failed request never interrupts the touch.
                        if (!v.hasFocus()) {
                            try {
                                v.requestFocus();
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // handles clicks itself.
                return false;
            }
        });
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        StatsTracker.getInstance().trackInfoDescription(getEventId());

        // The tracker gets the root fragment's activity as its context.
        XitiTracker.getInstance(getRootFragment().getActivity()).sendPageStat("7", "Description");
    }
}
