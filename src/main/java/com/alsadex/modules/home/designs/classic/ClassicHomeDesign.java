/*
 * Shows the home buttons as horizontally swipeable grid pages, with a dot indicator that appears
 * only when there is more than one page. bindViews must run before bindButtons or refreshButtons,
 * because populateButtons uses the pager and indicator fields it fills. The last button list is
 * kept so that refreshButtons can rebuild every page after a configuration change, reading the
 * per-page counts again. Taps on any grid are turned back into HomeButton objects and passed to
 * the callbacks supplied by HomeBarDesign.
 */
package com.alsadex.modules.home.designs.classic;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.common.cards.ViewListPagerAdapter;
import com.alsadex.home.button.MenuStyle;
import com.alsadex.jfhod.R;
import com.alsadex.libs.viewpagerindicator.CirclePageIndicator;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.HomeBarDesign;

import java.util.ArrayList;
import java.util.List;

public class ClassicHomeDesign extends HomeBarDesign implements AdapterView.OnItemClickListener {

    private ViewPager   viewPager;
    private CirclePageIndicator pageIndicator;

    private ViewListPagerAdapter pagerAdapter;
    /**
     * Last list given to populateButtons; it is null until the first bind, and refreshButtons
     * reuses it.
     */
    private List<HomeButton> buttons;

    public ClassicHomeDesign(Context context) {
        super(context);
    }

    @Override
    public int getLayoutType() {
        return R.layout.home_classic_design;
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        this.viewPager      = (ViewPager)               rootView.findViewById(R.id.viewpager);
        this.pageIndicator  = (CirclePageIndicator)     rootView.findViewById(R.id.viewflow_indicator_home_event);
    }

    @Override
    public void bindButtons(List<HomeButton> buttons, GEBasicFragment fragment) {
        populateButtons(buttons);
    }

    @Override
    public void refreshButtons(Configuration newConfig) {
        super.refreshButtons(newConfig);
        // Skips the rebuild when nothing was bound yet or the list is empty, so the current pages
        // stay as they are.
        if (buttons != null && !buttons.isEmpty()) {
            populateButtons(buttons);
        }
    }

    /**
     * Splits the list into pages of nbButtons times nbLines buttons, inflates one grid per page
     * and installs them all in a new pager adapter.
     */
    private void populateButtons(List<HomeButton> buttons) {
        // Save the button list to be able to rebuild the buttons view (orientation changes, etc.)
        this.buttons = buttons;

        // Context
        // -------
        Context context = getContext();
        // The list is already saved at this point, so a later refresh can still build the pages
        // once a context exists.
        if (context == null) {
            return;
        }

        // Pages
        // -----
        // Dispatch the button list into different pages
        MenuStyle menuStyle = MenuStyle.getInstance();
        int nbLines         = menuStyle.getMenuLines();
        // A zero value here or from getMenuLines would make the page index division below throw
        // ArithmeticException.
        int nbButtons       = context.getResources().getInteger(R.integer.home_nb_buttons);
        List<List<HomeButton>> pages = new ArrayList<List<HomeButton>>();
        if (buttons != null && buttons.size() > 0) {
            int page = -1;
            int i    = 0;
            for (HomeButton button : buttons) {
                // Integer division gives the same result as i / (nbButtons * nbLines); with
                // nbButtons 3 and nbLines 2, buttons 0 to 5 go to page 0 and button 6 gives
                // (6/3)/2 = 1.
                int pageIndex = (i / nbButtons) / nbLines;
                // The index never decreases and rises by at most one per button, so a page is
                // appended exactly when it is first needed and pages.get(pageIndex) is always
                // valid.
                if (pageIndex > page) {
                    page++;
                    pages.add(new ArrayList<HomeButton>());
                }
                pages.get(pageIndex).add(button);
                i++;
            }
        }

        // DashboardGridAdapter takes a fixed array, so each page list is copied into one.
        List<HomeButton[]> modulePages = new ArrayList<HomeButton[]>();
        for (List<HomeButton> page : pages) {
            modulePages.add(page.toArray(new HomeButton[page.size()]));
        }

        // ViewPager
        // ---------
        List<View> views        = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view               = null;
        GridView gridView       = null;
        for (HomeButton[] pagedButtons : modulePages) {
            // Inflated against viewPager to get its layout parameters, but not attached to it.
            view     = inflater.inflate(R.layout.home_event_dashboard_grid, viewPager, false);
            gridView = (GridView) view.findViewById(R.id.gridview_home_event_dashboard);
            // Every grid shares this listener, so onItemClick finds the button through whichever
            // grid's adapter sent the click.
            gridView.setOnItemClickListener(this);
            gridView.setAdapter(new DashboardGridAdapter(context, pagedButtons, menuStyle.getTextColor2()));
            views.add(view);
        }

        // Each call replaces the adapter, so a refresh rebuilds every page view from scratch.
        pagerAdapter = new ViewListPagerAdapter(views.toArray(new View[views.size()]));
        viewPager.setAdapter(pagerAdapter);
        // With zero or one page the indicator is hidden; otherwise it takes two menu style colour
        // values and is linked to the pager.
        if (pagerAdapter.getCount() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.a(menuStyle.getContentTextColor(),
                    menuStyle.getContentTextColorValue());
            pageIndicator.setViewPager(viewPager);
        }
    }

    // Events
    // ======
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position is relative to the tapped grid's page, and that grid's DashboardGridAdapter
        // returns the HomeButton at that index of its array.
        HomeButton button = (HomeButton) adapterView.getAdapter().getItem(position);
        // With no callbacks set, the tap is ignored.
        if (button != null && getCallbacks() != null) {
            getCallbacks().onHomeButtonClick(button);
        }
    }

    /**
     * Top bar buttons go to the same callbacks and are ignored when either the button or the
     * callbacks are null.
     */
    @Override
    public void onButtonClick(HomeTopButton menuButton) {
        if (menuButton != null && getCallbacks() != null) {
            getCallbacks().onButtonClick(menuButton);
        }
    }
}
