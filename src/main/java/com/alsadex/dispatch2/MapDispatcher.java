/*
 * Opens a map plan, optionally centred on a point, from a link value. The value is either a plan
 * id or "planId|x|y", and both forms require the plan to exist in the event's session. The
 * fallback to the map module with the setData id runs only when a caller enables it.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.lns.data.MapSource;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.logging.Logger;

public class MapDispatcher extends BaseDispatcher<String> {

    public static final String mapKey = MapSource.getTypeName();

    public MapDispatcher(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", MapSource.getTypeName());
        intent.putExtra("key_dispatch_module_id", getData());
        launch(intent);
        return true;
    }

    // data is either a plan id or "planId|x|y"
    protected boolean dispatchPlan(final String data) {
        try {
            // The bar is escaped because split takes a regex. For example, "p1|10|20" splits into
            // ["p1", "10", "20"], giving plan p1 with x 10 and y 20.
            String[] dataSplit = data.split("\\|");
            if (dataSplit.length > 1) {
                String planId = dataSplit[0];
                long x = Long.parseLong(dataSplit[1]);
                // "p1|10" has no third part, so this index throws and the catch returns false;
                // non-numeric coordinates fail the same way in parseLong.
                long y = Long.parseLong(dataSplit[2]);
                Plan p = Application.getInstance().getSession(getEventId()).getPlanDao()
                        .load(planId);
                if (p == null) {
                    return false;
                } else {
                    // The longs widen to float, so the example produces the location extra
                    // "10.0;20.0".
                    return dispatchLocation(planId, x, y);
                }

            } else {
                Plan p = Application.getInstance().getSession(getEventId()).getPlanDao().load(data);
                if (p == null) {
                    return false;
                }

                final Intent intent = new Intent(context, GEMainActivity.class);
                intent.setAction("key_dispatch_map");
                // The single-id form takes the module id from the plan itself, while
                // dispatchLocation uses getData().
                intent.putExtra("key_dispatch_module_id", p.getModuleId());
                intent.putExtra("module_key", p.getId());
                launch(intent);
                return true;
            }
        } catch (Exception e) {
            // Every parse or lookup failure is logged and reported as not dispatched, which lets
            // the fallback run when it is enabled.
            Logger.d(e, "Error in map dispatcher with data=%s", data);
            return false;
        }
    }

    @Override
    protected boolean dispatchValue(String data) {
        return dispatchPlan(data);
    }


    @Override
    public boolean dispatch(Object value) {
        return (value == null) ? dispatchOrFallback(null) : dispatchOrFallback(value.toString());
    }

    /**
     * Can be called directly with coordinates; it does no plan lookup and always returns true.
     */
    public boolean dispatchLocation(String planId, float x, float y) {
        final Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_map");
        intent.putExtra("key_dispatch_module_id", getData());
        intent.putExtra("module_key", planId);
        intent.putExtra("location", x + ";" + y);
        launch(intent);
        return true;
    }
}
