/*
 * Collects credentials in a dialog, sends them with an AES-encrypted password to SignInUpService,
 * and waits on EventBus for the answer. An AuthResult re-enables the form and shows its message as
 * an alert. An EventSelection sets RESULT_OK on the host activity and finishes it. State that must
 * survive lives in the fragment arguments. Switching between sign-in and sign-up dismisses this
 * dialog and shows a new one built from the current field values.
 */
package com.alsadex.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.services.AuthResult;
import com.alsadex.services.EventSelection;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.PopupFactory;
import com.alsadex.utils.ViewUtils;
import com.devspark.appmsg.AppMsg;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import com.alsadex.logging.Logger;

/**
 * Implements TextWatcher so that every edit of a bound field re-evaluates whether the submit
 * button is enabled.
 */
public class GEAuthentDialog extends DialogFragment implements TextWatcher {

    /**
     * Static, so the value is shared by every instance and outlives any single dialog. Empty until
     * a module is opened, as for a sign-in at the splash's login gate.
     */
    private static String savedLogin = "";

    // The toggle mode listener
    private View.OnClickListener toggleModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleMode();
        }
    };

    // Hint stored strings
    private String loginHint;
    private String passwordHint;

    // Whether we're displaying the Sign In or Sign Up view
    private boolean signInMode;

    // The root view
    private View rootView;

    // The view sections
    private EditText emailField;
    private EditText passwordField;
    private EditText firstNameField;
    private EditText lastNameField;
    private TextView signUpButton;
    private TextView alreadyHaveAccountLink;
    private TextView titleView;
    private SmoothProgressBar progressBar;
    private ViewGroup messageContainer;
    private ViewGroup formContainer;
    private ViewGroup accountsContainer;
    private View accountsTitle;
    /**
     * Android recreates fragments through this empty constructor, so all setup data must go
     * through the newInstance arguments.
     */
    public GEAuthentDialog() {
    }

    /**
     * Packs the mode, event id, hints and prefilled field values into the arguments. accountName
     * and accountPassword only become field hints, while the default_ values become field text.
     */
    public static GEAuthentDialog newInstance(final boolean isSignInMode, final long eventId,
            String accountName, String accountPassword, final String default_email,
            final String default_password, final String default_firstname,
            final String default_lastname) {
        GEAuthentDialog f = new GEAuthentDialog();

        Bundle args = new Bundle();
        args.putBoolean("extra_state_sign_in", isSignInMode);
        args.putString("extra_firstname", default_firstname);
        args.putString("extra_lastname", default_lastname);
        args.putString("extra_password", default_password);
        args.putString("extra_email", default_email);

        args.putLong("key_event_id", eventId);
        args.putString("extra_hint_login", accountName);
        args.putString("extra_hint_password", accountPassword);

        f.setArguments(args);

        return f;
    }

    /**
     * Opens with no prefilled text; setText(null) leaves the fields empty.
     */
    public static GEAuthentDialog newInstance(final boolean isSignInMode, final long eventId,
            String accountName, String accountPassword) {
        return newInstance(isSignInMode, eventId, accountName, accountPassword, null, null, null,
                null);
    }

    /**
     * Registering here and unregistering in onPause means the onEventMainThread handlers run only
     * while the dialog is in the foreground.
     */
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Read on every build, so a recreated dialog keeps its mode.
        signInMode = getArguments().getBoolean("extra_state_sign_in");
        rootView = inflateView();

        Dialog mDialog = new AlertDialog.Builder(getActivity())
                .setView(rootView)
                .create();

        // Back finishes the host activity with RESULT_CANCELED instead of only closing the dialog,
        // and returning true skips the dialog's own cancel handling. Other keys return false and
        // pass through.
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    getActivity().setResult(Activity.RESULT_CANCELED);

                    StatsTracker.getInstance().trackAccountCreation(getEventId(), true);
                    getActivity().finish();

                    return true;
                }
                return false;
            }
        });

        // Outside touches are ignored, so the dialog closes only through back, a toggle, or an
        // EventSelection.
        mDialog.setCanceledOnTouchOutside(false);

        return mDialog;
    }

    /**
     * Inflate the View that is in control of the Dialog UI
     *
     * @return the inflated view
     */
    private View inflateView() {
        View view;
        // signInMode false inflates the sign-in layout and true inflates the sign-up layout;
        // setupListeners wires the submit button the same way.
        if (!signInMode) {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_in, null);
        } else {
            view = getActivity().getLayoutInflater().inflate(R.layout.dialog_authent_sign_up, null);
        }
        // Views must be bound before setupListeners uses them.
        bindViews(view);
        setupListeners();

        return view;
    }

    /**
     * Regroup all View binding in one method
     *
     * @param v The root view
     */
    private void bindViews(final View v) {
        // findViewById returns null for ids a layout lacks. The name fields and account views may
        // be absent, which is why later code checks them for null.
        emailField = (EditText) v.findViewById(R.id.edittext_email);
        passwordField = (EditText) v.findViewById(R.id.edittext_password);
        firstNameField = (EditText) v.findViewById(R.id.edittext_firstname);
        lastNameField = (EditText) v.findViewById(R.id.edittext_lastname);
        signUpButton = (TextView) v.findViewById(R.id.textview_sign_up);
        alreadyHaveAccountLink = (TextView) v.findViewById(R.id.textview_already_have_account);
        progressBar = (SmoothProgressBar) v.findViewById(R.id.smoothprogressbar);
        titleView = (TextView) v.findViewById(R.id.textview_title);

        messageContainer = (ViewGroup) v.findViewById(R.id.appmsg_container);
        formContainer = (ViewGroup) v.findViewById(R.id.form_container);
        accountsContainer = (ViewGroup) v.findViewById(R.id.accounts_container);
        accountsTitle = v.findViewById(R.id.textview_title_accounts);
    }

    /**
     * Attach listeners. Note that this is called for each change of look.
     */
    private void setupListeners() {
        alreadyHaveAccountLink.setOnClickListener(toggleModeListener);

        // Save changes to the 2 top fields
        emailField.addTextChangedListener(this);
        passwordField.addTextChangedListener(this);
        // The text watchers are attached first, so setting the prefilled text already recalculates
        // the button state.
        emailField.setText(getArguments().getString("extra_email"));
        passwordField.setText(getArguments().getString("extra_password"));

        // A hint from the arguments wins; a missing, null or empty hint falls back to the
        // localized email or password label.
        loginHint = getHint("extra_hint_login", getString(R.string.email));
        passwordHint = getHint("extra_hint_password", getString(R.string.password));
        emailField.setHint(loginHint);
        passwordField.setHint(passwordHint);

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView textView, final int i,
                                          final KeyEvent keyEvent) {

                // The editor action id is matched against the two resource ids, so either submit
                // can fire from the keyboard in any mode. Other actions return false and get
                // default handling.
                switch (i) {
                    case R.id.ime_action_sign_in:
                        signIn(null);
                        return true;

                    case R.id.ime_action_sign_up:
                        signUp();
                        return true;
                }
                return false;
            }
        });
        // The click listeners are field initializers that run at construction, so they are already
        // set when this method runs.
        if (!signInMode) {
            signUpButton.setOnClickListener(signInClickListener);
        } else {
            signUpButton.setOnClickListener(signUpClickListener);
        }

        if (lastNameField != null) {
            lastNameField.addTextChangedListener(this);
            lastNameField.setText(getArguments().getString("extra_lastname"));
        }

        if (firstNameField != null) {
            firstNameField.addTextChangedListener(this);
            firstNameField.setText(getArguments().getString("extra_firstname"));
        }

        progressBar.setSmoothProgressDrawableColor(DesignTheme.getInstance().getCachedTitleColor());
        // INVISIBLE rather than GONE keeps the bar's space, so showing it during loading does not
        // shift the layout.
        progressBar.setVisibility(View.INVISIBLE);

        hideAccountsSection();
        updateSubmitState();
    }

    public static String getSavedLogin() {
        return savedLogin;
    }

    public static void setSavedLogin(String savedLogin) {
        GEAuthentDialog.savedLogin = savedLogin;
    }

    /**
     * Convenience method to get a hint that might be stored in the arguments of the fragment.
     *
     * @param key         The key that should be used to retrieve the hint string.
     * @param fallbackKey The default string if the key is not found.
     * @return Hint string
     */
    private String getHint(final String key, final String fallbackKey) {
        // Bundle.getString with a default returns that default only for a missing or null value,
        // so the TextUtils check is what turns an empty hint into the fallback. Example: a hint of
        // "" yields fallbackKey.
        String hint = null;
        if (getArguments() != null) {
            hint = getArguments().getString(key, fallbackKey);
        }

        return !TextUtils.isEmpty(hint) ? hint : fallbackKey;
    }

    /**
     * Keeps the saved-accounts list and its title hidden. A layout that has the container must
     * also have the title view.
     */
    private void hideAccountsSection() {
        if (accountsContainer != null) {
            AccountManager.get(getActivity()).
                    getAccountsByType("com.alsadex.jfhod.auth");

            accountsContainer.setVisibility(View.GONE);
            accountsTitle.setVisibility(View.GONE);
        }

    }


    /**
     * Email and password must both be non-empty. When signInMode is true, which uses the sign-up
     * layout, both names are required as well, so that layout must contain both name fields.
     * Example: with email and password filled but the first name empty, the button is disabled
     * only when signInMode is true.
     */
    private void updateSubmitState() {
        boolean enabled = !TextUtils.isEmpty(emailField.getText()) && !TextUtils
                .isEmpty(passwordField.getText());
        if (signInMode) {
            enabled = enabled && !TextUtils.isEmpty(firstNameField.getText()) &&
                    !TextUtils.isEmpty(lastNameField.getText());
        }

        signUpButton.setEnabled(enabled);
    }

    private View.OnClickListener signInClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            signIn(null);
        }
    };

    private View.OnClickListener signUpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            signUp();
        }
    };

    /**
     * Switch input fields to disabled and show progress bar
     */
    private void startLoading() {
        // Disables every EditText under rootView and the account entries, so the inputs of the
        // running request cannot change.
        signUpButton.setEnabled(false);
        alreadyHaveAccountLink.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        if (accountsContainer != null) {
            ViewUtils.setEnabledRecursive(TextView.class, accountsContainer, false);
        }
        ViewUtils.setEnabledRecursive(EditText.class, rootView, false);
    }

    /**
     * Switch back input fields to enabled and hide progress bar
     */
    private void stopLoading() {
        // Recomputes the button state instead of forcing it on, so a form with empty fields stays
        // unsubmittable.
        updateSubmitState();
        alreadyHaveAccountLink.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
        if (accountsContainer != null) {
            ViewUtils.setEnabledRecursive(TextView.class, accountsContainer, true);
        }
        ViewUtils.setEnabledRecursive(EditText.class, rootView, true);
    }

    /**
     * With an account, the password stored for it in AccountManager is sent unchanged. Otherwise
     * the typed email and the AES form of the typed password are sent. Loading stays on until an
     * AuthResult or EventSelection arrives.
     */
    private void signIn(final android.accounts.Account account) {
        Logger.debug("Clicked on sign in");

        startLoading();

        String login;
        String password;
        if (account != null) {
            login = account.name;
            password = AccountManager.get(getActivity()).getPassword(account);
        } else {
            login = emailField.getText().toString();
            password = encryptPassword();
        }

        SignInUpService.startSignIn(getActivity(), getEventId(), login, password);
    }

    /**
     * Reads both name fields, so it expects a layout that has them.
     */
    final void signUp() {
        Logger.debug("Clicked on sign up");
        startLoading();

        final String email = emailField.getText().toString();
        final String password = encryptPassword();
        SignInUpService
                .startSignUp(getActivity(), getEventId(), email, password,
                        firstNameField.getText().toString(), lastNameField.getText().toString());
    }

    /**
     * When leaving the sign-in layout, the names come from the arguments, so text typed earlier in
     * sign-up comes back. Example: sign up with Ann and Lee, then toggle to sign-in; the new
     * arguments still hold Ann and Lee, and toggling back restores them.
     */
    final void toggleMode() {
        // Save current fields; the name fields only exist in the sign up layout
        String currentEmail = emailField != null ? String.valueOf(emailField.getText()) : "";
        String currentPassword =
                passwordField != null ? String.valueOf(passwordField.getText()) : "";
        String currentLastName = !signInMode ? getArguments().getString("extra_lastname") : (
                lastNameField != null ? String.valueOf(lastNameField.getText()) : "");
        String currentFirstName = !signInMode ? getArguments().getString("extra_firstname") : (
                firstNameField != null ? String.valueOf(firstNameField.getText()) : "");

        GEAuthentDialog dlg = newInstance(!signInMode, getEventId(), loginHint, passwordHint,
                currentEmail, currentPassword, currentFirstName,
                currentLastName);
        // The new dialog reuses the dialog_authent tag that GEAuthentActivity checks.
        dismiss();
        dlg.show(getFragmentManager(), "dialog_authent");
    }

    /**
     * Returns an empty string when encryption throws, so the request is still sent and the error
     * is only logged.
     */
    private String encryptPassword() {
        String password = "";
        try {
            password = CryptoUtils.encryptAes(passwordField.getText().toString());

        } catch (Exception e) {
            Logger.error(e, "Cannot encrypt password in AES");
        }

        return password;
    }

    /**
     * A missing key yields 0, the value GEAuthentActivity rejects.
     */
    final long getEventId() {
        return getArguments().getLong("key_event_id");
    }

    /**
     * Only afterTextChanged is needed, so the other two TextWatcher callbacks stay empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    /**
     * Any AuthResult ends loading and shows result.message as an alert inside messageContainer,
     * leaving the dialog open for another try.
     */
    public void onEventMainThread(final AuthResult result) {
        stopLoading();
        AppMsg message =
                AppMsg.makeText(getActivity(), result.message, AppMsg.STYLE_ALERT);
        message.setParent(messageContainer);
        PopupFactory.showPopup(message);
    }

    /**
     * Success ends the flow: the host gets RESULT_OK with booleanResult set to true and finishes,
     * which also closes this dialog.
     */
    public void onEventMainThread(final EventSelection result) {
        StatsTracker.getInstance().trackAccountCreation(getEventId(), true);
        Intent i = new Intent();
        i.putExtra("booleanResult", true);
        getActivity().setResult(Activity.RESULT_OK, i);
        getActivity().finish();
    }
}
