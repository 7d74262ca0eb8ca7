/*
 * Collects a report request and sends it as a background task. The layout is bound first, and the
 * visit checkbox and legal text are hidden when the provider has no text for them. Once the
 * modules load, one checked box per module is added. On send, the address and selected module ids
 * are checked, then SendMyVisitTask runs through TaskManager. Its callbacks post Report*Event
 * instances that carry the event id. This fragment handles the finished and error events for its
 * own event only, closing itself on success.
 */
package com.alsadex.modules.myvisit.report;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.common.notedownload.SendMyVisitTask;
import com.alsadex.common.notedownload.TaskCallback;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.home.button.VisitTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the server to e-mail a report of my visit: the address, the modules to include (one box
 * per module of the visit) and the visit's own checkbox (sent as the full-visit flag), under the
 * legal mentions when the visit has them. Progress is told by Report*Event.
 */
public class MyReportFragment extends GEBasicFragment<VisitModuleProvider, VisitTheme> {

    /**
     * moduleBoxes mirrors the checkboxes in modulesView. Each box's tag holds a module id, and
     * sendReport reads them back.
     */
    private EditText emailView;
    private ViewGroup modulesView;
    private CheckBox checkBox;
    private final List<CheckBox> moduleBoxes = new ArrayList<CheckBox>();

    @Override
    public int getLayoutResource() {
        return R.layout.module_myvisit_report;
    }

    @Override
    protected VisitModuleProvider createDataModel() {
        return VisitModuleProvider.getInstance();
    }

    @Override
    protected VisitTheme createViewModel() {
        return VisitTheme.getVisitTheme();
    }

    @Override
    protected void findAdvertViews(View root) {
        super.findAdvertViews(root);
        emailView = (EditText) root.findViewById(R.id.report_email);
        modulesView = (ViewGroup) root.findViewById(R.id.report_modules);
        checkBox = (CheckBox) root.findViewById(R.id.report_checkbox);
        TextView legalView = (TextView) root.findViewById(R.id.report_legal);

        VisitModuleProvider provider = getDataModel();
        // When the provider has no checkbox text, the box is hidden. sendReport then always sends
        // fullVisit as false, whatever its checked state.
        if (TextUtils.isEmpty(provider.getCheckboxText())) {
            checkBox.setVisibility(View.GONE);
        } else {
            checkBox.setText(provider.getCheckboxText());
            checkBox.setChecked(provider.isCheckboxChecked());
        }
        if (provider.isLegalMentionsEnabled() && !TextUtils.isEmpty(provider.getLegalMentionsText())) {
            // The legal text is HTML. LinkMovementMethod makes its links tappable.
            legalView.setText(Html.fromHtml(provider.getLegalMentionsText()));
            legalView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            legalView.setVisibility(View.GONE);
        }
        root.findViewById(R.id.report_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReport();
            }
        });
    }

    /**
     * Runs on the load task's thread: the modules of the visit.
     */
    @Override
    protected Object releaseResources() {
        return new LnsModuleQueries(getEventId(), null).getEnabledModules();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onLoadFinished(Object data) {
        // Clears the old boxes from both the layout and the list before rebuilding, so a second
        // load does not duplicate modules.
        modulesView.removeAllViews();
        moduleBoxes.clear();
        for (LnsModule module : (List<LnsModule>) data) {
            if (module == null) {
                continue;
            }
            CheckBox box = new CheckBox(getActivity());
            box.setText(module.getName());
            box.setTag(module.getId());
            // Every module starts selected, so the report includes all modules unless the user
            // unticks some.
            box.setChecked(true);
            moduleBoxes.add(box);
            modulesView.addView(box);
        }
    }

    final void sendReport() {
        String email = emailView.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailView.setError(getString(R.string.report_email_invalid));
            return;
        }
        List<String> moduleIds = new ArrayList<String>();
        for (CheckBox box : moduleBoxes) {
            if (box.isChecked()) {
                // The tag was set to module.getId() in onLoadFinished and is read back as a
                // String.
                moduleIds.add((String) box.getTag());
            }
        }
        // At least one module must be selected. Otherwise a toast is shown and no task starts.
        if (moduleIds.isEmpty()) {
            showToast(getString(R.string.report_no_module));
            return;
        }
        hideKeyboard();
        // The event id is captured once so that all three callbacks tag their events with the same
        // id, even if they run later.
        final long eventId = getEventId();
        boolean fullVisit = checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
        TaskManager.getInstance().processWithCallback(getActivity(),
                new SendMyVisitTask(eventId, moduleIds, email, fullVisit), new TaskCallback() {
                    @Override
                    public void onStart() {
                        EventBus.getDefault().post(new ReportStartedEvent(eventId));
                    }

                    @Override
                    public void onFailure(int executionResult) {
                        EventBus.getDefault().post(new ReportErrorEvent(eventId));
                    }

                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new ReportFinishedEvent(eventId));
                    }
                });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ReportFinishedEvent event) {
        // The event bus delivers to every subscriber, so the id check skips reports of other
        // events. On success, the fragment leaves by popping its own back stack entry.
        if (event.getReportId() == getEventId()) {
            showToast(getString(R.string.report_sent));
            getFragmentManager().popBackStack();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(ReportErrorEvent event) {
        if (event.getReportId() == getEventId()) {
            showToast(getString(R.string.error_unknown_try_later));
        }
    }
}
