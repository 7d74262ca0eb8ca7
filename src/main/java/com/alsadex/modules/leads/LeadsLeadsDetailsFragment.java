/*
 * Edits one stored lead. loadAdverts reads the encounter id from the arguments, fills in the name
 * and contact text, and adds one EditText per shown comment and one CheckBox per qualifier of the
 * event's session. The save button copies the comments back by index and collects the ticked
 * qualifier ids before saving through the leads provider, hiding the keyboard and popping back.
 * The two view lists tie load and save together: comment field i always belongs to comment i.
 */
package com.alsadex.modules.leads;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Details of one lead: its contact fields, the comments the settings allow and the qualifier
 * tags. Saving stores the lead and queues it for sync.
 */
public class LeadsLeadsDetailsFragment extends LeadsBaseFragment implements View.OnClickListener {

    private TextView nameView;
    private TextView contactView;
    private LinearLayout commentsLayout;
    private LinearLayout qualifiersLayout;

    private LeadsEncounter encounter;
    /**
     * Filled in comment order during loadAdverts; entry i is written back to comment i on save.
     */
    private final List<EditText> commentViews = new ArrayList<EditText>();
    private final List<CheckBox> qualifierViews = new ArrayList<CheckBox>();

    public static LeadsLeadsDetailsFragment newInstance(String moduleId) {
        LeadsLeadsDetailsFragment fragment = new LeadsLeadsDetailsFragment();
        fragment.setArguments(createArguments(moduleId));
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.leads_fragment_lead_details;
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);
        nameView = (TextView) v.findViewById(R.id.leads_details_name);
        contactView = (TextView) v.findViewById(R.id.leads_details_contact);
        commentsLayout = (LinearLayout) v.findViewById(R.id.leads_details_comments);
        qualifiersLayout = (LinearLayout) v.findViewById(R.id.leads_details_qualifiers);
        ((Button) v.findViewById(R.id.leads_details_save)).setOnClickListener(this);
    }

    @Override
    protected void loadAdverts() {
        super.loadAdverts();
        // Cleared first so the lists hold only the views created by this load.
        commentViews.clear();
        qualifierViews.clear();
        encounter = ((LeadsModuleProvider) getDataModel()).loadEncounter(getArguments().getString("encounterId"));
        if (encounter == null) {
            // Without an encounter the fields stay empty and onClick returns at once.
            return;
        }

        nameView.setText(encounter.getName());
        StringBuilder contact = new StringBuilder();
        for (String value : new String[]{encounter.getFunction(), encounter.getCompany(), encounter.getMail(),
                encounter.getPhone(), encounter.getAddress(), encounter.getSite(), encounter.getBadge()}) {
            // Null and empty fields are skipped, so no blank lines are added.
            if (value != null && value.length() > 0) {
                // Multi-valued fields hold entries split by char 29, each "type" char 30 "value".
                contact.append(value.replace((char) 29, '\n').replace((char) 30, ' ')).append('\n');
            }
        }
        // The trim drops the trailing newline added after the last field.
        contactView.setText(contact.toString().trim());

        List<String> comments = encounter.getComments();
        // Shows the smaller of the configured count and the stored comments; a setting of 3 with 2
        // stored comments gives 2 fields.
        int commentsNumber = Math.min(LeadsSettings.getLeadsCommentsNumber(), comments.size());
        for (int i = 0; i < commentsNumber; i++) {
            EditText comment = new EditText(getActivity());
            // The hints are numbered from 1, while the list is indexed from 0.
            comment.setHint(getString(R.string.comment_x, i + 1));
            comment.setText(comments.get(i));
            commentsLayout.addView(comment);
            commentViews.add(comment);
        }

        List<String> checked = Arrays.asList(encounter.getQualifiersIdArray());
        for (LeadsQualifierQualifiers qualifier : Application.getInstance().getSession(getEventId())
                .getLeadsQualifierQualifiersDao().loadAll()) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(qualifier.getValue());
            // The tag keeps the qualifier id, which onClick reads back with a String cast.
            box.setTag(qualifier.get_id());
            // A box starts ticked when the lead's stored qualifier ids contain this qualifier's
            // id.
            box.setChecked(checked.contains(qualifier.get_id()));
            qualifiersLayout.addView(box);
            qualifierViews.add(box);
        }
    }

    @Override
    public void onClick(View v) {
        if (encounter == null) {
            return;
        }
        List<String> comments = encounter.getComments();
        for (int i = 0; i < commentViews.size(); i++) {
            // set by index works because the field count was capped at the size of the comments
            // list when the fields were built.
            comments.set(i, commentViews.get(i).getText().toString());
        }
        encounter.setComments(comments);

        // Rebuilt from the boxes alone, so unticking removes a qualifier, and stored ids that had
        // no box are not kept.
        List<String> qualifiers = new ArrayList<String>();
        for (CheckBox box : qualifierViews) {
            if (box.isChecked()) {
                qualifiers.add((String) box.getTag());
            }
        }
        encounter.setQualifiersIdArray(qualifiers);

        ((LeadsModuleProvider) getDataModel()).saveEncounter(encounter);
        hideKeyboard();
        // After saving, the screen returns to the previous entry on the back stack.
        getFragmentManager().popBackStack();
    }
}
