/*
 * Sends an id, a mail address, a message and two type strings through MailManager.fetchEntity on a
 * background thread, with a loading dialog that cannot be cancelled shown meanwhile. Afterwards it
 * dismisses the dialog and shows the returned message; on an API error it reports through the
 * activity's showError and returns null, so no message follows.
 */
package com.alsadex.modules.basic.details;

import android.support.v4.app.FragmentManager;

import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.ResultMessage;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.eventinit.MailManager;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class DdeDocSendTask extends ThreadPoolAsyncTask {

  private GEBasicFragmentActivity activity;

  /**
   * Used for both the loading dialog and the result message, so both go to the same manager.
   */
  private FragmentManager fragmentManager;

  private LoadingDialog loadingDialog;

  @Override
  protected Object doInBackground(Object[] params) {
    return sendDocument(params);
  }

  @Override
  protected void onPostExecute(Object result) {
    showResult((ResultMessage) result);
  }

  public DdeDocSendTask(GEBasicFragmentActivity activity, FragmentManager fragmentManager) {
    this.activity = activity;
    this.fragmentManager = fragmentManager;
  }

  @Override
  protected void onPreExecute() {
    loadingDialog = LoadingDialog.newInstance(null, activity.getString(R.string.loading));
    loadingDialog.setCancelable(false);
    loadingDialog.show(fragmentManager, "loadingDialog");
  }

  /**
   * Expects a Long id followed by four Strings; any other types make the casts throw
   * ClassCastException.
   */
  protected ResultMessage sendDocument(Object... params) {
    ResultMessage result = null;

    try {
      MailManager mailManager = MailManager.getInstance();
      result = mailManager.fetchEntity((Long) params[0], (String) params[1], (String) params[2],
          (String) params[3], (String) params[4]);
    } catch (ApiRequestException e) {
      activity.showError(e.getErrorCode(), e.getMessage());
      result = null;
    }

    return result;
  }

  /**
   * Exceptions from dismissing are ignored; a null result shows nothing more, since any API error
   * was already reported in sendDocument.
   */
  protected void showResult(ResultMessage result) {
    try {
      loadingDialog.dismiss();
    } catch (Exception e) {}

    if (result != null) {
      result.show(fragmentManager);
    } 
  }
}
