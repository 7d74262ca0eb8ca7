/*
 * Extends the map core view so that creating it shows a blocking progress dialog and starts a
 * MapDataInstallTask. That task extracts the map archive in the background, then sets up config,
 * resources and scene on the UI thread. When the base view reports the load finished, the dialog
 * is hidden and the ready listener, if any, is called. File names come from map_resources.plist in
 * the map data directory, falling back to MapConfig defaults, and each file is uploaded to the
 * AssetsManager by its absolute path there. Object visibility is decided by a
 * MapVisibilityDelegate that reads activeTime and the object mapping from this view.
 */
package com.alsadex.modules.maphdm;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.alsadex.modules.maphdm.update.ArchiveExtractor;
import com.hdm_i.dm.android.geo.Projection;
import com.hdm_i.dm.android.mapcore.AssetsManager;
import com.hdm_i.dm.android.mapcore.Scene;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class MapView extends com.hdm_i.dm.android.mapcore.MapView {
	
    public static String dataDirName = "";
    
    public static String mapArchiveName = "DeepMap.zip";
    /**
     * The name is appended to ArchiveExtractor.cacheRoot without adding a separator, so that root
     * has to end with one.
     */
    public static final String mapArchivePath = ArchiveExtractor.cacheRoot + mapArchiveName;
    
    static void logInfo(String message) {
        Log.i("demo::MapView", message);
    }
    private static void logError(String message) {
        Log.e("demo::MapView", message);
    }

    /**
     * Static, so every instance shares one UTM zone 11 projection on the WGS84 ellipsoid and
     * datum, in metres.
     */
    public static final Projection projection = new Projection("+proj=utm +zone=11 +ellps=WGS84 +datum=WGS84 +units=m +no_defs");
    /**
     * Epoch seconds that the visibility delegate passes to ObjectMapping.isActive for every
     * object.
     */
    long activeTime;
    /**
     * Built in the field initializer, before the constructor body runs; it only keeps this view
     * and reads its state later, when queries arrive.
     */
    private final MapVisibilityDelegate visibilityDelegate = new MapVisibilityDelegate(this);
    private final AssetsManager assetsManager;
    private ObjectMapping objectMapping;
    /**
     * Set only by dispose; MapDataInstallTask checks it before touching the view from its
     * UI-thread step.
     */
    boolean disposed = false;
    Scene scene;
    MapReadyListener readyDelegate;
    ProgressDialog loadingDialog;
    MapConfig mapConfig;
    private static boolean installed = true;
    
    public void setReadyDelegate(MapReadyListener ready) {
    	readyDelegate = ready;
    }
    
    public MapReadyListener getReadyDelegate() {
    	return readyDelegate;
    }
    
    public AssetsManager getAssetsManager() {
        return assetsManager;
    }

    public ObjectMapping getObjectMapping() {
        return objectMapping;
    }

    public MapView(Context context) {
        super(context);
        System.out.println("MapView");
        // The user cannot cancel the dialog; only onFinishLoad or dispose hide it.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading scene...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // The fixed time is read as local Chicago time; if parsing fails the current time is used
        // instead, so activeTime is always set.
        final String mapActiveTimeText = "2015-03-12T00:00:00";
        final String mapLocalTimezone = "America/Chicago";
        try {
            activeTime = ObjectMapping.parseEpochSeconds(mapActiveTimeText, mapLocalTimezone);
        } catch (ParseException exc) {
            logError("Error: " + exc);
            activeTime = ObjectMapping.nowEpochSeconds();
        }

        {
            // This block only logs activeTime, formatted once in UTC and once in the map's local
            // zone.
            final Date activeTimeDate = ObjectMapping.fromEpochSeconds(activeTime);
            final DateFormat utcDateFormat = ObjectMapping.createUtcDateFormat("UTC");
            final DateFormat localDateFormat = ObjectMapping.createUtcDateFormat(mapLocalTimezone);
            final String utcDateString = utcDateFormat.format(activeTimeDate);
            final String localDateString = localDateFormat.format(activeTimeDate);
            logInfo("MAP ACTIVE TIME: " + activeTime + " UTC: " + utcDateString + " LOCAL: " + localDateString);
        }

        // onFinishLoad hides the dialog before notifying, and a listener set after construction is
        // still notified as long as it is set before loading finishes.
        setLoadDelegate(new LoadDelegate() {
            @Override
            public void onStartLoad() {
                logInfo("Map view did start load data.");
            }

            @Override
            public void onFinishLoad() {
                logInfo("Map view did finish load data.");
                loadingDialog.hide();
                if (readyDelegate != null)
                	readyDelegate.onReady();
            }
        });
        // Created before the install task starts; the task's UI-thread step uploads files into
        // this manager and builds the scene with it.
        assetsManager = new AssetsManager(context);
        new MapDataInstallTask(this).execute();
        setBackgroundColor(0xFFF4F3F0);
        setVisibilityDelegate(visibilityDelegate);
    }
    
    /**
     * Calls the base dispose first, then closes the mapping and the scene and clears both fields,
     * so a second call skips them. The flag stops a pending install task, and the dialog is hidden
     * in case loading never finished.
     */
    @Override
    public void dispose() {
        logInfo("Disposing...");
        super.dispose();
        if (objectMapping != null) {
            objectMapping.close();
            objectMapping = null;
        }
        if (scene != null) {
            scene.dispose();
            scene = null;
        }
        disposed = true;
        loadingDialog.hide();
        logInfo("Disposed.");
    }

    /**
     * Closes the current mapping if there is one but, unlike dispose, keeps the reference in the
     * field.
     */
    final void closeObjectMapping() {
        if (objectMapping != null) {
            objectMapping.close();
        }
    }

    /**
     * Needs mapConfig set; the raw data name, language and extrude plist are fixed, while
     * materials, font and texture names come from the config.
     */
    final Scene createScene() {
        return new Scene(
                assetsManager,
                new Scene.RawData("en", "rawdata.sqlite3", "map_extrude.plist"),
                new Scene.Materials(mapConfig.materialsPlist, mapConfig.typeIconsPlist),
                new Scene.Font(mapConfig.fontPlist, mapConfig.fontTexture),
                new Scene.Textures(mapConfig.iconsPlist, mapConfig.textureFiles));
    }

    final void uploadRawData() {
        // The database is uploaded from mapdata.sqlite3 under the name rawdata.sqlite3, and only
        // when the AssetsManager has no path for that name yet; the files below are uploaded on
        // every call.
        uploadResourceIfMissing("mapdata.sqlite3", "rawdata.sqlite3"); // raw map data in sqlite format
        uploadResource(mapConfig.materialsPlist); // map_materials.plist
        uploadResource(mapConfig.typeIconsPlist); // map_type_icons.plist
        uploadResource(mapConfig.iconsPlist); // map_icons.plist
        // Each texture entry is uploaded under its own name.
        for (String file : mapConfig.textureFiles) uploadResource(file); // texture files
    }

    private void uploadResource(String fileName) {
        // resourcePath builds an absolute path without checking that the file exists.
        String resourcePath = resourcePath(fileName);
        if (!TextUtils.isEmpty(resourcePath)) {
            assetsManager.uploadResource(fileName, resourcePath);
        }
    }

    private void uploadResourceIfMissing(String fileName, String resourceName) {
        // A null path means the manager has nothing under resourceName, which is the only case
        // that triggers an upload.
        final String resourcePath = assetsManager.getResourcePath(resourceName);
        if (resourcePath == null) {
            final String filePath = resourcePath(fileName);
            if (!TextUtils.isEmpty(filePath)) {
                assetsManager.uploadResource(resourceName, filePath);
            }
        }
    }

    /**
     * Resolves a name inside the map data directory, which getMapDataDir creates if it is missing.
     */
    private String resourcePath(String fileName) {
        final File mapDataDir = MapView.getMapDataDir(getContext());
        final File file = new File(mapDataDir, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Reads map_visibility.json from the app assets with Gson, using a Float adapter for the min
     * and max fields. Any failure, such as a missing asset or malformed JSON, returns the defaults
     * of 0 and positive infinity.
     */
    private MapVisibilityConfig getMapVisibilityConfig() {
        MapVisibilityConfig config = new MapVisibilityConfig(this);
    	String configName = "map_visibility.json";
        try {
            final InputStream stream = getContext().getAssets().open(configName);
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Float.class, new TypeAdapter<Float>() {
                        @Override
                        public Float read(JsonReader reader) throws IOException {
                            return readFloat(reader);
                        }

                        @Override
                        public void write(JsonWriter writer, Float value) throws IOException {
                            writeFloat(writer, value);
                        }

                        public void writeFloat(JsonWriter writer, Float value) throws IOException {
                            if (value == null || value == Float.POSITIVE_INFINITY) {
                                writer.nullValue();
                            } else {
                                writer.value(value);
                            }
                        }

                        public Float readFloat(JsonReader reader) throws IOException {
                            // A JSON null reads as positive infinity, which writeFloat turns back
                            // into null, so the two directions agree.
                            if (reader.peek() == JsonToken.NULL) {
                                reader.nextNull();
                                return Float.POSITIVE_INFINITY;
                            } else {
                                // nextString also accepts a JSON number, so 2.5 and "2.5" both
                                // give 2.5, while a string such as "far" that Float cannot parse
                                // gives 0.
                                String stringValue = reader.nextString();
                                try {
                                    return Float.valueOf(stringValue);
                                } catch (NumberFormatException numberFormatException) {
                                    return 0f;
                                }
                            }
                        }
                    })
                    .create();
            JsonReader jsonReader = new JsonReader(new InputStreamReader(stream, "UTF-8"));
            config = gson.fromJson(jsonReader, MapVisibilityConfig.class);
        } catch (Exception exc) {
            exc.printStackTrace();
            config = new MapVisibilityConfig(this);
        }
        return config;
    }

    /**
     * Starts from MapConfig defaults and overrides each value whose plist key holds the expected
     * type; a key with another type is ignored. Any exception, such as a missing file or a root
     * that is not a dictionary, discards partial results and returns all defaults.
     */
    final MapConfig getMapConfig() {
        MapConfig config;
        try {
            File mapDataDir = getMapDataDir(getContext());
            File mapResources = new File(mapDataDir, "map_resources.plist");
            FileInputStream istream = new FileInputStream(mapResources);
            NSDictionary rootDict = (NSDictionary) PropertyListParser.parse(istream);
            config = new MapConfig(this);

            final NSObject fontPlistObj = rootDict.objectForKey("font");
            if (fontPlistObj instanceof NSString) {
                config.fontPlist = ((NSString) fontPlistObj).getContent();
            }

            final NSObject databaseFileObj = rootDict.objectForKey("dataBase");
            if (databaseFileObj instanceof NSString) {
                config.dataBaseFile = ((NSString) databaseFileObj).getContent();
            }

            final NSObject androidSdkVersionObj = rootDict.objectForKey("androidSdkVersion");
            if (androidSdkVersionObj instanceof NSString) {
                config.androidSdkVersion = ((NSString) androidSdkVersionObj).getContent();
            }

            final NSObject iconsPlistObj = rootDict.objectForKey("icons");
            if (iconsPlistObj instanceof NSString) {
                config.iconsPlist = ((NSString) iconsPlistObj).getContent();
            }

            final NSObject texturesObj = rootDict.objectForKey("textures");
            // The array is sized to every entry, but only strings are stored, in order; for
            // entries a.pvr, a number and b.pvr the result is a.pvr, b.pvr and a trailing null.
            if (texturesObj instanceof NSArray) {
                final NSObject[] obj = ((NSArray) texturesObj).getArray();
                config.textureFiles = new String[obj.length];
                int i = 0;
                for (NSObject j : obj) {
                    if (j instanceof NSString) {
                        config.textureFiles[i++] = ((NSString) j).getContent();
                    }
                }
            }

            final NSObject materialsPlistObj = rootDict.objectForKey("materials");
            if (materialsPlistObj instanceof NSString) {
                config.materialsPlist = ((NSString) materialsPlistObj).getContent();
            }

            final NSObject typeIconsPlistObj = rootDict.objectForKey("iconsType");
            if (typeIconsPlistObj instanceof NSString) {
                config.typeIconsPlist = ((NSString) typeIconsPlistObj).getContent();
            }

        } catch (Exception exc) {
            config = new MapConfig(this);
        }
        return config;
    }

    /**
     * Returns false for a null context or empty path and throws on the main thread; otherwise it
     * extracts the archive into the map data directory and returns true once extract returns.
     */
    public static boolean installMapData(Context context, String archivePath) {
        if (context == null || TextUtils.isEmpty(archivePath)) {
            return false;
        }

        // A thread without a looper gets null here, which never equals the main looper, so plain
        // background threads pass.
        final Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("UI thread detected! You can't run this from UI thread.");
        }

        String mapDir = MapView.getMapDataDir(context).getAbsolutePath();
        new ArchiveExtractor(context, archivePath, mapDir).extract();
        installed = true;
        return true;
    }

    public static File getMapDataDir(Context context) {
        File result = null;
        if (context != null) {
            // getExternalFilesDir returns null when shared storage is not available, and then the
            // internal cache directory is used instead.
            File mapdataRootDir = context.getExternalFilesDir(null);
            if (mapdataRootDir == null) {
                mapdataRootDir = context.getCacheDir();
            }
            // The mapdata subdirectory is created on demand; a null context gives a null result.
            File mapdataDirectory = new File(mapdataRootDir, "mapdata");
            if (!mapdataDirectory.exists()) {
                mapdataDirectory.mkdirs();
            }
            result = mapdataDirectory;
        }
        return result;
    }
}
