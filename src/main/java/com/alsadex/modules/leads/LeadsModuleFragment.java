/*
 * Builds the leads home screen: up to four tiles (scan, leads, qualifier, export), laid out two
 * per row in a vertical layout. A tile appears only when its settings from the LeadsModuleProvider
 * are enabled. findAdvertViews measures the screen and inflates the four tile layouts, and
 * loadAdverts must run after it because it sizes, colors and places those views. Each tile's
 * button opens its own screen: the QR scanner activity, the lead list, the qualifier list, or an
 * export dialog. onResume opens lead details after a pending scan result and refreshes a lead
 * counter held in a static field.
 */
package com.alsadex.modules.leads;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.ui.views.layouts.LeadsHomeButton;
import com.alsadex.dispatch.QrCodeDispatcher;
import com.alsadex.jfhod.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.lns.data.LeadsModuleProvider;

import java.util.List;

public class LeadsModuleFragment extends LeadsBaseFragment {

    private FrameLayout scanLayout;
    private TextView scanButton;
    /**
     * Static so that the static refreshLeadsCount can reach the counter without an instance; these
     * hold the views last set by findAdvertViews or loadAdverts.
     */
    private static FrameLayout leadsLayout;
    public static TextView leadsButton;
    public static TextView leadsCounter;
    private FrameLayout qualifierLayout;
    public static TextView qualifierButton;
    private FrameLayout exportLayout;
    public static TextView exportButton;

    private LinearLayout verticalLayout;
    /**
     * Display size in pixels, filled in findAdvertViews and read by addLayoutSection to size each
     * tile.
     */
    private Point screenSize;
    public static LayoutInflater layoutInflater;

    /**
     * Number of tiles placed so far in the current loadAdverts pass; addLayoutSection uses its
     * parity to decide whether a tile starts a new row.
     */
    int buttonCount = 0;
    int spacing = 4;

    /**
     * Stores moduleId in the arguments bundle built by createArguments.
     */
    public static LeadsModuleFragment newInstance(String moduleId) {
        LeadsModuleFragment fragment = new LeadsModuleFragment();
        fragment.setArguments(createArguments(moduleId));
        return fragment;
    }

    //the layout to use
    @Override
    public int getLayoutResource() {
        return R.layout.leads_fragment_home;
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);
        // The display size is read once here, so tile sizes follow the size in effect when the
        // views were found.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        verticalLayout = (LinearLayout) v.findViewById(R.id.linearLayoutVertical);

        layoutInflater = getActivity().getLayoutInflater();
        // Tile layouts are inflated without a parent; addLayoutSection later gives them
        // LinearLayout params and adds them to rows.
        scanLayout = (FrameLayout) layoutInflater.inflate(R.layout.leads_framelayout_home_scan, null); // leads_framelayout_home_scan
        leadsLayout = (FrameLayout) layoutInflater.inflate(R.layout.leads_framelayout_home_leads, null); // leads_framelayout_home_leads
        // The counter lives inside the leads tile, so the view exists even when that tile is
        // disabled and never added.
        leadsCounter = (TextView) leadsLayout.findViewById(R.id.textview_leads_counter);
        qualifierLayout = (FrameLayout) layoutInflater.inflate(R.layout.leads_framelayout_home_qualifier, null); // leads_framelayout_home_qualifier
        exportLayout = (FrameLayout) layoutInflater.inflate(R.layout.leads_framelayout_home_export, null); // leads_framelayout_home_export
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        // spacing is 4 dp and becomes pixels here; each call scales from 4 dp again (4 dp at
        // density 2 gives 8).
        spacing = (int) (metrics.density * 4);
        // Reset so that row pairing in addLayoutSection starts from an even count, that is, a
        // fresh row.
        buttonCount = 0;
        // This padding of 3*spacing per side, together with each tile's own spacing margins, is
        // what addLayoutSection subtracts as 5*spacing per tile.
        verticalLayout.setPadding(3 * spacing, 3 * spacing, 3 * spacing, 3 * spacing);

        // Sections are added in a fixed order: scan, leads, qualifier, export. Each
        // addLayoutSection call must come before its buttonCount++, because the parity read there
        // counts only tiles already placed.
        if (((LeadsModuleProvider)getDataModel()).getLeadsSettingsScan().getEnabled()) {
            final LeadsSettingsScan scanSettings = ((LeadsModuleProvider)getDataModel()).getLeadsSettingsScan();
            addLayoutSection(scanLayout, scanSettings.getBackground());
            // Scan is the only tile configured without a counter.
            scanButton = configureButton(scanLayout, scanSettings.getName(), scanSettings.getColor(),false, scanClickListener);
            buttonCount++;
        }

