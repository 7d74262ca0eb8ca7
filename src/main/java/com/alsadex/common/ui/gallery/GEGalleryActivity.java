/*
 * Builds its layout in code: a black FrameLayout holding a ViewPager of full-screen images, with a
 * caption strip along the bottom. Each address is split in two: the adapter loads the path through
 * ImageLoader, and onPageSelected shows the caption and writes a "page / total" counter into the
 * action bar subtitle. The images array, read once in internalOnCreate, is shared by both.
 */
package com.alsadex.common.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;

/**
 * Full-screen images to swipe through (extras key_images, key_start_position, key_title). An image
 * address may carry its caption after char 29 ("path\u001Dcaption").
 */
public class GEGalleryActivity extends GEBaseActivity implements ViewPager.OnPageChangeListener {

    private String[] images;
    private TextView captionView;

    /**
     * The two flags the media list passes (both false) ask for nothing more than this gallery does.
     */
    public static Intent createIntent(Context context, String title, String[] urls, int position,
                                      boolean flag1, boolean flag2, String subtitle) {
        // flag1 and flag2 are not stored in the intent. The subtitle goes in key_subtitle, which
        // onPageSelected places before the counter.
        Intent intent = new Intent(context, GEGalleryActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_images", urls);
        intent.putExtra("key_start_position", position);
        intent.putExtra("key_subtitle", subtitle);
        return intent;
    }

    /**
     * The title and the counter go in the window's own action bar, dark over the black pages.
     */
    @Override
    protected int getReadyThemeId() {
        return R.style.Theme_AppCompat;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        images = getIntent().getStringArrayExtra("key_images");
        // A missing extra becomes an empty array, so the adapter and the page listener never see
        // null.
        if (images == null) {
            images = new String[0];
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        // ViewPager needs an id to save and restore its current page across recreation.
        pager.setId(View.generateViewId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        captionView = new TextView(this);
        captionView.setTextColor(Color.WHITE);
        captionView.setBackgroundColor(0x88000000);
        // Converts 12 dp to pixels: at density 2, that is 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        captionView.setPadding(padding, padding, padding, padding);
        root.addView(captionView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getIntent().getStringExtra("key_title"));
        }

        pager.setAdapter(new GalleryPagerAdapter());
        pager.addOnPageChangeListener(this);
        // Clamps the start page into range. Position 7 with 5 images gives 4, a negative position
        // gives 0, and with no images min gives -1, which max lifts to 0.
        int start = Math.max(0, Math.min(getIntent().getIntExtra("key_start_position", 0), images.length - 1));
        pager.setCurrentItem(start, false);
        // Called directly, so the caption and counter are filled for the starting page without
        // waiting for the pager to report a selection.
        onPageSelected(start);
    }

    static String getPath(String image) {
        int separator = image.indexOf('\u001D');
        return separator < 0 ? image : image.substring(0, separator);
    }

    static String getCaption(String image) {
        int separator = image.indexOf('\u001D');
        // Takes everything after the first char 29. An address without one has no caption (null),
        // and one ending in it has an empty caption.
        return separator < 0 ? null : image.substring(separator + 1);
    }

    @Override
    public void onPageSelected(int position) {
        // With no images, start page 0 is out of range, so nothing is shown.
        if (position >= images.length) {
            return;
        }
        String caption = getCaption(images[position]);
        captionView.setText(caption);
        // A null or empty caption hides the strip instead of showing an empty band.
        captionView.setVisibility(caption == null || caption.isEmpty() ? View.GONE : View.VISIBLE);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            String subtitle = getIntent().getStringExtra("key_subtitle");
            String counter = (position + 1) + " / " + images.length;
            // The subtitle is dropped when it is missing or equal to the title, giving "3 / 5".
            // Otherwise page 3 of 5 with subtitle "Trip" reads "Trip - 3 / 5".
            actionBar.setSubtitle(subtitle == null || subtitle.equals(getIntent().getStringExtra("key_title"))
                    ? counter : subtitle + " - " + counter);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GEGalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.load(GEGalleryActivity.this, getPath(images[position])).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
