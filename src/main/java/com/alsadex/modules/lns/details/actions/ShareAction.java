/*
 * Share action for an entity: parseParams reads ShareData from JSON, validate looks up the
 * configured field of the entity and builds the text, and execute hands that text to the system
 * share flow and records a share statistic. validate reads shareData, so parseParams must run
 * before it, and execute reads shareText, so validate must run before execute.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.utils.IntentLauncher;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.StringUtils;

import com.alsadex.logging.Logger;

import java.io.IOException;

public class ShareAction extends LnsActionHandler {

    private ShareData shareData;
    private String shareText;

    @Override
    protected void parseParams(String params) throws IOException {
        shareData = JsonUtils.getMapper().readValue(params, ShareData.class);
    }

    @Override
    protected void validate() throws LnsActionException {
        String value = getDataSource().getFieldValue(getEntity(), shareData.getFieldKey());
        if (TextUtils.isEmpty(value)) {
            throw new LnsActionException(this, "FieldValue not found");
        }
        // A null prefix or suffix counts as empty, so prefix "Hi " with value "X" and no suffix
        // gives "Hi X".
        shareText = StringUtils.nullToEmpty(shareData.getPrefix()) + StringUtils.nullToEmpty(value) + StringUtils.nullToEmpty(shareData.getSuffix());
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public void execute() {
        try {
            IntentLauncher.shareText(getContext(), shareText);
            StatsTracker.getInstance().trackShareEntity(Application.getInstance().getCurrentEventId(), getEntity().getId());
        } catch (Exception e) {
            Logger.d(e, "Unable to launch Share action with message ", getAction().getName());
        }
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_share);
    }
}
