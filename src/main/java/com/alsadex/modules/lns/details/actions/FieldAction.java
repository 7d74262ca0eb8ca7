/*
 * Acts on one field of the entity, chosen by the "fdid" param. Validation loads the field
 * description and the entity's value for it, then picks a mail, address, phone or web-link
 * delegate by the description type. execute only forwards to that delegate, so all real choices
 * and every rejection happen at creation time.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.actions.ClickAction;
import com.alsadex.common.actions.AddressAction;
import com.alsadex.common.actions.MailAction;
import com.alsadex.common.actions.PhoneAction;
import com.alsadex.common.actions.WebLinkAction;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsFieldDescription;

import java.io.IOException;

public class FieldAction extends LnsActionHandler {

    private FieldParams fieldParams;
    private ClickAction delegate;

    @Override
    protected void validate() throws LnsActionException, LnsDescriptionNotFoundException {
        // 1. find field description with "fdid" from JSON params
        // Empty JSON leaves fieldParams null, which is rejected here as an action error.
        if (fieldParams == null)
            throw new LnsActionException(this, "FieldParams null");
        // Each failure below throws, which makes LnsActionHandler.create log it and return null
        // instead of a handler; a missing description is logged as an error, the others as
        // warnings.
        String fdid = fieldParams.getFieldDescriptionId();
        LnsFieldDescription lnsFieldDescription = getDataSource().loadFieldDescription(fdid);
        if (lnsFieldDescription == null)
            throw new LnsDescriptionNotFoundException(this, String.format("lnsFieldDescription not found for fdid %s", fdid));

        String type = lnsFieldDescription.getType();
        if (type == null)
            throw new LnsActionException(this, String.format("Found type null for lnsFieldDescription with fdid %s", fdid));

        // 2. trying to load LnsField by current entity and founded description
        String fieldValue = getDataSource().getFieldValue(getEntity(), fdid);
        // Both null and empty values are rejected, so a blank field produces no button.
        if (TextUtils.isEmpty(fieldValue))
            throw new LnsActionException(this, "FieldValue null");

        // Social network types open as web links with the entity title and module id; for example,
        // type "twitter" becomes a WebLinkAction just as "url" does.
        switch (type) {
            case "email":
                delegate = new MailAction(getContext(), fieldValue);
                break;
            case "address":
                delegate = new AddressAction(getContext(), fieldValue);
                break;
            case "phone":
                delegate = new PhoneAction(getContext(), fieldValue);
                break;
            case "facebook":
            case "twitter":
            case "googleplus":
            case "instagram":
            case "linkedin":
            case "youtube":
            case "vimeo":
            case "url":
                delegate = new WebLinkAction(getContext(), fieldValue, true, getEntity().getTitle(), getModuleId());
                break;
            default:
                // Any type not listed above rejects the handler.
                throw new LnsActionException(this, String.format("Unknown FieldValue %s", fieldValue));
        }
    }

    @Override
    public void parseParams(String json) throws IOException {
        if (!TextUtils.isEmpty(json))
            fieldParams = new ObjectMapper().readValue(json, FieldParams.class);
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        // delegate is always set on handlers returned by create, since validate throws otherwise.
        if (delegate != null)
            delegate.execute();
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_globe);
    }
}
