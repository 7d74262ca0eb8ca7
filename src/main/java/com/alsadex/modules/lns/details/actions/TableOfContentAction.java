/*
 * Table-of-contents action that turns the entity's sections into a submenu: validate loads the
 * sections for the entity id, and addToMenu builds one menu item per section, each with a
 * SectionClickListener pointing back at this action. execute does nothing, since the work happens
 * through the menu items.
 */
package com.alsadex.modules.lns.details.actions;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsSection;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class TableOfContentAction extends LnsActionHandler {

    private List<LnsSection> sections;

    @Override
    protected void validate() {
        sections = LnsModuleQueries.loadSections(getEntity().getId());
    }

    @Override
    protected void parseParams(String params) {

    }

    @Override
    public CharSequence getLabel() {
        return "Table of Content";
    }

    @Override
    public void execute() {
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_sections);
    }

    public void addToMenu(Menu menu, int id) {
        // With no sections, no submenu is added and the action leaves no trace in the menu.
        if (CollectionUtils.isEmpty(sections)) {
            return;
        }
        // The action's prio is passed as the menu order value; the icon from count() is used both
        // for the header and for the submenu item itself.
        SubMenu subMenu = menu.addSubMenu(Menu.NONE, id, getAction().getPrio(), getLabel());
        MenuItem menuItem = subMenu.getItem();
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        subMenu.setHeaderIcon(count());
        subMenu.setHeaderTitle(getLabel());
        subMenu.setIcon(count());
        for (LnsSection section : sections) {
            MenuItem item = subMenu.add(section.getName());
            item.setOnMenuItemClickListener(new SectionClickListener(this, section));
        }
    }

}
