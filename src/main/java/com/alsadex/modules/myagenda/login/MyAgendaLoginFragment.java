/*
 * Builds a login form from the provider's form descriptions and submits it through LoginTask.
 * loadAdverts creates one EditText per form entry in fieldsContainer, tags it with the field id
 * and registers its rules with validator. afterTextChanged enables OK only while every field is
 * non-empty. submit, reached from OK or the Done key on the last field, proceeds only when
 * validator.a() returns true, then collects each field's tag and text in child order. Cancel
 * removes this fragment.
 */
package com.alsadex.modules.myagenda.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.home.button.AgendaTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.c.a.a.a.a.a.a.b.b_2;
import com.alsadex.libs.c.a.a.a.a.a.a.c_2;
import com.alsadex.libs.c.a.a.a.a.a.a.d_2;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;

import java.util.List;

public class MyAgendaLoginFragment extends GEBasicFragment implements TextWatcher, View.OnClickListener {

    private Button okButton;
    private Button cancelButton;
    private TextView descriptionView;
    private ViewGroup fieldsContainer;
    /**
     * Holds one d_2 per field; it is filled in loadAdverts and queried in submit.
     */
    private c_2 validator;

    @Override
    public DesignTheme createViewModel() {
        return fadeInView();
    }

    @Override
    public ModuleBase createDataModel() {
        return pauseAdverts();
    }

    @Override
    protected void findAdvertViews(final View content) {
        View buttonBar = content.findViewById(R.id.okCancelBar_login);
        cancelButton = (Button) buttonBar.findViewById(R.id.widget_okcancelbar_cancel);
        okButton = (Button) buttonBar.findViewById(R.id.widget_okcancelbar_ok);
        descriptionView = (TextView) content.findViewById(R.id.textView_login_desc);
        fieldsContainer = (ViewGroup) content.findViewById(R.id.layout_login_fields);

        super.findAdvertViews(content);
    }

    @Override
    protected void loadAdverts() {
        // Starts disabled because every new field is empty; afterTextChanged enables it later.
        okButton.setEnabled(false);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        MyAgendaModuleProvider provider = MyAgendaModuleProvider.getInstance();
        // The help text fills the description view. When it is null or empty, the view is removed
        // from the layout.
        String help = provider.getHelp_deprecated();
        if (help != null && help.length() != 0) {
            descriptionView.setText(help);
        } else {
            descriptionView.setVisibility(View.GONE);
        }

        // Recreated on each load, so rules from an earlier pass are dropped.
        validator = new c_2();

        //Build a field for each form entry
        List<MyAgendaForm> forms = provider.getForms();
        if (forms != null && forms.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // A one-based position: i == 1 marks the first field and i == forms.size() the last.
            // With a single form, both apply to the same field.
            int i = 0;
            for (MyAgendaForm field : forms) {
                i++;
                final EditText editText = (EditText) inflater.inflate(R.layout.edittext_myagenda, null);
                editText.setHint(field.getName());
                editText.setSelectAllOnFocus(true);
                //Add validation rules
                d_2 rules = new d_2(editText);
                // "ANUM" and "NUM" set text or number input with a b_2 rule, and "EMAIL" sets the
                // email variation with an a_2 rule. Any other or null type falls back to a b_2
                // rule, and every case except "EMAIL" appends "*" to the hint.
                if (field.getType() != null) {
                    if (field.getType().equals("ANUM")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT);
                        rules.a(new b_2(getActivity()));
                        editText.setHint(editText.getHint() + "*");
                    } else if (field.getType().equals("NUM")) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        rules.a(new b_2(getActivity()));
                        editText.setHint(editText.getHint() + "*");
                    } else if (field.getType().equals("EMAIL")) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        rules.a(new com.alsadex.libs.c.a.a.a.a.a.a.b.a_2(getActivity()));
                    } else { //Fallback
                        rules.a(new b_2(getActivity()));
                        editText.setHint(editText.getHint() + "*");
                    }
                } else { //Fallback
                    rules.a(new b_2(getActivity()));
                    editText.setHint(editText.getHint() + "*");
                }

                // getSecure returns a Boolean, so null is checked before unboxing. Secure fields
                // keep their input class, gain the extra flags and mask typed characters.
                if (field.getSecure() != null && field.getSecure()) {
                    editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                            InputType.TYPE_TEXT_VARIATION_FILTER);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                //Focus on first edit text
                if (i == 1) {
                    // When the first field gains focus, the cursor moves to the end of its text
                    // and the soft keyboard is forced visible.
                    editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (hasFocus) {
                                ((EditText) v).setSelection(((EditText) v).getText().length());
                                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            }
                        }
                    });
                    // Request focus with a delay
                    Handler h = new Handler(Looper.getMainLooper());
                    // requestFocus is posted to the main looper 200 ms later rather than called
                    // now, so it runs after this loadAdverts pass has returned.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            editText.requestFocus();
                        }
                    }, 200);
                }

                //Set call submit on select only to the last field
                if (i == forms.size()) {
                    // Only the last field submits from the keyboard. Returning submit's value
                    // consumes the Done action only when the login actually started.
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                return submit();
                            }
                            return false;
                        }
                    });
                }

                //Text change watcher
                editText.addTextChangedListener(this);

                //The field id is sent as the parameter name on submit.
                editText.setTag(field.getFieldId());
                validator.a(rules);
                // Children are appended in form order, and the container holds only these
                // EditTexts. submit and afterTextChanged rely on both when they cast each child
                // and pair child i with params[i].
                fieldsContainer.addView(editText);
            }
        }

        super.loadAdverts();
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
    public int getLayoutResource() {
        return R.layout.module_myagenda_login;
    }

    public AgendaTheme fadeInView() {
        return AgendaTheme.getAgendaTheme();
    }

    public MyAgendaModuleProvider pauseAdverts() {
        return MyAgendaModuleProvider.getInstance();
    }

    protected boolean submit() {
        boolean submited = false;

        // Nothing happens and false is returned unless validator.a() is true.
        if (validator.a()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

            //Build params array
            String[][] params = new String[fieldsContainer.getChildCount()][2];
            for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
                params[i][0] = (String) fieldsContainer.getChildAt(i).getTag();
                params[i][1] = ((EditText) fieldsContainer.getChildAt(i)).getText().toString();
            }

            // Cast to Object[] so that the pairs themselves form the varargs array, which
            // LoginTask.doInBackground casts back to String[][].
            new LoginTask(this).executeOnThreadPool((Object[]) params);
            submited = true;
        }

        return submited;
    }

    protected void goBack() {
        ((GEMainActivity) getActivity()).removeLastFragment();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard on pause, since the first field's focus listener may have forced it
        // always visible.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any empty field disables OK; only length is checked here, and the validator rules are
        // applied later in submit.
        boolean okButtonEnabled = true;

        for (int i = 0; i < fieldsContainer.getChildCount(); i++) {
            if (((EditText) fieldsContainer.getChildAt(i)).getText().length() == 0) {
                okButtonEnabled = false;
                break;
            }
        }

        // setEnabled is called only when the state actually changes.
        if (okButtonEnabled) {
            if (!okButton.isEnabled()) {
                okButton.setEnabled(true);
            }
        } else {
            if (okButton.isEnabled()) {
                okButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Views are compared by identity, and clicks on any other view are ignored.
        if (v == okButton) {
            submit();
        } else if (v == cancelButton) {
            goBack();
        }
    }
}
