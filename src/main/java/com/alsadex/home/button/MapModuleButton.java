/*
 * Themes a home button tied to one map module id given at construction. Neither getter caches:
 * each call runs a new query, getIcon against the home button rows and getDisplayTitle against the
 * MapModule rows.
 */
package com.alsadex.home.button;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MapModule;

public class MapModuleButton extends DesignTheme
{

    private String moduleId;

    public MapModuleButton(String modId)
    {
        super();

        moduleId = modId;
    }

    @Override
    public String getIcon()
    {
        HomeButtonDao homeButtonDao = Application.getInstance().getCurrentSession().getHomeButtonDao();
        String ico = "";

        try {
            HomeButton button = homeButtonDao
                    .queryBuilder()
                    .where(HomeButtonDao.Properties.ModuleId.eq(moduleId)).unique();
            // No matching button gives the empty string, and several matches make unique() throw
            // into the catch; null comes back only when the stored icon itself is null.
            ico = button == null ? "" : button.getIcon();
        }catch (Exception ex){
            // a failed lookup leaves the icon empty
        }
        
        return ico;
    }

    @Override
    public String getDisplayTitle()
    {
        DaoSession currentSession = Application.getInstance().getCurrentSession();
        MapModule mapModule = currentSession.getMapModuleDao().load(moduleId);
        
        if (mapModule == null)
        {
            // Null, not an empty string, marks a module id with no MapModule row.
            return null;
        }
        
        return mapModule.getName();
    }
}
