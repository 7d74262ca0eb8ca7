/*
 * Shows an advert campaign's image inside a foreground-feedback image view and reports back
 * through an AdvertImageCallback. bind stores the campaign and callback, then either reports at
 * once for an empty source or loads the orientation-specific URL. Loading waits until the view has
 * a measured width, requests an image sized to that width, and receives the result through this
 * class's Target methods. Only a successful load makes the view clickable, and onAdvertShown fires
 * whether the image loaded, failed or was empty.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.utils.ImageUrlUtils;

import fr.castorflex.android.ForegroundFeedbackImageView.ForegroundFeedbackImageView;

public class AdvertImageView extends ForegroundFeedbackImageView implements
		View.OnClickListener, Target {

    public AdvertImageView(Context context) {
        this(context, null);
    }

    public AdvertImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
    }

	private AdvertCampaign campaign;
	private AdvertImageCallback callback;
	
	/**
	 * With an empty source the image is cleared and onAdvertShown is called directly on the
	 * callback with no null check, so a caller binding such a campaign must pass a non-null
	 * callback.
	 */
	public void bind(final AdvertCampaign campaign, AdvertImageCallback callback) {
		this.callback = callback;
		this.campaign = campaign;
		
		final String src = campaign.getSrc();
		if (TextUtils.isEmpty(src)) {
			setImageBitmap(null);
			this.callback.onAdvertShown(AdvertImageView.this, this.campaign);
		}
		else {
			loadImage(ImageUrlUtils.selectOrientationPart(src));
		}
	}

    /**
     * A width of 0 means the view has not been laid out yet, so the load is deferred instead of
     * requesting an image sized to nothing.
     */
    private void loadImage(final String src) {
        int width = getMeasuredWidth();
        if (width == 0) {
            // wait for the first layout pass to know the target width
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = getMeasuredWidth();
                            // Layout passes that still give width 0 are ignored and the listener
                            // stays registered; it removes itself on the first nonzero width, so
                            // the image is requested only once per deferred load.
                            if (width == 0) return;
                            getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                            loadImageScaled(src, width);
                        }
                    });
        } else {
            loadImageScaled(src, width);
        }
    }

    /**
     * Passes the measured width with a height of 0 and onlyScaleDown, and sends the result to this
     * view's Target callbacks rather than setting it directly.
     */
    private void loadImageScaled(String src, final int width) {
        ImageLoader.load(getContext(), src).resize(width, 0)
                .onlyScaleDown().into((Target) this);
    }

	
	public void setCallback(AdvertImageCallback callback) {
		this.callback= callback;
	}

	@Override
	public void onClick(View v) {
		if (callback != null) {
			callback.onAdvertClicked(this, campaign);
		}
	}

	/**
	 * The click listener is attached only here, so taps reach onAdvertClicked only after an image
	 * has actually been shown.
	 */
	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom arg1) {
		setImageBitmap(bitmap);
		setOnClickListener(this);
		if (callback != null) {
			callback.onAdvertShown(this, campaign);
		}
	}

	/**
	 * On failure the click listener is removed, yet onAdvertShown is still reported, so callers
	 * see one shown event per load attempt whatever its outcome.
	 */
	@Override
	public void onBitmapFailed(Drawable arg0) {
		setOnClickListener(null);
		if (callback != null) {
			callback.onAdvertShown(this, campaign);
		}
	}

	@Override
	public void onPrepareLoad(Drawable arg0) {
		
	}

}
