/*
 * Dialog that collects an email address and a message and sends them through DdeDocSendTask.
 * onCreateDialog reads the id, the module and mean types and the exhibitor name from the arguments
 * and registers the buttons. createView fills in the mail from the saved mail key, or else from
 * the user's own card, and builds the validator. The submit button is enabled only while the mail
 * field is non-empty; this is rechecked on resume and after each edit. Submitting saves the mail
 * key, dismisses the dialog and starts the send task on the thread pool.
 */
package com.alsadex.modules.basic.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.eventinit.MailManager;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.jfhod.R;
import com.alsadex.libs.c.a.a.a.a.a.a.c_2;
import com.alsadex.libs.c.a.a.a.a.a.a.d_2;
import com.alsadex.libs.c.a.a.a.a.a.a.b.a_2;
import com.alsadex.libs.c.a.a.a.a.a.a.b.b_2;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class DdeDocDialog extends CustomDialog implements TextWatcher {

  EditText mailField;

  EditText messageField;

  long id;

  String moduleType;

  String meanType;
  
  private String exhibitorName;
  
  /**
   * Built in createView; submitListener goes ahead only when its a() returns true.
   */
  c_2 validator;

  /**
   * Cancel callback implementation for displaying DdeDoc Card dialog.
   */
  private DialogCallback cancelListener = new DialogCallback() {

    @Override
    public void onDialogEvent(Dialog dialog) {
      dialog.dismiss();
    }
  };

  /**
   * Send callback implementation for displaying DdeDoc Card dialog.
   */
  private DialogCallback submitListener = new DialogCallback() {

    @Override
    public void onDialogEvent(Dialog dialog) {

      // First validate mail field
      if (validator.a()) {

        // Registers the mail key
        MailManager.getInstance().saveMailKey(mailField.getText().toString());

        // The dialog is dismissed before the task starts; the task shows its own loading dialog
        // through the activity's fragment manager.
        dialog.dismiss();

        // The cast requires the host activity to be a GEBasicFragmentActivity.
        DdeDocSendTask task = new DdeDocSendTask((GEBasicFragmentActivity) getActivity(),
            getActivity().getSupportFragmentManager());

        // The order must match the casts in DdeDocSendTask.sendDocument: the Long id, then mail,
        // message, mean type and module type as Strings.
        task.executeOnThreadPool(id, mailField.getText().toString(), messageField.getText().toString(),
            meanType, moduleType);
      }
    }
  };

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Buttons are set and the arguments read before super.onCreateDialog builds the dialog.
    setPositiveButton(getString(R.string.submit), submitListener);
    setNegativeButton(getString(R.string.cancel), cancelListener);
    this.moduleType = getArguments().getString("key_type_module");
    this.id = getArguments().getLong("key_id");
    this.meanType = getArguments().getString("key_type_mean");
    this.exhibitorName = getArguments().getString("key_exhibname");
    return super.onCreateDialog(savedInstanceState);
  }

  @Override
  protected View createView() {
    View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ddedoc, null);

    mailField = (EditText) contentView.findViewById(R.id.edittext_ddedoc_mail);
    messageField = (EditText) contentView.findViewById(R.id.edittext_ddedoc_msg);

    mailField.addTextChangedListener(this);
    // The asterisk appended to the hint marks the mail field as required.
    mailField.setHint(mailField.getHint() + "*");

    TextView message = (TextView) contentView.findViewById(R.id.textview_ddedoc_text);
    message.setText(getString(R.string.ddedoc_emailinfo, exhibitorName));

    String emailKey = MailManager.getInstance().getMailKey();

    // A saved mail key takes precedence; the mail on the user's card is used only when no key is
    // saved and the card has a non-empty mail.
    if (!TextUtils.isEmpty(emailKey)) {
      mailField.setText(emailKey);
    } else {

      Encounter userCard = SocialCardManager.getInstance().getMyCard();

      if (userCard != null && !TextUtils.isEmpty(userCard.getMail())) {
        mailField.setText(userCard.getMail());
      }
    }

    validator = new c_2();
    // The watcher built on mailField gets one a_2 and one b_2 before it is added to the validator.
    d_2 emailWatcher = new d_2(mailField);
    emailWatcher.a(new a_2(getActivity()));
    emailWatcher.a(new b_2(getActivity()));
    validator.a(emailWatcher);

    return contentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    updateSubmitState();
  }

  /**
   * A missing dialog or a failed cast leaves the button null, and nothing changes. Otherwise an
   * empty mail field disables submit and any text enables it.
   */
  private void updateSubmitState() {

    Button button = null;
    try {
      AlertDialog dialog = (AlertDialog) getDialog();

      if (dialog != null) {
        button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      }
    } catch (Exception e) {
    }

    if (button != null) {
      button.setEnabled(!TextUtils.isEmpty(mailField.getText()));
    }
  }

  // /////////////////////////////////////////////////////////
  // TextWatcher implementation
  // ////////////////////////////////////////////////////////
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Each edit to the mail field re-evaluates whether submit is enabled.
    updateSubmitState();
  }
}
