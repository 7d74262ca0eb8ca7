package com.alsadex.modules.networking.items;

import android.graphics.drawable.Drawable;

/**
 * Réprésentation dans une liste d'un item venant d'un réseau ou d'un item de menu (cf.: {@link NetworkListAdapter})
 *
 */
public abstract class NetworkListItem {
	
	/**
	 * Titre de l'item
	 */
	private String title;
	
	/**
	 * Sous-titre de l'item
	 */
	private String subtitle;
	
	/**
	 * Icône de l'item
	 */
	private Drawable icon;


    /**
     * Both constructors leave this null, so the adapter's URL loading never runs for these items.
     */
    private String imageUrl;
	
	/**
	 * Compteur à afficher
	 */
	private int count;
	
	/**
	 * Constructeur initialisant tous les champs
	 * @param title : le titre de l'item
	 * @param subtitle : le sous-titre de l'item
	 * @param count : le compteur à afficher
	 * @param icon : l'icône de l'item
	 */
	public NetworkListItem(String title, String subtitle, int count, Drawable icon) {
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
        this.imageUrl = null;
		this.count = count;
	}
	
	/**
	 * Constructeur initialisant les champs nécessaire à l'affichage d'un item de réseau<br>
	 * La valeur du champs count sera égale à -1
	 * @param title : le titre de l'item
	 * @param subtitle : le sous-titre de l'item
	 * @param icon l'icône de l'item
	 */
	public NetworkListItem(String title, String subtitle, Drawable icon) {
		this.title = title;
		this.subtitle = subtitle;
		this.icon = icon;
        this.imageUrl = null;
		this.count = -1;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	/**
	 * Retourne la valeur de l'icône de l'item
	 */
	public Drawable getIcon() {
		return icon;
	}

    public String getImageUrl(){
        return imageUrl;
    }
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
