/*
 * Reloads the beacon triggers from the current session's stored modules into the shared service,
 * replacing what was there.
 */
package com.alsadex.trigger;

import com.alsadex.Application;
import com.alsadex.models.BeaconModule;

class TriggerLoader implements Runnable {
    final BeaconServiceImpl service;

    TriggerLoader(BeaconServiceImpl service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.beaconModules = Application.getInstance().getCurrentSession().getBeaconModuleDao().loadAll();

        // The list is cleared before the rebuild, so triggers from removed modules do not survive
        // a reload.
        service.triggers.clear();

        for (BeaconModule module : service.beaconModules)
            service.triggers.addAll(module.getBeaconTriggerList());
    }
}
