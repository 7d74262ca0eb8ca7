/*
 * Event that MapLocationAction posts to open one plan, carrying the plan, the plan's own module id
 * and the entity the action was built for.
 */
package com.alsadex.modules.lns.details.actions;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;

public class PlanLaunchEvent {


    private Plan plan;
    private String moduleId;
    private LnsEntity entity;

    public PlanLaunchEvent(Plan plan, String moduleId, LnsEntity entity) {
        this.plan = plan;
        this.moduleId = moduleId;
        this.entity = entity;
    }

    public Plan getPlan() {
        return plan;
    }

    public String getModuleId() {
        return moduleId;
    }

    public LnsEntity getEntity() {
        return entity;
    }
}
