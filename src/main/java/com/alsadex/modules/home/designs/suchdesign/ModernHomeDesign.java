/*
 * Shows the home buttons as a single vertical list whose background is a blurred copy of the menu
 * background image, sized to the list. bindViews wires the list, registering this object for item
 * clicks and size changes, and passes it opacity and blur ranges from the menu style. bindButtons
 * then either swaps the new list into the existing adapter or creates a ModernListAdapter and
 * restores the fragment's scroll position. bindViews must come first because both later steps use
 * the listView field it sets. On the first bind, a static flag records whether any button belongs
 * to the leads module.
 */
package com.alsadex.modules.home.designs.suchdesign;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.ActionListener;
import com.alsadex.common.ui.views.ModernDesignListView;
import com.alsadex.home.button.MenuStyle;
import com.alsadex.jfhod.R;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.HomeBarDesign;

import java.util.List;

public class ModernHomeDesign extends HomeBarDesign implements AdapterView.OnItemClickListener, ActionListener {

    /**
     * Static, so it is shared by every instance; it is only ever set to true here.
     */
    public static boolean hasLeadsModule = false;

    private  ModernDesignListView listView;
    private View rootView;
    /**
     * Limits the leads scan to the first bindButtons call on this instance.
     */
    private boolean leadsChecked = false;

    public ModernHomeDesign(Context context) {
        super(context);
    }

    @Override
    public int getLayoutType() {
        return R.layout.home_modern_design;
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        MenuStyle style = MenuStyle.getInstance();
        this.rootView = rootView;

        this.listView = (ModernDesignListView) rootView.findViewById(R.id.listview);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnSizeChangedListener(this);
        this.listView.setOpacityAndBlurRanges(style.getOpacityMin(), style.getOpacityMax(),
                                     style.getBlurMin(), style.getBlurMax());
    }

    // ===========================================================================================
    // Populate Data
    // ===========================================================================================
    @Override
    public void bindButtons(List<HomeButton> buttons, GEBasicFragment fragment) {
        //Check List is already set up -> simple swap
        if (listView.getAdapter() != null && listView.getAdapter() instanceof ModernListAdapter) {
            ((ModernListAdapter) listView.getAdapter()).setButtons(buttons);
        } else {
        // Else -> Set list up
            Context context = getContext();
            // Without a context no adapter is set, but the leads scan below still runs; buttons
            // must be non-null for it.
            if (context != null) {
                // Adapter
                ModernListAdapter listAdapter = new ModernListAdapter(this, context, buttons);
                // The scroll position is restored only after the adapter is set, so the rows it
                // refers to exist.
                listView.setAdapter(listAdapter);

                // Restore scroll
                fragment.restoreScrollPosition(listView);
            }
        }
        // Returns at the first leads button found; when none is found the scan is still marked
        // done, so later lists are never checked.
        if (!leadsChecked) {
            for (int i = 0; i < buttons.size(); i++) {
                if (buttons.get(i).getModule().equals("leads")) {
                    hasLeadsModule = true;
                    leadsChecked = true;
                    return;
                }
            }
            leadsChecked = true;
        }
    }

    // Events
    // ======
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // getItemAtPosition goes through the list adapter's getItem, which returns the HomeButton
        // in the current list.
        HomeButton button = (HomeButton) adapterView.getItemAtPosition(position);

        if (button != null && getCallbacks() != null) {
            getCallbacks().onHomeButtonClick(button);
        }
    }

    /**
     * Runs when the list reports a size change, a listener set in bindViews. It does nothing while
     * the list is unmeasured, because the image must be resized to a nonzero width and height.
     */
    @Override
    public void onAction() {
        // Background blur
        if (listView.getMeasuredWidth() > 0 && listView.getMeasuredHeight() > 0) {
            MenuStyle style = MenuStyle.getInstance();
            // The blurred background is only loaded for background type 2.
            if (style.getBackgroundType() == 2) {
                // The image is resized to the list's measured size, centre-cropped and blurred,
                // and the result is delivered to the list view itself.
                ImageLoader.getPicasso(getContext()).load(style.getBackgroundImageUrl())
                                 .resize(listView.getMeasuredWidth(), listView.getMeasuredHeight())
                                 .centerCrop()
                                 .transform(new BlurTransformation())
                                 .into(listView);
            }
        }
    }

    @Override
    public AdapterView getAdapterView() {
        return listView;
    }


}
