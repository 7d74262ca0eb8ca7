/*
 * Runs the login off the UI thread behind a loading dialog. onPreExecute shows the dialog, and
 * doInBackground passes the field pairs to MyAgendaModuleProvider.loadEvents. onPostExecute
 * dismisses the dialog and, on success, replaces the login fragment with the calendar.
 */
package com.alsadex.modules.myagenda.login;

import com.alsadex.Application;
import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;

class LoginTask extends ThreadPoolAsyncTask {

    final MyAgendaLoginFragment fragment;
    private LoadingDialog loadingDialog;

    LoginTask(final MyAgendaLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(final Object... params) {
        // Expects the String[] pairs built by MyAgendaLoginFragment.submit, each holding a field
        // id and its typed value.
        return performLogin((String[][]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        handleResult((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        loadingDialog = LoadingDialog.newInstance(null, Application.getInstance().getString(R.string.loading), false);
        loadingDialog.show(fragment.getFragmentManager(), "loading_dialog");
    }

    protected void handleResult(final Boolean result) {
        // Dismissed on both outcomes. On failure nothing else happens here, because any message
        // was already raised in performLogin.
        loadingDialog.dismiss();
        if (result) {
            MyAgendaCalendarFragment fragment = new MyAgendaCalendarFragment();
            // Replace the current fragment by a new one.
            ((GEMainActivity) this.fragment.getActivity()).removeLastFragment();
            ((GEMainActivity) this.fragment.getActivity()).addFragmentToFirstLevel(fragment, "myagenda_calendar");
        }
    }

    protected Boolean performLogin(final String[]... params) {
        boolean result = false;

        try {
            result = MyAgendaModuleProvider.getInstance().loadEvents(params);
        } catch (final ApiRequestException e) {
            // Status code 0 opens an error dialog with the error code, 1 shows a toast, and any
            // other code is silent. result stays false in every case.
            switch (e.getStatusCode()) {
                case 0:
                    fragment.showErrorDialog(e.getErrorCode(), e.getMessage());
                    break;
                case 1:
                    fragment.showToast(e.getMessage());
                    break;
                default:
                    break;
            }
        }

        return result;
    }
}
