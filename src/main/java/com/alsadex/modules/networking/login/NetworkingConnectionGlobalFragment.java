/*
 * Runs a two-page setup screen for the user's networking card: page 0 offers a skip, and page 1
 * hosts the form fragment supplied by NetworkingConnectionPagerAdapter. loadAdverts picks the
 * start page, preloads any stored profile from SocialCardManager, and wires the buttons and
 * indicator. From then on, currentPage drives the labels and enabled states of both buttons. The
 * badge dialogs start V3LoginService with this fragment's event id. The onEventMainThread handlers
 * then match incoming events on that id to swap dialogs, report errors, or turn a loaded encounter
 * into a profile that fills the form and moves to page 1.
 */
package com.alsadex.modules.networking.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Scroller;

import com.alsadex.Application;
import com.alsadex.common.animation.EaseOutQuintInterpolator;
import com.alsadex.common.animation.ViewPagerScroller;
import com.alsadex.common.o.EncounterProfile;
import com.alsadex.common.o.ProfileCallback;
import com.alsadex.common.o.UserProfile;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.ui.views.DisabledViewPager;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.jfhod.R;
import com.alsadex.libs.viewpagerindicator.LinePageIndicator;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.NetworkingFragment;
import com.alsadex.modules.networking.login.fragments.NetworkingConnectionTwoFragment;
import com.alsadex.services.EncounterLoaded;
import com.alsadex.services.EventIdHolder;
import com.alsadex.services.LoginErrorEvent;
import com.alsadex.services.V3LoginService;
import com.alsadex.utils.PopupFactory;

import java.lang.reflect.Field;

public class NetworkingConnectionGlobalFragment extends GEBasicFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, ProfileCallback {

    private DisabledViewPager viewPager;
    private Button skipButton;
    private Button prevButton;
    private LinePageIndicator pageIndicator;

    private NetworkingConnectionPagerAdapter pagerAdapter;

    /**
     * Mirrors the pager's selected page, 0 or 1; it is set in loadAdverts and then kept in step by
     * onPageSelected.
     */
    private int currentPage;
    private Scroller scroller;
    /**
     * Profile from the latest lookup or encounter; resetProfile and cancelRegistration clear it,
     * and fillProfileFromEncounter merges into it.
     */
    private UserProfile profile;

    private boolean editMode;
    /**
     * Stays null when the screen starts on page 0, so the adapter then builds the form page
     * without a profile.
     */
    private UserProfile savedProfile;

    @Override
    public DesignTheme createViewModel() {
        return getNetworkingTheme();
    }

    @Override
    public ModuleBase createDataModel() {
        return getSocialCardManager();
    }

