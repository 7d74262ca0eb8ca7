/*
 * Builds a popup menu on a support MenuBuilder anchored to a view and bridges the menu's internal
 * callbacks to simple listeners. The builder's callback sends item selection to
 * itemSelectListener, and the popup's presenter callback opens submenus as separate popups on the
 * same anchor. Callers fill the menu through getMenu() before calling show().
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.view.menu.MenuPresenter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class PopupMenuHelper implements MenuBuilder.Callback, MenuPresenter.Callback {
	
	private MenuBuilder menuBuilder;
	private MenuPopupHelper popupHelper;
	private MenuItemSelectListener itemSelectListener;
	private MenuDismissListener dismissListener;
	private Context context;
	private View anchorView;

	public PopupMenuHelper(Context context, View anchor){
		this(context, anchor, 0);
	}
	
	public PopupMenuHelper(Context context, View anchor, int attr){
		this.context = context;
		menuBuilder = new MenuBuilder(context);
		menuBuilder.setCallback(this);
		
		anchorView = anchor;
		// The popup wraps the same menuBuilder that getMenu() returns, so items added there appear
		// when show() is called.
		popupHelper = new MenuPopupHelper(context, menuBuilder, anchor);
		popupHelper.setPresenterCallback(this);
	}
	
	public Menu getMenu(){
		return menuBuilder;
	}
	
	public void show(){
		popupHelper.show();
	}

	public void setItemSelectListener(MenuItemSelectListener listener){
		itemSelectListener = listener;
	}
	
	//Callbacks for the inner menu
	@Override public void onMenuModeChange(MenuBuilder menu) {}
	
	@Override public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
		if(dismissListener != null){
			dismissListener.onDismiss(this);
		}
	}
	
	@Override public boolean onOpenSubMenu(MenuBuilder subMenu) {
		// A null submenu is reported unhandled; any other is reported handled even when it has no
		// visible items and no popup opens.
		if (subMenu == null) return false;
		if (subMenu.hasVisibleItems())
			new MenuPopupHelper(context, subMenu, anchorView).show();
		return true;
	}
	
	@Override 
	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		// With no listener set, the selection is reported unhandled by returning false to the
		// builder.
		return itemSelectListener != null ? itemSelectListener.onMenuItemSelected(item) : false;
	}
}
