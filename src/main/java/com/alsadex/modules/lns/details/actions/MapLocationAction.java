/*
 * Locates the entity on maps. validate looks for map locations stored for the entity; if any exist
 * it keeps their distinct plans, and otherwise it collects location strings from the entity's
 * "geoid" fields, provided some map module exists. Exactly one of plans or geoValues is filled on
 * success, and an empty result rejects the handler. execute then opens the single plan, offers a
 * popup of several plans, or posts the geo values as a GeoValuesEvent, while a menu host can
 * instead list the plans as a sub menu.
 */
package com.alsadex.modules.lns.details.actions;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.common.ui.views.MenuItemSelectListener;
import com.alsadex.common.ui.views.PopupMenuHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MapLocationAction extends LnsActionHandler {

    private List<Plan> plans;
    private ArrayList<String> geoValues;

    @Override
    protected void validate() throws LnsActionException {

        // Map locations are matched by target type "lns" and the entity id.
        DaoSession daoSession = Application.getInstance().getCurrentSession();

        List<MapLocation> mapLocations = daoSession.getMapLocationDao().queryBuilder()
                .where(MapLocationDao.Properties.TargetType.eq("lns"),
                        MapLocationDao.Properties.TargetId.eq(getEntity().getId()))
                .list();

        if (CollectionUtils.isEmpty(mapLocations)) {
            if (getEntity() == null)
                throw new LnsActionException(this);

            // Without any map module row, the action is rejected even if geoid fields exist.
            if (daoSession.getMapHDMobilModuleDao().queryBuilder().build().list().size() <= 0)
                throw new LnsActionException(this);

            List<LnsFieldDescription> fields = daoSession.getLnsFieldDescriptionDao().queryBuilder().where(
                    LnsFieldDescriptionDao.Properties.Type.eq("geoid")
            ).build().list();

            if (CollectionUtils.isEmpty(fields))
                throw new LnsActionException(this);

            geoValues = new ArrayList<>();

            for (LnsFieldDescription field : fields) {
                String fdid = field.getId();

                // A single description with an empty id rejects the whole action, not just that
                // field.
                if (TextUtils.isEmpty(fdid))
                    throw new LnsActionException(this);

                List<LnsField> lnsFields = daoSession.getLnsFieldDao().queryBuilder()
                        .where(LnsFieldDao.Properties.IdFieldDescription.eq(fdid)).list();

                // Only fields that belong to this entity and this description are kept.
                lnsFields = daoSession.getLnsFieldDao().queryBuilder()
                        .where(LnsFieldDao.Properties.IdEntity.eq(getEntity().getId()),
                                LnsFieldDao.Properties.IdFieldDescription.eq(fdid))
                        .list();

                for (LnsField lnsField : lnsFields) {
                    // A value holds comma-separated locations. For example "A12, B3" yields "A12"
                    // and "B3". A null string value is skipped.
                    if (lnsField.getStringValue() == null)
                        continue;
                    for (String location : lnsField.getStringValue().split(","))
                        geoValues.add(location.trim());
                }
            }


            // Fields that exist but hold only null values still leave the list empty and reject
            // the action.
            if (CollectionUtils.isEmpty(geoValues))
                throw new LnsActionException(this);
        } else {
            plans = new ArrayList<>();

            for (MapLocation mapLocation : mapLocations) {
                // contains relies on Plan equality, so several locations on one plan give one
                // entry; for example, locations on plans P, P and Q give [P, Q].
                if (!plans.contains(mapLocation.getMap()))
                    plans.add(mapLocation.getMap());
            }
        }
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

        if (CollectionUtils.isEmpty(plans) && CollectionUtils.isEmpty(geoValues))
            return;

        if (!CollectionUtils.isEmpty(plans)) {

            // A single plan opens directly; validate guarantees the list is not empty here.
            if (plans.size() <= 1) {
                openPlan(plans.get(0));
                return;
            } else {
                showPlanMenu(plans);
            }
        }

        // Since validate fills only one of the two lists, geo values are posted only when there
        // were no plans.
        if (!CollectionUtils.isEmpty(geoValues)) {
            openGeoValues(geoValues);
        }
    }

    private void openPlan(Plan plan) {
        // The plan's own module id goes into the event, not the handler's moduleId.
        EventBus.getDefault().c(new PlanLaunchEvent(plan, plan.getModuleId(), getEntity()));
    }

    private void openGeoValues(ArrayList<String> values) {
        EventBus.getDefault().c(new GeoValuesEvent(values, getEntity()));
    }

    private void showPlanMenu(final List<Plan> plans) {

        // The popup anchors on the bound view; item ids are list positions starting at 0, so the
        // listener maps a selection back to plans by index.
        PopupMenuHelper popupMenu = new PopupMenuHelper(getContext(), getView());

        int count = 0;

        for (Plan plan : plans) {
            popupMenu.getMenu().add(0, count, 0, plan.getName());
            count++;
        }

        popupMenu.setItemSelectListener(new MenuItemSelectListener() {

            @Override
            public boolean onMenuItemSelected(MenuItem item) {
                int position = item.getItemId();
                Toast.makeText(getContext(), "launch plan " + position, Toast.LENGTH_SHORT).show();
                openPlan(plans.get(position));
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public boolean isAvailable() {
        // Matches the validated state, so it is true for any handler returned by create.
        return !CollectionUtils.isEmpty(plans) || !CollectionUtils.isEmpty(geoValues);
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_locate);
    }

    @Override
    public boolean needsSubMenu() {
        // Only plans go in the sub menu; geo values alone make a plain item, whose click runs execute.
        return CollectionUtils.isNotEmpty(plans);
    }

    @Override
    public void populateSubMenu(SubMenu subMenu) {

        // plans is null when geo values were collected, so this relies on needsSubMenu being
        // checked first.
        for (final Plan plan : plans) {

            subMenu.add(plan.getName()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    openPlan(plan);
                    return true;
                }
            });
        }
    }
}
