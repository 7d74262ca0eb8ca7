package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.jfhod.R;
import com.alsadex.services.GuideMeService;

import java.io.IOException;

/**
 * Starts GuideMeService with the token and url from the params and the entity's unik.
 */
public class GuideMeAction extends LnsActionHandler {

    private GuideMeParams guideMeParams;

    @Override
    protected void validate() {
        // nothing to validate
    }

    @Override
    protected void parseParams(String json) throws IOException {
        if (!TextUtils.isEmpty(json))
            guideMeParams = new ObjectMapper().readValue(json, GuideMeParams.class);
    }

    @Override
    public void execute() {

        // If the JSON was empty, guideMeParams is null and the action is skipped. Only absent fields within
        // the params fall back to "".
        if (guideMeParams == null)
            return;
        String token = guideMeParams.getToken();
        String url = guideMeParams.getUrl();

        GuideMeService.start(getContext(), getModuleId(), url, getEntity().getUnik(), token);
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_guideme);
    }
}
