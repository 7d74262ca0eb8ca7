/*
 * Sends a vote in the background. It shows a loading dialog that cannot be cancelled, asks
 * ConfiModule.fetchVotes using the first record's source, then dismisses the dialog and shows the
 * returned message, or a generic error text if there is none.
 */
package com.alsadex.modules.basic;

import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.ResultType;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.lns.data.ConfiModule;
import com.alsadex.jfhod.R;

class VoteSendTask extends ThreadPoolAsyncTask {

    final GEMainActivity activity;

    private LoadingDialog loadingDialog;

    VoteSendTask(GEMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return sendVote((DelimitedRecord[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((ResultMessage) result);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = LoadingDialog.newInstance(null, activity.getString(R.string.vote_sending), false);
        loadingDialog.setCancelable(false);
        loadingDialog.show(activity.getSupportFragmentManager(), "loadingvotedialog");
    }

    /**
     * Only the first record is used. An API failure becomes an error message with the exception
     * text, so the generic text appears only when fetchVotes returns null.
     */
    protected ResultMessage sendVote(DelimitedRecord... params) {
        DelimitedRecord vote = params[0];
        ResultMessage result = null;

        try {
            ConfiModule confi = ConfiModule.getInstance();
            result = confi.fetchVotes(vote.getSource());
        } catch (ApiRequestException e) {
            result = new ResultMessage(e.getMessage(), ResultType.TYPE_ERROR);
        }

        return result;
    }

    /**
     * Any exception from dismissing is ignored, so the result is still shown.
     */
    protected void showResult(ResultMessage result) {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {}

        if (result != null) {
            result.show(activity.getSupportFragmentManager());
        } else {
            activity.showInfoMessage(activity.getString(R.string.error_unknown_try_later));
        }
    }
}
