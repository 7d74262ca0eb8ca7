/*
 * Builds the profile home screen: a header with avatar, blurred backdrop, name and description, a
 * menu grid and, when the attendee directory is enabled, a status grid. onCreateView uses the
 * stored account to choose between signed-in and signed-out layouts, taking texts from the first
 * not-logged record, and shows a locked-content warning when the "locked_content" argument is set.
 * loadProfile fetches the profile off the main thread, streams the JSON into LnsModuleMapper, then
 * calls refreshHeader on the main thread and emits a DatabaseUpdateEvent. refreshHeader rebuilds
 * the header from ProfileModule's cached profile entity. The avatar and edit icon open either the
 * photo editor or a delete request, whose loading dialog stays until ProfilePictureUpdatedEvent
 * dismisses it and triggers a reload.
 */
package com.alsadex.modules.profile;

import android.accounts.Account;
import android.app.Activity;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.squareup.picasso.Picasso;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.auth.SessionHolder;
import com.alsadex.common.events.profile.ProfilePictureUpdatedEvent;
import com.alsadex.common.events.profile.ProfileRefreshEvent;
import com.alsadex.common.events.profile.ProfileUpdatedEvent;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.common.timing.LifecyclePhase;
import com.alsadex.common.timing.StateEvent;
import com.alsadex.common.values.DatabaseUpdateEvent;
import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.InvalidGrantException;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.mappers.modules.LnsModuleMapper;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.adapter.ProfileMenuAdapter;
import com.alsadex.modules.profile.adapter.ProfileStatusAdapter;
import com.alsadex.modules.profile.ui.CircleTransformation;
import com.alsadex.modules.profile.ui.ProfileConnectionFragment;
import com.alsadex.modules.profile.ui.ProfilePhotoHomeFragment;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class ProfileFragment extends GEBasicFragment {

    /**
     * Bound in onCreateView and colored in updateColors; refreshHeader overwrites title and
     * description only for a signed-in user.
     */
    protected TextView lockedText;
    protected TextView titleText;
    protected TextView descriptionText;

    /**
     * Read from the "locked_content" argument; stays false when the key is absent or reading the
     * arguments throws.
     */
    public boolean lockedContent;
    private RelativeLayout lockedContentIcon;
    private View headerView;
    private ImageView avatarPicture;
    ArrowImageView blurredBackground;
    private ImageView avatarEditRemove;
    private GridView profileMenuGrid;
    private GridView statusMenuGrid;
    /**
     * First stored AuthNotLogged row, or null when the table is empty; supplies the sign-in button
     * text, title, description and locked message.
     */
    private AuthNotLogged authNotLogged;
    private Button signInButton;
    /**
     * Null means signed out; this decides the header colors, whether a profile load starts and
     * whether refreshHeader shows the user's name and picture.
     */
    private Account account;
    /**
     * Non-null only between showLoading and the next ProfilePictureUpdatedEvent, which is how that
     * handler knows a request from this screen is pending.
     */
    private LoadingDialog loadingDialog;
    /**
     * Copy of ProfileModule's entity taken by the last refreshHeader; openPhotoEditor does nothing
     * while it is null.
     */
    LnsEntity profileEntity;

    @Override
    protected DesignTheme createViewModel() {
        return getProfileTheme();
    }

    @Override
    public ModuleBase createDataModel() {
        return getProfileModule();
    }

    /**
     * Arguments are passed through unchanged, so a bundle without "locked_content" gives an
     * unlocked screen.
     */
    public static ProfileFragment newInstance(Bundle args) {
        ProfileFragment frag = new ProfileFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * Sets only the "locked_content" flag; every other argument is absent.
     */
    public static ProfileFragment newLockedInstance(boolean isLocked) {
        ProfileFragment frag = new ProfileFragment();
        Bundle args = new Bundle();
        args.putBoolean("locked_content", isLocked);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.profile_home_layout;
    }

    /**
     * Returns the shared singleton, but the rest of this class calls ProfileModule.getInstance()
     * directly, so overriding this method does not change their behaviour.
     */
    public ProfileModule getProfileModule() {
        return ProfileModule.getInstance();
    }

    protected AuthProfileTheme getProfileTheme() {
        return AuthProfileTheme.getAuthProfileTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Profile (no landscape)
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the same layout that getLayoutResource reports.
        View rootView = inflater.inflate(R.layout.profile_home_layout, container, false);

        List<AuthNotLogged> authNotLoggedList = Application.getInstance().getCurrentSession().getAuthNotLoggedDao().loadAll();
        // Only the first record is used; with an empty list authNotLogged stays null and the
        // signed-out texts are never set.
        if (!CollectionUtils.isEmpty(authNotLoggedList)) {
            authNotLogged = authNotLoggedList.get(0);
        }

        // If the account lookup throws, the user is treated as not logged in and the fields are
        // still bound, since later code such as onViewCreated touches headerView and the grids.
        try {
            account = ProfileAccountHelper.getProfileAccount(Application.getInstance().getApplicationContext(),
                    Application.getInstance().getCurrentEventId());
        } catch (Exception e) {
            account = null;
        }

        profileMenuGrid = (GridView) rootView.findViewById(R.id.gridview_profile_menu);
        statusMenuGrid = (GridView) rootView.findViewById(R.id.gridview_status_menu);
        headerView = rootView.findViewById(R.id.ll_profile_header);
        avatarPicture = (ImageView) rootView.findViewById(R.id.avatarPicture);
        avatarEditRemove = (ImageView) rootView.findViewById(R.id.avatarActionEditRemove);

        blurredBackground = (ArrowImageView) rootView.findViewById(R.id.avatarBlurredBackground);
        lockedContentIcon = (RelativeLayout) rootView.findViewById(R.id.locked_content_icon);

        lockedText = (TextView) rootView.findViewById(R.id.profile_locked);
        titleText = (TextView) rootView.findViewById(R.id.profile_title);
        descriptionText = (TextView) rootView.findViewById(R.id.profile_description);

        signInButton = (Button) rootView.findViewById(R.id.profile_button_signin);
        // Lets a description longer than the view's line limit scroll inside the TextView.
        descriptionText.setMovementMethod(new ScrollingMovementMethod());
        try {
            // getArguments() is null when the fragment was built without a factory; the empty
            // catch then leaves lockedContent false.
            lockedContent = getArguments().getBoolean("locked_content", false);
        } catch (Exception e) {
        }
        // With neither an account nor a not-logged record, neither branch runs and the sign-in
        // button keeps its layout visibility.
        if (account != null) { // logged in
            loadProfile();
            signInButton.setVisibility(View.GONE);
            if (ProfileModule.getInstance().isPhotoEditable()) {
                avatarEditRemove.setVisibility(View.VISIBLE);
            }
        } else if (authNotLogged != null) {  // not logged in
            signInButton.setVisibility(View.VISIBLE);
            signInButton.setText(authNotLogged.getButton());
            signInButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openConnections(view);
                }
            });
            titleText.setText(authNotLogged.getTitle());
            descriptionText.setText(authNotLogged.getDescription());
        }
        // The warning needs authNotLogged for its text. The title is always hidden, but the
        // description is hidden only when signed in, so a signed-out user still sees the sign-in
        // explanation under the warning.
        if (lockedContent && authNotLogged != null) {  // show warning locked content
            lockedText.setVisibility(View.VISIBLE);
            lockedText.setText(authNotLogged.getLocked());
            lockedContentIcon.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            if (account != null) {
                descriptionText.setVisibility(View.GONE);
            }
        }

        // Must run after every view above is bound, since it colors all of them.
        updateColors();

        return rootView;
    }

    /**
     * The header color differs by sign-in state; refreshHeader may later replace it with the
     * content color.
     */
    private void updateColors() {

        if (account == null) {
            headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
        } else {
            headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
        }

        lockedText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six hex digits, so a
        // resource color 0xFF3366CC becomes "#3366CC" for the circle transformation.
        ImageLoader.getPicasso(getActivity().getApplicationContext())
                .load(R.drawable.ic_action_edit_holo_dark)
                .transform(new CircleTransformation(2, false, String.format("#%06X", (0xFFFFFF & getResources()
                        .getColor(R.color.ge_profile_icon_button_content_reference)))))
                .centerCrop()
                .resize(DisplayUtils.dp(25), DisplayUtils.dp(25))
                .into(avatarEditRemove);

        descriptionText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

        titleText.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));

        signInButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
        signInButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_header_reference));

        profileMenuGrid.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));

        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyStatusBarColor();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyStatusBarColor() {
        Window window = getActivity().getWindow();
        // The translucent flag must be cleared and the system-bar-background flag added, or the
        // window ignores the status bar color set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getActivity().getResources().getColor(R.color.ge_profile_background_header_color_reference));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Draws whatever ProfileModule already holds; each finished load calls refreshHeader again
        // with the fetched data.
        refreshHeader();

        if (this.account != null) {
            loadProfile();
            // The status grid stays hidden unless signed in and the attendee directory exists.
            if (ProfileModule.getInstance().hasAttendeeDirectory()) {
                statusMenuGrid.setVisibility(View.VISIBLE);
                statusMenuGrid.setAdapter(new ProfileStatusAdapter(getActivity()));
            }
        }

        profileMenuGrid.setAdapter(new ProfileMenuAdapter(getActivity()));
        // The login and editable checks run at click time, so the avatar and the edit icon react
        // to the current state rather than to the state at view creation.
        avatarPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProfileModule.getInstance().isLoggedIn() && ProfileModule.getInstance().isPhotoEditable()) {
                    showPhotoOptions();
                }
            }
        });
        avatarEditRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProfileModule.getInstance().isLoggedIn() && ProfileModule.getInstance().isPhotoEditable()) {
                    showPhotoOptions();
                }
            }
        });

        // Posting defers the check until after layout, when getLineCount reflects the wrapped
        // text; the version check guards getMaxLines, which needs API 16.
        descriptionText.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (descriptionText.getLineCount() > descriptionText.getMaxLines()) {
                        descriptionText.setPaddingRelative(DisplayUtils.dp(5), 0, DisplayUtils.dp(5), 0);
                    }
                }
            }
        });
    }

    /**
     * A known profile with an empty icon URL goes straight to the editor, since there is no
     * picture to delete; otherwise, including a null entity, the take-or-delete dialog appears.
     */
    final void showPhotoOptions() {
        if (ProfileModule.getInstance().getProfileEntity() != null && TextUtils.isEmpty(ProfileModule.getInstance().getProfileEntity().getIcon())) {
            openPhotoEditor();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            builder.setNegativeButton(R.string.cancel, null);
            // The item order is a contract with handlePhotoAction: index 0 is take photo, index 1
            // is delete.
            List<CharSequence> display = new ArrayList<>();
            display.add(getResources().getString(R.string.pick_take_photo));
            display.add(getResources().getString(R.string.delete));
            builder.setItems(display.toArray(new CharSequence[display.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handlePhotoAction(which);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Receives the dialog index; Cancel uses the negative button, so it never reaches here, and
     * any other index is ignored.
     */
    private void handlePhotoAction(int which) {
        if (which == 0) { // take photo
            openPhotoEditor();
        } else if (which == 1) { // delete photo
            // The delete request passes two nulls and "true"; the loading dialog then stays until
            // ProfilePictureUpdatedEvent arrives.
            UpdateProfilePictureService.start(getActivity(), getEventId(), null, null, "true");
            showLoading();
        }
    }

    /**
     * Each call starts a new AsyncTask: the network call and parsing run in doInBackground, and
     * the header refresh runs in onPostExecute on the main thread.
     */
    private void loadProfile() {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                return loadProfileData(params);
            }

            @Override
            protected void onPostExecute(Boolean isLoadingSucceeded) {
                postResult(isLoadingSucceeded);
            }

            protected Boolean loadProfileData(Void... params) {
                boolean isLoadingSucceeded = false;

                try {
                    // Blocking network call, which is why it runs on the background thread.
                    Response response = SessionHolder.getSession().getProfile(getEventId());

                    // A null response or an empty body skips parsing, so the result stays false.
                    if (response != null && response.getBody().length() > 0) {
                        LnsModuleMapper mapper = new LnsModuleMapper(response.getBody().length(), Application.getInstance().getCurrentSession(), getEventId(), true);
                        try {
                            JsonParser jp = new ObjectMapper().getFactory().createParser(response.getBody().in());
                            // nextValue walks the stream token by token; the root START_OBJECT has
                            // no field name and is skipped by the empty-name check. With
                            // {"structure":{…},"user":{…},"meta":[…]}, structure and user go to
                            // the mapper, while meta is passed over with skipChildren so its inner
                            // tokens are never seen by this loop.
                            while (jp.nextValue() != JsonToken.END_OBJECT) {
                                String name = jp.getCurrentName();
                                if (TextUtils.isEmpty(name)) {
                                    continue;
                                }
                                if (name.equals("structure")) {
                                    mapper.parseStructure(jp, null);
                                } else if (name.equals("user")) {
                                    mapper.parseEntity(jp, null);
                                } else {
                                    jp.skipChildren();
                                }
                            }
                            // Success means the whole stream parsed without an exception.
                            isLoadingSucceeded = true;
                        } catch (Exception e) {
                            Timber.e("Error while parsing GetProfile response", e);
                        }
                    }
                } catch (ExpiredTokenException e) {
                    // An expired token resets and recreates the event's stored tables between the
                    // STARTED and ENDED state events; the result stays false.
                    Timber.d("Cant get profile have to delete profile information in database ");
                    EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
                    EventDataLoader.getInstance().resetEvent(Application.getInstance().getCurrentEventId());
                    EventDataLoader.getInstance().recreateTables(Application.getInstance().getCurrentEventId());
                    EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
                    Timber.d("Database is deleted !");
                } catch (InvalidGrantException e) {
                    // Same reset as for an expired token, and the host activity is also finished
                    // when the fragment is still attached.
                    Timber.d("Cant get profile have to delete profile information in database ");
                    EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.STARTED));
                    EventDataLoader.getInstance().resetEvent(Application.getInstance().getCurrentEventId());
                    EventDataLoader.getInstance().recreateTables(Application.getInstance().getCurrentEventId());
                    EventBus.a().c(new StateEvent(Application.getInstance().getCurrentEventId(), LifecyclePhase.ENDED));
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    Timber.d("Database is deleted !");
                } catch (Exception e) {
                    // Any other failure is only logged and reported as false.
                    Timber.e("Error while parsing GetProfile response (AuthServiceFactory)", e);
                }
                return isLoadingSucceeded;
            }

            protected void postResult(Boolean result) {
                super.onPostExecute(result);
                // A profile page replaced while it loaded has no screen left to refresh: the code
                // confirmation opens the profile twice when its sign-in stored the account before
                // ProfileConfirmedEvent ran (ProfileConfirmationFragment.onEvent).
                if (getActivity() == null) {
                    return;
                }
                // The signed-in profile is known now: its attendee directory channel connects.
                if (result && Application.getInstance().getAttendeeDirectory() == null) {
                    Application.getInstance().initAttendeeDirectory(getActivity());
                }
                // Runs whether or not loading succeeded, redrawing from whatever entity
                // ProfileModule now holds.
                refreshHeader();
                // Emitted after every attached load, success or not.
                EventBus.a().c(new DatabaseUpdateEvent(getEventId(), true, null, true));
            }
        }.execute();
    }

    final void refreshHeader() {
        // The avatar is an 80dp square.
        int avatarSize = DisplayUtils.dp(80);

        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        profileEntity = ProfileModule.getInstance().getProfileEntity();

        // A non-activated module shrinks the header to weight 0.2; the avatar branches below set
        // 0.4 whenever an entity exists and an activity is attached.
        if (!ProfileModule.getInstance().isActivated()) {
            headerParams.weight = 0.2f;
            headerView.setLayoutParams(headerParams);
        }

        if (profileEntity != null) {
            // Joins name and name2 with one space: "Ann" and "Lee" give "Ann Lee", a missing name2
            // gives "Ann", and a missing name gives " Lee" with a leading space.
            String fullname = TextUtils.isEmpty(profileEntity.getName()) ? "" : profileEntity.getName();
            fullname = fullname.concat(TextUtils.isEmpty(profileEntity.getName2()) ? "" : ' ' + profileEntity.getName2());

            // Signed-out users keep the AuthNotLogged title and description set in onCreateView.
            if (this.account != null) {
                titleText.setText(fullname);
                descriptionText.setText(profileEntity.getDescription());
            }

            if (ProfileModule.getInstance().hasAttendeeDirectory()) {
                // A new adapter is set so the status grid reflects the refreshed entity.
                statusMenuGrid.setAdapter(new ProfileStatusAdapter(getActivity()));
            }

            // Setup avatar
            if (getActivity() != null && this.account != null && profileEntity != null && !TextUtils.isEmpty(profileEntity.getIcon())) {
                // Set avatar's background
                headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));

                // The blur is loaded once now with the backdrop's current height, and again below
                // after the next layout, when the header has grown to weight 0.4 and the backdrop
                // has its final height.
                blurredBackground.setVisibility(View.VISIBLE);
                ImageLoader.load(getActivity().getApplicationContext(), profileEntity.getIcon())
                        .transform(new BlurTransformation())
                        .resize(decorView.getWidth(), blurredBackground.getHeight())
                        .priority(Picasso.Priority.HIGH)
                        .centerCrop()
                        .into(blurredBackground);

                // The crisp avatar is center-cropped to the 80dp square and drawn in a circle.
                ImageLoader.load(getActivity().getApplicationContext(), profileEntity.getIcon())
                        .transform(new CircleTransformation(0))
                        .centerCrop()
                        .resize(avatarSize, avatarSize)
                        .into(avatarPicture);

                headerParams.weight = 0.4f;
                headerView.setLayoutParams(headerParams);

                // The listener removes itself on its first call, so each refreshHeader reloads the
                // blur only once.
                final ViewTreeObserver viewTreeObserver = headerView.getViewTreeObserver();
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            // Before API 16 the removal method had the older
                            // removeGlobalOnLayoutListener name.
                            viewTreeObserver.removeGlobalOnLayoutListener(this);
                        } else {
                            viewTreeObserver.removeOnGlobalLayoutListener(this);
                        }

                        blurredBackground.setVisibility(View.VISIBLE);
                        ImageLoader.load(getActivity().getApplicationContext(), profileEntity.getIcon())
                                .transform(new BlurTransformation())
                                .resize(decorView.getWidth(), blurredBackground.getHeight())
                                .centerCrop()
                                .into(blurredBackground);
                    }
                });
            } else {
                // Covers a signed-out user or a profile without an icon URL; an attached activity
                // is still needed for resources and the image loader.
                if (getActivity() != null) {
                    // Default avatar
                    ImageLoader.getPicasso(getActivity().getApplicationContext())
                            .load(R.drawable.ic_avatar_guest_holo_dark)
                            .transform(new CircleTransformation(0))
                            .centerCrop()
                            .resize(avatarSize, avatarSize)
                            .into(avatarPicture);

                    // Prepare a 1x1 square bitmap
                    Bitmap background = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

                    // Set avatar's background
                    background.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
                    // The one-pixel bitmap supplies just the header color as a plain backdrop
                    // where the blurred photo would be.
                    blurredBackground.setImageBitmap(background);
                    blurredBackground.setVisibility(View.VISIBLE);

                    // The layout matches the photo branch: weight 0.4 with the content color
                    // behind the header.
                    headerParams.weight = 0.4f;
                    headerView.setLayoutParams(headerParams);
                    headerView.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));
                }
            }
        }
    }

    @Override
    protected void findAdvertViews(View view) {
        super.findAdvertViews(view);
    }

    private void openPhotoEditor() {
        // Relies on refreshHeader having cached the entity; the host activity must be a
        // GEMainActivity, which the cast requires.
        if (profileEntity != null) {
            ProfilePhotoHomeFragment profilePhotoHomeFragment = new ProfilePhotoHomeFragment();
            ((GEMainActivity) getActivity()).addFragment(profilePhotoHomeFragment, "profile_profilePictureEdit");
        }
    }

    /**
     * The keyboard is hidden before the connection fragment is pushed.
     */
    private void openConnections(View view) {
        hideKeyboard();
        // Pushed under the "profile_connection" tag; the host must be a GEMainActivity.
        ProfileConnectionFragment profileConnectionFragment = ProfileConnectionFragment.newInstance(false);
        ((GEMainActivity) this.getActivity()).addFragment(profileConnectionFragment, "profile_connection");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the transparent action bar returns when coming back from
        // pushed fragments.
        updateActionBar();
    }

    @Override
    protected boolean shouldShowBackground() {
        return false;
    }

    @Override
    protected void updateActionBar() {
        // ColorDrawable(0) is fully transparent; the host must be an ActionBarActivity for the
        // cast to succeed.
        super.updateActionBar();
        ((ActionBarActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * A profile change reloads from the server rather than reusing local data.
     */
    public void onEvent(ProfileUpdatedEvent event) {
        loadProfile();
    }

    /**
     * Same reload path as ProfileUpdatedEvent.
     */
    public void onEvent(ProfileRefreshEvent event) {
        loadProfile();
    }

    private void showLoading() {
        // Kept in a field so onEventMainThread can dismiss it when the picture service reports
        // back.
        loadingDialog = LoadingDialog.newInstance(null, getString(R.string.loading));
        loadingDialog.show(getFragmentManager(), "profile_loading");
    }

    public void onEventMainThread(ProfilePictureUpdatedEvent event) {
        // Only a pending dialog from this screen triggers the reload; dismissAllowingStateLoss
        // avoids an exception when the fragment's state has already been saved.
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
            loadProfile();
        }
    }
}