        if (((LeadsModuleProvider)getDataModel()).getLeadsSettingsLeads().getEnabled()) {
            final LeadsSettingsLeads leadsSettings = ((LeadsModuleProvider)getDataModel()).getLeadsSettingsLeads();
            addLayoutSection(leadsLayout, leadsSettings.getBackground());
            leadsButton = configureButton(leadsLayout, leadsSettings.getName(), leadsSettings.getColor(), true, leadsClickListener);
            buttonCount++;
        }

        if (((LeadsModuleProvider)getDataModel()).getLeadsSettingsQualifier().getEnabled()) {
            final LeadsSettingsQualifier qualifierSettings = ((LeadsModuleProvider)getDataModel()).getLeadsSettingsQualifier();
            addLayoutSection(qualifierLayout, qualifierSettings.getBackground());
            qualifierButton = configureButton(qualifierLayout, qualifierSettings.getName(), qualifierSettings.getColor(), true, qualifierClickListener);
            buttonCount++;
        }

        if (((LeadsModuleProvider)getDataModel()).getLeadsSettingsExport().getEnabled()) {
            final LeadsSettingsExport exportSettings = ((LeadsModuleProvider)getDataModel()).getLeadsSettingsExport();
            addLayoutSection(exportLayout, exportSettings.getBackground());
            exportButton = configureButton(exportLayout, exportSettings.getName(), exportSettings.getColor(), true, exportClickListener);
            buttonCount++;
        }

        // An odd count leaves the last row with one tile, so a zero-width Space with weight 1
        // fills the second slot. With scan, leads and qualifier enabled the rows are [scan, leads]
        // and [qualifier, space]. With no tiles the count is 0, so getChildAt(-1) is never
        // reached.
        if (buttonCount % 2 == 1) {
            int totalChildren = verticalLayout.getChildCount();
            LinearLayout parent = (LinearLayout) verticalLayout.getChildAt(totalChildren - 1);
            Space space = new Space(this.getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            space.setLayoutParams(layoutParams);
            parent.addView(space);
        }
    }

