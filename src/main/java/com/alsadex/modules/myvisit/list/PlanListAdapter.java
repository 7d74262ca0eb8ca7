/*
 * Supplies the rows of the plan-choice dialog, one per Plan, showing the plan's name and, when it
 * has one, its thumbnail loaded into the same row view. Rows are recycled through a PlanViewHolder
 * stored as the view's tag.
 */
package com.alsadex.modules.myvisit.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Target;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.Plan;

import java.util.List;

public class PlanListAdapter extends BaseAdapter {

    private Context context;
    private List<Plan> plans;
    private LayoutInflater inflater;

    public PlanListAdapter(Context context,
                           List<Plan> plans) {
        this.context = context;
        this.plans = plans;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getPlan still needs a position inside the list.
        return plans == null ? 0 : plans.size();
    }

    public Plan getPlan(int position) {
        return plans.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, matching the index that MapChoiceListener reads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;

        PlanViewHolder currentPlan = null;
        if (convertView == null) {
            currentPlan = new PlanViewHolder(this);
            v = inflater.inflate(R.layout.item_image_text, parent, false);
            // The layout's root must be a TextView, and it is later passed as a Picasso Target, so
            // it must implement that interface too.
            TextView textView = (TextView) v;
            currentPlan.title = textView;
            v.setTag(currentPlan);
        } else {
            v = convertView;
            currentPlan = (PlanViewHolder) v.getTag();
        }
        Plan plan = this.getPlan(position);

        currentPlan.title.setText(plan.getName());

        if (!TextUtils.isEmpty(plan.getThumbUrl())) {
            // The thumbnail is resized to a square of this dimension in pixels; for example, 48
            // gives a 48 by 48 image.
            int size = context.getResources().getDimensionPixelSize(R.dimen.icon_list_size);
            ImageLoader.load(context, plan.getThumbUrl()).resize(size, size).into((Target) currentPlan.title);
        }

        return v;
    }

}
