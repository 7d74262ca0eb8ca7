/*
 * Sets up the vote screen in findAdvertViews. The scan button hands off to the host activity's QR
 * code flow. The send button trims the typed code and, when it is not empty, hides the keyboard
 * and passes it to sendVote. sendVote's background task turns every outcome into a ResultMessage
 * dialog or a toast.
 */
package com.alsadex.modules.confi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.ResultType;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.home.button.ConfigButton;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ConfiModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;

/**
 * The live poll of a session: the vote code is scanned (QR code, dispatched as a vote) or typed,
 * then sent to the server, whose answer is shown.
 */
public class ConfiFragment extends GEBasicFragment<ConfiModule, ConfigButton> {

    private EditText codeView;

    public static ConfiFragment newInstance(boolean addToStack) {
        Bundle args = new Bundle();
        // Only the stack flag is passed in the arguments.
        args.putBoolean("args_add_to_stack", addToStack);
        ConfiFragment fragment = new ConfiFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_confi;
    }

    @Override
    protected ConfiModule createDataModel() {
        return ConfiModule.getInstance();
    }

    @Override
    protected ConfigButton createViewModel() {
        return ConfigButton.getInstance();
    }

    @Override
    protected String getTitleString() {
        // the poll's top button names it; without one, its home button does
        String title = getDataModel().getTitle();
        return TextUtils.isEmpty(title) ? super.getTitleString() : title;
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        codeView = (EditText) root.findViewById(R.id.confi_code);
        ((TextView) root.findViewById(R.id.confi_title)).setText(getTitleString());
        root.findViewById(R.id.confi_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GEMainActivity) getActivity()).performQRCodeClick();
            }
        });
        root.findViewById(R.id.confi_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeView.getText().toString().trim();
                // A blank or whitespace-only code is ignored, with no feedback to the user.
                if (!TextUtils.isEmpty(code)) {
                    hideKeyboard();
                    sendVote(code);
                }
            }
        });
    }

    final void sendVote(String code) {
        ThreadPoolAsyncTask<String, Void, ResultMessage> task = new ThreadPoolAsyncTask<String, Void, ResultMessage>() {
            @Override
            protected ResultMessage doInBackground(String... params) {
                try {
                    return getDataModel().fetchVotes(params[0]);
                } catch (Exception e) {
                    // Any failure becomes an error ResultMessage. An ApiRequestException keeps its
                    // own message, and any other exception shows the generic try-later text.
                    return new ResultMessage(e instanceof ApiRequestException ? e.getMessage()
                            : getString(R.string.error_unknown_try_later), ResultType.TYPE_ERROR);
                }
            }

            @Override
            protected void onPostExecute(ResultMessage result) {
                // The fragment may have been detached while the request ran; in that case nothing
                // is shown.
                if (getActivity() == null) {
                    return;
                }
                // Only a null from fetchVotes reaches the toast, since exceptions have already
                // produced a message.
                if (result != null) {
                    result.show(getFragmentManager());
                } else {
                    showToast(getString(R.string.error_unknown_try_later));
                }
            }
        };
        // The task is handed to trackTask before it starts running.
        trackTask(task);
        task.runTask(code);
    }
}