    /**
     * The flag travels in the fragment arguments under "key_edit" and is read back in onAttach, so
     * it survives the fragment being recreated.
     */
    public static NetworkingConnectionGlobalFragment newInstance(boolean editMode) {
        NetworkingConnectionGlobalFragment fragment = new NetworkingConnectionGlobalFragment();

        Bundle args = new Bundle();
        args.putBoolean("key_edit", editMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Defaults to false when the key is absent; this assumes the fragment was built through
        // newInstance so that getArguments is non-null.
        editMode = getArguments().getBoolean("key_edit", false);
    }

    @Override
    protected void findAdvertViews(View view) {
        super.findAdvertViews(view);

        viewPager = (DisabledViewPager) view.findViewById(R.id.viewpager_networking);
        skipButton = (Button) view.findViewById(R.id.button_skip);
        prevButton = (Button) view.findViewById(R.id.button_prev);
        pageIndicator = (LinePageIndicator) view.findViewById(R.id.indicator);
    }

    @Override
    protected void loadAdverts() {
        skipButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        pageIndicator.setOnPageChangeListener(this);

        // replaces the pager's private scroller through reflection
        try {
            // If the field lookup or assignment fails, the exception is ignored and the pager
            // keeps its own scroller with default timing.
            Field mScroller = ViewPager.class.getDeclaredField("m");
            mScroller.setAccessible(true);
            scroller = new ViewPagerScroller(getActivity(), new EaseOutQuintInterpolator());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // Editing, or already owning a card, skips the intro page. For example, editMode false
        // with hasMyCard true gives currentPage 1.
        if (editMode || SocialCardManager.getInstance().hasMyCard()) {
            currentPage = 1;
        } else {
            currentPage = 0;
        }

        if (currentPage > 0) {
           savedProfile =  SocialCardManager.getInstance().getSocialPerson();
        }

        // Sets the button states for the chosen start page right away; later page changes reach
        // updateButtons through onPageSelected.
        updateButtons();

        pagerAdapter = new NetworkingConnectionPagerAdapter(getChildFragmentManager(), getActivity(), viewPager, savedProfile);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(viewPager);

        viewPager.setCurrentItem(currentPage);

        if(savedProfile != null) {
            // This only reaches the form if the adapter has already created page 1; otherwise
            // getTwoFragment returns null and fillForm does nothing. The adapter was also given
            // savedProfile for building that page.
            fillForm(savedProfile.getFirstName(), savedProfile.getLastName(), savedProfile.getPhone(),
                    savedProfile.getEmail(), savedProfile.getSite(), savedProfile.getBadge(),
                    savedProfile.getAddress(), savedProfile.isVisible(), savedProfile.getCompany(), savedProfile.getJobFunction());
        }

        super.loadAdverts();

    }

    @Override
    protected boolean shouldLoadOnCreate() {
        return false;
    }

    public NetworkingTheme getNetworkingTheme() {
        return NetworkingTheme.getNetworkingTheme();
    }

    public SocialCardManager getSocialCardManager() {
        return SocialCardManager.getInstance();
    }

    /**
     * Worked cases: page 0 without a card connection shows "skip" disabled, and page 1 shows
     * "submit" enabled. The previous button is disabled on every page in edit mode and on page 0
     * otherwise.
     */
    private void updateButtons() {
        if (currentPage == 0) {
            skipButton.setText(R.string.skip);
        } else {
            skipButton.setText(R.string.submit);
        }

        if (currentPage==0 && !SocialCardManager.getInstance().hasCardConnection() ) {
            skipButton.setEnabled(false);
        } else {
            skipButton.setEnabled(true);
        }

        if (editMode) {
            prevButton.setEnabled(false);
        } else if (currentPage == 0) {
            prevButton.setEnabled(false);
        } else {
            prevButton.setEnabled(true);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_networking_connection;
    }

    @Override
    public void onClick(View view) {
        // On page 0 the same button acts as skip and advances; on page 1 it submits.
        if (view == skipButton) {
            if (currentPage == 0) {
                viewPager.setCurrentItem(currentPage + 1);
            } else {
                submitForm();
            }
        } else if (view == prevButton) {
            // Hides the soft keyboard for this fragment's window before returning to page 0.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Validation and saving are left to the form page's own submitForm. The screen leaves only
     * when that returns true, and nothing happens if page 1 does not exist yet.
     */
    public void submitForm() {
        NetworkingConnectionTwoFragment networkingConnectionTwoFragment = (NetworkingConnectionTwoFragment) pagerAdapter.getTwoFragment();
        if (networkingConnectionTwoFragment != null && networkingConnectionTwoFragment.submitForm()) {
            openNetworkingModule();
        }
    }

    public void showSecondPage() {
        // Guarded so that a pager already on page 1 is not moved again.
        if (currentPage==0)
        viewPager.setCurrentItem(1);
    }

    @Override
    protected boolean shouldShowBackground() {
        return false;
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The indicator forwards page changes here, so currentPage follows both swipes and
        // setCurrentItem calls.
        currentPage = arg0;
        updateButtons();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * The visible flag is not a form field; it drives the mail checkbox through setMailChecked.
     */
    public void fillForm(String firstName, String lastName, String phone, String email, String url, String badge, String address, boolean visible, String company, String jobFunction) {
        if (pagerAdapter != null) {
            NetworkingConnectionTwoFragment networkingConnectionTwoFragment = (NetworkingConnectionTwoFragment) pagerAdapter.getTwoFragment();
            if (networkingConnectionTwoFragment != null) {
                networkingConnectionTwoFragment.fillFields(firstName, lastName, phone, email, url, badge, address, company, jobFunction);
                networkingConnectionTwoFragment.setMailChecked(visible);
            }
        }
    }

    @Override
    public void onProfile(UserProfile profile) {

        this.profile = profile;
        // The checkbox state comes from SocialCardManager's stored setting, not from
        // profile.isVisible.
        fillForm(profile.getFirstName(), profile.getLastName(), profile.getPhone(), profile.getEmail(), profile.getSite(), profile.getBadge(), profile.getAddress(), SocialCardManager.getInstance().isNetworkMailBtnChecked(), profile.getCompany(), profile.getJobFunction());

        showSecondPage();
    }

    @Override
    public void onFailure() {
    }

    public void resetProfile() {
        this.profile = null;
        showSecondPage();
    }

    public void cancelRegistration() {
        // Drops both the in-memory profile and the stored social person before returning to the
        // networking module.
        this.profile = null;
        clearSession();
        openNetworkingModule();
    }

    public void showXingDialog() {
        openBadgeDialog(null, "xing");
    }

    public void showBadgeDialog() {
        openBadgeDialog(null, "badge");
    }

    public void showBadgeVDialog() {
        openBadgeDialog(null, "badgev");
    }

    /**
     * Every caller shown passes a null errorMessage; badgeType is handed unchanged to the login
     * service.
     */
    private void openBadgeDialog(String errorMessage, final String badgeType) {
        final BadgeDialog badgeDialog = BadgeDialog.newInstance(getString(R.string.badge), errorMessage);

        badgeDialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog dialog) {
                dialog.dismiss();
            }
        });

        badgeDialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog dialog) {
                // When the input is empty, the dialog stays open and no login starts.
                if (badgeDialog.getInputText() != null && badgeDialog.getInputText().length() > 0) {
                    dialog.dismiss();
                    // The event id sent with the request is the one the onEventMainThread handlers
                    // compare against, so only replies to this screen's request act here.
                    V3LoginService.startLogin(getRootFragment().getActivity(),getEventId(), badgeDialog.getInputText().toString(), badgeType);
                }
            }
        });

        // This tag is how dismissBadgeDialog finds the dialog again.
        badgeDialog.show(getChildFragmentManager(), "dialog_badge");
    }

