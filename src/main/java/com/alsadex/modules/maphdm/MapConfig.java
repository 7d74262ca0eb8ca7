/*
 * Default resource file names for a map scene; MapView.getMapConfig starts from these and replaces
 * any that map_resources.plist supplies.
 */
package com.alsadex.modules.maphdm;

public class MapConfig {
    final MapView mapView;
    String fontPlist;
    String fontTexture;
    String materialsPlist;
    String typeIconsPlist;
    String iconsPlist;
    String[] textureFiles;
    String dataBaseFile;
    /**
     * No default is set in the constructor, so this stays null unless the plist has an
     * androidSdkVersion string.
     */
    String androidSdkVersion;

    public MapConfig(MapView _mapView) {
        mapView = _mapView;
        fontPlist = "map_font.plist";
        fontTexture = "map_font.pvr";
        materialsPlist = "map_materials.plist";
        typeIconsPlist = "map_type_icons.plist";
        iconsPlist = "map_icons.plist";
        textureFiles = new String[]{"texture-0.pvr"};
        dataBaseFile = "mapdata.sqlite3";
    }
}
