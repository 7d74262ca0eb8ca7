/*
 * Loads the credits in two steps. releaseResources calls load2 on the load task's thread, then
 * onLoadFinished hands this fragment to showIn. The public setters below take either URLs and
 * links or resource ids. Every setter also sets or clears the image's click link, so each call
 * replaces the previous listener.
 */
package com.alsadex.modules.credits;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.eventinit.CreditsModule;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.utils.IntentLauncher;

/**
 * The "About" page: an icon, a banner and a text, from the event's credits (CreditsModule.showIn)
 * or the app's own when the event has none. The icon and the banner open their link.
 */
public class CreditsFragment extends GEBasicFragment<CreditsModule, DesignTheme> {

    private ImageView iconView;
    private ImageView bannerView;
    private TextView textView;

    public static CreditsFragment newInstance() {
        return new CreditsFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_credits;
    }

    @Override
    protected CreditsModule createDataModel() {
        // A new CreditsModule per fragment, bound to this fragment's event id.
        return new CreditsModule(getEventId());
    }

    @Override
    protected DesignTheme createViewModel() {
        return DesignTheme.getInstance();
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        iconView = (ImageView) root.findViewById(R.id.credits_icon);
        bannerView = (ImageView) root.findViewById(R.id.credits_banner);
        textView = (TextView) root.findViewById(R.id.credits_text);
        // Lets links inside the HTML text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onInitialize() {
        // Records a view of this event's info page with StatsTracker.
        StatsTracker.getInstance().trackInfo(getEventId());
    }

    @Override
    protected String getTitleString() {
        return getString(R.string.about);
    }

    /**
     * Runs on the load task's thread.
     */
    @Override
    protected Object releaseResources() {
        getDataModel().load2();
        // The load returns no data, and onLoadFinished ignores its argument.
        return null;
    }

    @Override
    protected void onLoadFinished(Object data) {
        getDataModel().showIn(this);
    }

    public void setIcon(String url, String link) {
        // An empty URL leaves the current image in place, but the link is still set or cleared.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(getActivity(), url).into(iconView);
        }
        setLink(iconView, link);
    }

    public void setIconResource(int resId, String link) {
        iconView.setImageResource(resId);
        setLink(iconView, link);
    }

    public void setBanner(String url, String link, int color) {
        // The color is set as the background before the image loads, so it shows behind the image,
        // or alone when there is no image.
        bannerView.setBackgroundColor(color);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(getActivity(), url).into(bannerView);
        }
        setLink(bannerView, link);
    }

    public void setBannerResource(int resId, String link, int color) {
        bannerView.setBackgroundColor(color);
        bannerView.setImageResource(resId);
        setLink(bannerView, link);
    }

    public void setText(String text) {
        // Empty or null text clears the view; anything else is parsed as HTML.
        textView.setText(TextUtils.isEmpty(text) ? null : Html.fromHtml(text));
    }

    public void setTextResource(int resId) {
        setText(getString(resId));
    }

    private void setLink(View view, final String link) {
        // An empty link removes any listener left from an earlier call, so an old link does not
        // stay active.
        if (TextUtils.isEmpty(link)) {
            view.setOnClickListener(null);
        } else {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentLauncher.openUrl(v.getContext(), link);
                }
            });
        }
    }
}