    private void clearSession() {
        SocialCardManager.getInstance().clearSocialPerson();
    }

    public void openNetworkingModule() {
        NetworkingFragment fragment = new NetworkingFragment();
        ((GEMainActivity) getActivity()).changeModule(fragment, "net", true);
    }

    /**
     * Only non-empty encounter fields overwrite the profile; for example, an encounter with an
     * empty phone keeps the existing phone. Visibility is always overwritten.
     */
    public void fillProfileFromEncounter(Encounter encounter, boolean isVisible) {

        if (profile == null) profile = new UserProfile();

        if (!TextUtils.isEmpty(encounter.getAddress())) profile.setAddress(encounter.getAddress());
        if (!TextUtils.isEmpty(encounter.getFirstname())) profile.setFirstName(encounter.getFirstname());
        if (!TextUtils.isEmpty(encounter.getLastname())) profile.setLastName(encounter.getLastname());
        if (!TextUtils.isEmpty(encounter.getBadge())) profile.setBadge(encounter.getBadge());
        if (!TextUtils.isEmpty(encounter.getSite())) profile.setSite(encounter.getSite());
        if (!TextUtils.isEmpty(encounter.getPhone())) profile.setPhone(encounter.getPhone());
        if (!TextUtils.isEmpty(encounter.getMail())) profile.setEmail(encounter.getMail());
        profile.setVisible(isVisible);

        // Saves the merged profile and marks the card as not yet sent.
        SocialCardManager.getInstance().saveSocialPerson(profile);
        SocialCardManager.getInstance().setCardSent(false);

    }

    public void dismissBadgeDialog() {
        // Looks the dialog up by tag rather than by a held reference, so it is found even if the
        // fragment manager recreated it; a missing dialog is simply skipped.
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_badge");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void dismissLoadingDialog() {
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("dialog_loading");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Shown under "dialog_loading", the tag dismissLoadingDialog looks for.
        LoadingDialog.newInstance(null, getString(R.string.loading)).show(getChildFragmentManager(), "dialog_loading");
    }


    public void onEventMainThread(LoginErrorEvent event) {
        // Events carrying another event id are ignored.
        if (getEventId() == event.getEventId()) {
            dismissBadgeDialog();
            dismissLoadingDialog();
            // The error ends the request, so both dialogs close before the alert is shown.
            PopupFactory.showPopup(createSnackbar(event.getMessage(), com.devspark.appmsg.AppMsg.STYLE_ALERT));
        }
    }

    public void onEventMainThread(EncounterLoaded event) {
        if (getEventId() == event.getEventId()) {
            dismissLoadingDialog();
            dismissBadgeDialog();
            // The encounter is wrapped as a profile and sent through onProfile, which fills the
            // form and moves to page 1.
            onProfile(new EncounterProfile(event.getEncounter()));
        }
    }

    public void onEventMainThread(EventIdHolder event) {
        // This event marks a started request, so the badge dialog gives way to the loading dialog
        // until an error or encounter event arrives.
        if (getEventId() == event.getEventId()) {
            dismissBadgeDialog();
            showLoadingDialog();
        }
    }
}
