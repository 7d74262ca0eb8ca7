/*
 * Turns the current entity into a new contact. The title becomes the name, the descriptions become
 * the notes, and typed fields supply the address, phone, email and url; the resulting intent is
 * then started. No parameters or checks apply, so creation through LnsActionHandler never rejects
 * it.
 */
package com.alsadex.modules.lns.details.actions;

import android.content.Intent;

import com.alsadex.jfhod.R;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.IntentLauncher;
import com.alsadex.utils.StringUtils;

import java.util.List;

public class AddContactAction extends LnsActionHandler {

    @Override
    protected void validate() {
        // nothing to validate
    }

    @Override
    protected void parseParams(String json) {
        // nothing to parse
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        String name = getEntity().getTitle();
        String notes = StringUtils.joinNonEmptyChar(getEntity().getDescriptions(), '\n');
        List<LnsField> fields = getEntity().getLnsFieldList();
        String phone = null;
        String email = null;
        String url = null;
        String address = null;

        // A null or empty field list leaves all four values null, so the contact gets only a name
        // and notes.
        if (!CollectionUtils.isEmpty(fields)) {

            for (LnsField field : fields) {

                LnsFieldDescription detail = field.getLnsFieldDescription();

                // If several fields share a type, the last one wins: for example, two phone fields
                // "111" then "222" give phone "222". Fields of any other type are ignored.
                if ("address".equals(detail.getType()))
                    address = field.getStringValue();
                else if ("phone".equals(detail.getType()))
                    phone = field.getStringValue();
                else if ("email".equals(detail.getType()))
                    email = field.getStringValue();
                else if ("url".equals(detail.getType()))
                    url = field.getStringValue();
            }
        }

        Intent intent = IntentLauncher.createContactIntent(name, null, email, null, phone, null, address, null, url, null, notes);
        getContext().startActivity(intent);
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_add_person);
    }
}
