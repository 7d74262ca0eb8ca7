/*
 * Profile detail screen that shows the entity's badge as a barcode image under a profile header.
 * findAdvertViews looks up the views and ties the header's size changes to headerOffset.
 * onDataLoaded binds the header, encodes the entity's badge string in the format ProfileModule
 * chooses, and shows the plain text above the image, below it, or both. Scroll callbacks the
 * fragment receives are forwarded to a BadgeScrollListener, which reads headerView and badgeLayout
 * to move the header.
 */
package com.alsadex.modules.lns.details.profiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.encode.ContactEncoder;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.LnsModuleButton;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.lns.details.BaseLnsDetailsFragment;
import com.alsadex.modules.lns.details.ui.ProfileHeaderSizeListener;
import com.alsadex.modules.lns.details.ui.ProfileHeaderView;
import com.alsadex.utils.DisplayUtils;

import com.alsadex.logging.Logger;

public class ProfileViewBadgeFragment extends BaseLnsDetailsFragment implements
		AbsListView.OnScrollListener {

    /**
     * Static, so the value is shared by every instance and is overwritten whenever findAdvertViews
     * runs; it holds isReadOnlyProfile's result.
     */
    public static boolean badgeVisible = false;

	/**
	 * Create a new instance of ProfileViewBadgeFragment with the given
	 * arguments.
	 */
	public static ProfileViewBadgeFragment newInstance(Bundle bundle) {
		ProfileViewBadgeFragment fragment = new ProfileViewBadgeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Current height of the profile header.
	 */
	private int headerOffset;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.profile_view_badge_layout;
	}

	@Override
	protected void refreshTheme() {
		super.refreshTheme();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected ProfileHeaderView headerView;
    private TextView topTextView;
    private TextView bottomTextView;
    private ImageView qrImageView;
    /**
     * Package-private so BadgeScrollListener can read its top padding.
     */
    LinearLayout badgeLayout;

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        headerView = (ProfileHeaderView) root.findViewById(R.id.lns_details_header_view);
        // Each header size change stores the header's full height through setHeaderOffset.
        headerView.setOnSizeChangedInterface(new ProfileHeaderSizeListener() {
            @Override
            public void onSizeChanged(ProfileHeaderView profileHeaderView, int w, int h, int oldw, int oldh) {
                int totalHeight = headerView.getHeight();
                setHeaderOffset(totalHeight);
            }
        });
        topTextView = (TextView) root.findViewById(R.id.badge_topTextView);
        bottomTextView = (TextView) root.findViewById(R.id.badge_bottomTextView);
        qrImageView = (ImageView) root.findViewById(R.id.badge_encoded_imageView);
        badgeLayout = (LinearLayout) root.findViewById(R.id.badge_linearLayout);
        // Needs the entity already loaded, since isReadOnlyProfile reads it.
        badgeVisible =isReadOnlyProfile();
    }

    /**
     * Same as createBackgroundDelegate; each call builds a new delegate.
     */
    public LnsModuleButton getHeaderButton() {
        return createBackgroundDelegate();
    }

    /**
     * Background for the header: a transparent drawable when the entity has no header image,
     * otherwise a top-to-bottom gradient from partly transparent white (light action bar) or black
     * down to fully transparent. The root fragment's activity must be a GEBaseActivity for that
     * cast to hold.
     */
    @Override
    public LnsModuleButton createBackgroundDelegate()
    {
        return new LnsModuleButton(getModuleId())
        {
            @Override
            public Drawable getBackground()
            {
                if (TextUtils.isEmpty(getEntity().getHeaderImage()))
                {
                    return ContextCompat.getDrawable(
                            getActivity(), R.drawable.transparent);
                }
                return new GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, new int[]
                        { (((GEBaseActivity) getRootFragment()
                                .getActivity()).isActionBarLight()) ?
                                    0x77ffffff
                                :
                                    0x77000000,
                        0x00000000 });
            }
        };
    }

    @Override
    protected String getTitleString() {
        return "";
    }

    protected int getHeaderHeight() {
        return -1;
    }

    @Override
    protected void onDataLoaded(Object dataLoaded) {
        // The header is bound and made visible before the badge is drawn, and super.onDataLoaded
        // runs last, after all views are filled.
        headerView.bind(AuthProfileTheme.getAuthProfileTheme(),getEntity(),headerActions,((ActionBarActivity)getActivity()).getSupportActionBar(), getHeaderTitle(),null);
        headerView.setBackgroundColor(Color.WHITE);
        headerView.setVisibility(View.VISIBLE);

        String badgeContent = getEntity().getBadge();

        // An empty badge leaves the image and both text views untouched.
        if(!TextUtils.isEmpty(badgeContent)) {
            Bitmap bitmap = encodeBarcode(badgeContent);
            qrImageView.setImageBitmap(bitmap);

            String badgeCode = ProfileModule.getInstance().getBadgeDisplayCode();
            // The display code picks where the plain text shows: "top" fills the top view,
            // "bottom" the bottom one and "twice" both; any other value shows only the image.
            if(!TextUtils.isEmpty(badgeCode)) {
                if(badgeCode.equals("top") || badgeCode.equals("twice")) {
                    topTextView.setText(badgeContent);
                    topTextView.setVisibility(View.VISIBLE);
                }
                if(badgeCode.equals("bottom") || badgeCode.equals("twice")) {
                    bottomTextView.setText(badgeContent);
                    bottomTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onDataLoaded(dataLoaded);
    }

    @Override
    protected void setupScrollListener() {
        super.setupScrollListener();
        scrollListener = new BadgeScrollListener(this);
    }

    protected int getFooterHeight() {
        return 0;
    }

    /**
     * Returns null for an empty badge, for a badge type other than the three known ones, or when
     * encoding throws. QR codes are square at the screen width, for example 1080 by 1080 px on a
     * 1080 px wide display, while Code 128 and Code 39 are screen width by 150 dp.
     */
    private Bitmap encodeBarcode(String badgeContent) {
        Bitmap b = null;

        if (TextUtils.isEmpty(badgeContent)) {
            return null;
        }

        try{

            Point size = new Point();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(size);

            final String barcodeType = ProfileModule.getInstance().getBadgeType();

            // A null badge type makes this switch throw NullPointerException, which the last catch
            // turns into a null result.
            switch (barcodeType) {
                case QRBADGE:
                    b = ContactEncoder.encodeAsBitmap(badgeContent, BarcodeFormat.QR_CODE, size.x, size.x);
                    break;
                case CODE128BADGE:
                    b = ContactEncoder.encodeAsBitmap(badgeContent, BarcodeFormat.CODE_128, size.x, DisplayUtils.dpToPx(150));
                    break;
                case CODE39BADGE:
                    b = ContactEncoder.encodeAsBitmap(badgeContent, BarcodeFormat.CODE_39, size.x, DisplayUtils.dpToPx(150));
                    break;
            }

            return b;

        }catch (WriterException w){
            w.printStackTrace();
        }catch (java.lang.IllegalArgumentException i){
            Logger.d(i,"Could not encode barcode");
        }catch (Exception e){
            e.printStackTrace();
        }
        return b;
    }

    @Override
    protected boolean isReadOnlyProfile() {
        // True for any profile that is not the user's own.
        return !getEntity().getIsmyprofile();
    }

    protected boolean isHeaderSticky() {
        return false;
    }

	/**
	 * Set the offset of the header
	 * 
	 * @param offset - offset of the header
	 */
	public void setHeaderOffset(int offset) {
		// Only the field changes; nothing else is notified here.
		if (headerOffset != offset) {
			headerOffset = offset;
		}
	}

	/**
	 * Forwarded to the listener built in setupScrollListener, which must have run before the first
	 * callback.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	private BadgeScrollListener scrollListener;

    /**
     * Values matched against ProfileModule's badge type; they are final with literal values, so
     * they are constants usable as case labels.
     */
    private final String CODE128BADGE = "code128";
    private final String CODE39BADGE = "code39";
    private final String QRBADGE = "qrcode";
}
