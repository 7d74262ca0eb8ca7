/*
 * Picks the agenda screen to show: the login fragment while the shared agenda provider has no
 * groups, otherwise the calendar fragment; logout uses it too.
 */
package com.alsadex.modules.myagenda;

import com.alsadex.lns.data.MyAgendaModuleProvider;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.myagenda.calendar.MyAgendaCalendarFragment;
import com.alsadex.modules.myagenda.login.MyAgendaLoginFragment;

public class MyAgendaFactory {

    public static GEBasicFragment create() {
        if (!MyAgendaModuleProvider.getInstance().hasGroups()) {
            return new MyAgendaLoginFragment();
        } else {
            return new MyAgendaCalendarFragment();
        }
    }

}
