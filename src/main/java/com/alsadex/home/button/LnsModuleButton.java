/*
 * Themes a home button tied to one Lns module id given at construction. Neither getter caches:
 * each call queries afresh, getIcon through the home button rows and getDisplayTitle through the
 * LnsModule rows.
 */
package com.alsadex.home.button;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsModule;

public class LnsModuleButton extends DesignTheme
{

    private String moduleId;
    
    public LnsModuleButton(String modId)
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
            // A missing button gives the empty string, and greenDAO's unique() throwing on several
            // matching rows lands in the catch; the result is null only if the stored icon is
            // null.
            ico = button == null ? "" : button.getIcon();
        }catch (Exception ex){
            // a failed lookup leaves the icon empty
        }
        return ico;
    }
    
    @Override
    public String getDisplayTitle()
    {
        DaoSession session = Application.getInstance().getCurrentSession();
        LnsModule lnsModule = session.getLnsModuleDao().load(moduleId);
        
        if (lnsModule == null)
        {
            // Null, not an empty string, signals that no LnsModule has this id.
            return null;
        }
        
        return lnsModule.getName();
    }
}