    /**
     * Sizes a tile, sets its background and puts it either in a new horizontal row or in the last
     * row, depending on the parity of buttonCount. The caller must increment buttonCount after
     * each call. The background must be a string Color.parseColor accepts, or it throws
     * IllegalArgumentException.
     */
    public void addLayoutSection(FrameLayout layout, String background) {
        int totalChildren = verticalLayout.getChildCount();

        LinearLayout parent;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(0, 0);

        // Half the screen minus 5*spacing: half of verticalLayout's 6*spacing horizontal padding
        // plus this tile's 2*spacing margins. At 1080 px wide and density 2 (spacing 8), each tile
        // is 540 - 40 = 500 px, and 2*(500 + 16) + 48 = 1080 fills a row exactly if verticalLayout
        // spans the screen.
        iconParams.width = (screenSize.x / 2) - 5*spacing;

        //Cuando está en horizontal, si se quiere que sea así, cogeremos el valor de screenSize.y
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait tiles keep a 5:4 width-to-height ratio; 500 px wide gives 400 px high.
            iconParams.height = (int) (iconParams.width*0.8);
        } else {
            //ActionBar size
            int actionBarHeight = 0;
            TypedValue tv = new TypedValue();
            // If the theme resolves no actionBarSize, the height stays 0 and the whole screen
            // height is split between rows.
            if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            }
            // Splits the space below the action bar between two rows. With a 720 px screen height,
            // a 112 px action bar and spacing 8: (720 - 112)/2 - 40 = 264 px.
            iconParams.height = (screenSize.y - actionBarHeight)/ 2 - 5*spacing;
        }
        iconParams.setMargins(spacing, spacing, spacing, spacing);

        layout.setLayoutParams(iconParams);
        layout.setBackgroundColor(Color.parseColor(background));

        // An even count means the previous row is full, or there is none, so a new row is created.
        // An odd count means the last child of verticalLayout is the half-filled row.
        if (buttonCount % 2 == 0) {
            parent = new LinearLayout(getActivity());
            parent.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.setLayoutParams(parentParams);
            verticalLayout.addView(parent);
        } else {
            parent = (LinearLayout) verticalLayout.getChildAt(totalChildren - 1);
        }

        parent.addView(layout);
    }

    private View.OnClickListener scanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Launches the QR scanner with the configured code type, flagged as coming from leads.
            // The scan outcome is picked up in onResume through QrCodeActivity's pending flag.
            Intent intent = new Intent(getActivity(), QrCodeActivity.class);

            String qrCodeType = ((LeadsModuleProvider)getDataModel()).getLeadsQRCode().getType();

            intent.putExtra("qrCodeType", qrCodeType);
            intent.putExtra("fromLeads", true);
            startActivityForResult(intent, 0);
        }
    };

    private View.OnClickListener leadsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder().build().list();

            //calling invalidate will have the menu refreshed with new Action Items
            getActivity().invalidateOptionsMenu();

            LeadsLeadsFragment leadsLeadsFragment = new LeadsLeadsFragment();
            leadsLeadsFragment = LeadsLeadsFragment.newInstance(getModuleId());

            // The list replaces the module container through the child fragment manager and goes
            // on its back stack, so Back pops it off.
            hideKeyboard();

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction().addToBackStack("fragment_lead_list");
            ft.replace(R.id.moduleContainer, leadsLeadsFragment, "fragment_lead_list");
            ft.commit();

        }
    };

    private View.OnClickListener qualifierClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            hideKeyboard();

            LeadsQualifierFragment leadsQualifierFragment = new LeadsQualifierFragment();
            leadsQualifierFragment = leadsQualifierFragment.newInstance(getModuleId());

            FragmentTransaction ft = getFragmentManager().beginTransaction().addToBackStack("fragment_qualifiers_list");
            ft.replace(R.id.moduleContainer, leadsQualifierFragment, "fragment_qualifiers_list");
            ft.commit();
        }
    };

    private View.OnClickListener exportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentManager fm = getFragmentManager();
            // Looking up the tag first keeps a second tap from showing another export dialog while
            // one is already attached.
            Fragment leadsExportDialogFragment = fm.findFragmentByTag("leads_export_dialog");
            if (leadsExportDialogFragment == null) {
                LeadsExportDialogFragment.newInstance().show(fm, "leads_export_dialog");
            }
        }
    };

    /**
     * Sets title, text color and click listener on the LeadsHomeButton that must be the tile's
     * first child, and returns it for the static button fields. When hasCounter is set, it shows
     * leadsCounter and colors the counter's text with leadsLayout's background, read as a
     * ColorDrawable.
     */
    public TextView configureButton(FrameLayout layout, String title, String color, boolean hasCounter, View.OnClickListener onClickListener) {
        LeadsHomeButton button = (LeadsHomeButton)layout.getChildAt(0);
        button.setText(title);
        button.setTextColor(Color.parseColor(color));

        if (hasCounter) {
            leadsCounter.setVisibility(View.VISIBLE);
            int frameLayoutColor = ((ColorDrawable)leadsLayout.getBackground()).getColor();
            leadsCounter.setTextColor(frameLayoutColor);
        }

        button.setOnClickListener(onClickListener);

        return button;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for this fragment to receive onCreateOptionsMenu calls.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a scan result is pending, a detail fragment opens for the encounter id last
        // recorded by QrCodeDispatcher. The flag is then cleared so later resumes don't push the
        // details again.
        if (QrCodeActivity.isResultPending()) {
            Fragment leadDetailFragment = new LeadsLeadsDetailsFragment();
            leadDetailFragment = LeadsLeadsDetailsFragment.newInstance(getModuleId());

            String encounterId = QrCodeDispatcher.getLastScanned();
            Bundle bundle = new Bundle();
            bundle.putString("encounterId", encounterId);
            leadDetailFragment.setArguments(bundle);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction().addToBackStack("fragment_lead_details");
            ft.replace(R.id.moduleContainer, leadDetailFragment, "fragment_lead_details");
            ft.commit();

            QrCodeActivity.setResultPending(false);
        }

        // Runs on every resume so the counter reflects leads added or removed on other screens.
        refreshLeadsCount();
    }

    /**
     * Counts every LeadsEncounter row in the current event's session by loading the full list. The
     * query runs even when leadsCounter is null; only the setText is skipped.
     */
    public static void refreshLeadsCount() {

        List<LeadsEncounter> leadsEncounterList = Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getLeadsEncounterDao().queryBuilder().build().list();

        if (leadsCounter != null) {
            leadsCounter.setText(String.valueOf(leadsEncounterList.size()));
        }
    }
}
