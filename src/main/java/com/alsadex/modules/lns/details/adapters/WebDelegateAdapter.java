/*
 * Renders link-type fields, the plain url type and the social types named in the annotation, as a
 * text row with a leading icon. getView treats the recycled view as a TextView and picks the icon
 * from the position string through getWebDelegateIcon. It then sets the field text and installs a
 * click listener through setOnclick. Each click builds a WebLinkAction from the values captured at
 * bind time, stores it in mAction and executes it.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.actions.WebLinkAction;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = {"url", "facebook", "twitter", "googleplus", "instagram", "linkedin", "youtube", "vimeo"}, viewType = ViewType.TEXT_ICON)
public class WebDelegateAdapter implements DelegateAdapter<LnsField>  {
    // Holds the action created by the latest click; each click replaces it.
    WebLinkAction mAction;

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String position, int scroll) {
        TextView tvContent = (TextView) convertView;
        final String value = item.getStringValue();

        // Icon for Web Field
        tvContent.setCompoundDrawablesWithIntrinsicBounds(getWebDelegateIcon(position), 0, 0, 0);

        //  Text for Web Field
        if (TextUtils.isEmpty(value)) {
            // Null or empty values clear the text so a recycled row does not show an earlier link.
            tvContent.setText(null);
        } else {
            tvContent.setText(value);
        }

        // Click Action for Web Field
        setOnclick(tvContent, inflater.getContext(), value, true, item.getLnsEntity().getTitle(), Application.getInstance().getCurrentEventId());

        return convertView;
    }

    // getView passes showToolbar as true, takes title from the field's entity, and reads eventId
    // when the row is bound rather than when it is clicked.
    private void setOnclick(final TextView tvContent,final Context context, final String value, final boolean showToolbar, final String title, final long eventId) {
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new action is built per click from the final parameters, so each tap opens the
                // value bound to that row.
                mAction = new WebLinkAction(context, value, showToolbar, title, eventId);
                mAction.execute();
            }
        });
    }

    // Maps the position string to a drawable resource. Any unmatched string, including url, gets
    // the globe icon; for example "vimeo" returns the vimeo drawable and "url" falls to the
    // default.
    private int getWebDelegateIcon(String position) {
        int drawable;

        switch (position) {
            case "facebook":
                drawable = R.drawable.ic_action_facebook_holo_light;
                break;
            case "twitter":
                drawable = R.drawable.ic_action_twitter_holo_light;
                break;
            case "googleplus":
                drawable = R.drawable.ic_action_googleplus_holo_light;
                break;
            case "instagram":
                drawable = R.drawable.ic_action_instagram_holo_light;
                break;
            case "linkedin":
                drawable = R.drawable.ic_action_linkedin_holo_light;
                break;
            case "youtube":
                drawable = R.drawable.ic_action_youtube_holo_light;
                break;
            case "vimeo":
                drawable = R.drawable.ic_action_vimeo_holo_light;
                break;
            default:
                drawable = R.drawable.ic_action_globe_holo_light;
                break;
        }
        return drawable;
    }
}
