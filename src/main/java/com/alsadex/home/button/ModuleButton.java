/*
 * Themes the events launcher home button for one module id. A single query in the constructor
 * loads the home button row whose module name comes from EventsLauncherModuleProvider and whose
 * module id matches; homeButton is null when none matches.
 */
package com.alsadex.home.button;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.lns.data.EventsLauncherModuleProvider;

public class ModuleButton extends DesignTheme
{

    private String moduleId;

    public ModuleButton(String modId)
    {
        super();

        moduleId = modId;
        DaoSession daoSession = Application.getInstance().getCurrentSession();

        homeButton = daoSession
                .getHomeButtonDao()
                .queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(EventsLauncherModuleProvider.getModuleName()),
                        HomeButtonDao.Properties.ModuleId.eq(moduleId)).unique();
    }
}
