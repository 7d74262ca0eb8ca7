/*
 * Reads one JSON object describing a downloadable HD map module, stores it through the DAO session
 * and, when it carries a url, fetches that map archive into the app's external cache directory.
 * parseModule walks the fields, and its "url" case calls downloadMap inline before the module row
 * is written. downloadMap keeps the last archive name stored for this event in SharedPreferences
 * under zipFileKey and downloads only when the derived name differs. An archive bundled in the
 * assets records its name up front, so it is never fetched. Both methods publish paths through
 * static fields of MapView and ArchiveExtractor, which other code reads.
 */
package com.alsadex.mappers.modules;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.modules.maphdm.MapView;
import com.alsadex.modules.maphdm.update.ArchiveExtractor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import com.alsadex.logging.Logger;

import org.apache.http.util.ByteArrayBuffer;

public class MapHdMobilMapper extends BaseMapper{

    /**
     * Preference key, one per event, that remembers the archive name last stored. Field
     * initializers run after the superclass constructor returns, so this reads eventId as the base
     * class holds it then.
     */
    private String zipFileKey = "maphdmobil_zip_file_" + eventId;
    private int counter = 0;


    @Override
    public Object parseTokens(JsonParser parser) throws MapperException {
        // Entry point used by the sync machinery; it only delegates to parseModule.
        return parseModule(parser);
    }

    public MapHdMobilMapper(long eventId, DaoSession session, long totalSize, boolean replaceExisting) {
        super(eventId, session, totalSize, replaceExisting);
    }

    /**
     * Expects the parser to be inside the module object and consumes it up to its closing brace.
     * Returns null, and stores nothing, when the object has no "id".
     */
    public MapHDMobilModule parseModule(JsonParser parser) throws MapperException {
        Logger.info("Parsing MapHDMobil...");

        // With replaceExisting, every stored MapHDMobil module row is deleted, not only the one
        // with this id, before the new one is written below.
        if(replaceExisting) {
            session.getMapHDMobilModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        MapHDMobilModule module = new MapHDMobilModule();



        try {
            // nextValue steps past field names straight onto values, so getCurrentName gives the
            // value's field and no extra nextToken is needed before reading it.
            while (parser.nextValue() != JsonToken.END_OBJECT) {

                if (parser.getCurrentName() != null) {
                    switch (parser.getCurrentName()) {
                        case "id" :
                            module.setId(parser.getValueAsString());
                            break;
                        case "tp" :
                            module.setType(parser.getValueAsString());
                            break;
                        case "name" :
                            module.setName(parser.getValueAsString());
                            break;
                        case "isAvailable" :
                            module.setIsEnabled(parser.getValueAsBoolean());
                            break;
                        case "url" :
                            module.setUrl(parser.getValueAsString());
                            // The download runs synchronously here, in the middle of parsing. A
                            // null or empty url stores the field but skips the download.
                            if (!TextUtils.isEmpty(parser.getValueAsString())) {
                                System.out.println("map url " + parser.getValueAsString());

                                downloadMap(parser.getValueAsString());
                            }
                            break;

                        default:
                            // Skips the whole nested object or array of an unknown field. For a
                            // scalar value it does nothing, and the loop moves on.
                            parser.skipChildren();
                            break;
                    }

                }
            }

            if(module.getId() == null) {
                Logger.warn("Found a MapHDMobil Module without ID");

                module = null;
            } else {
                // insertOrReplace pairs with the bulk delete above; a plain insert is used when
                // existing rows are kept.
                if (replaceExisting) {
                    session.getMapHDMobilModuleDao().insertOrReplace(module);
                } else {
                    session.getMapHDMobilModuleDao().insert(module);
                }
                Logger.info("MapHDMobil module parsed successfully");
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }

        return module;
    }



    /**
     * Derives the archive name from the url's last path segment. For "a/maps/expo.zip" this gives
     * "expo.zip", and the assets are then checked for "expo.zip.txt".
     */
    public void downloadMap(String url) {

        System.out.println("downloadMap");
        // String.split drops trailing empty strings, so a url ending in "/" yields the segment
        // before the slash.
        String zipFileName = url.split("/")[url.split("/").length - 1];

        System.out.println("zipFileName " + zipFileName);
        String originalZipFileName = zipFileName + ".txt";

        // Static field that MapView reads; it is set before any download or asset check.
        MapView.mapArchiveName = zipFileName;

        final SharedPreferences preferences = Application.getInstance().getPrefs();
        AssetManager asset = Application.getInstance().getAssets();
        try {
            String cacheRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache";
            File cache = new File(cacheRootPath);
            File customResourceArchive = new File(cacheRootPath + "/" + zipFileName);


            System.out.println("originalZipFileName in assets ? " + String.valueOf(Arrays.asList(asset.list("")).contains(originalZipFileName)));

            // A map bundled in the assets counts as already downloaded; its files are copied to the cache once
            if (Arrays.asList(asset.list("")).contains(originalZipFileName)) {
                // Writing the name here makes the comparison further down match, so a bundled map
                // skips the network download entirely.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(zipFileKey, zipFileName);
                editor.apply();
                File deepMap = new File(cacheRootPath + "/DeepMap.zip");



                // The four fixed asset files are copied only while cache/DeepMap.zip is absent, so
                // later calls reuse the cached copies.
                if (!deepMap.exists()) {

                    if (!cache.exists()) cache.mkdirs();
                    copyStream(asset.open("DeepMap.zip"), new FileOutputStream(new File(cache, "DeepMap.zip")));
                    copyStream(asset.open("map_extrude.plist"), new FileOutputStream(new File(cache, "map_extrude.plist")));
                    copyStream(asset.open("map_font.plist"), new FileOutputStream(new File(cache, "map_font.plist")));
                    copyStream(asset.open("map_font.pvr"), new FileOutputStream(new File(cache, "map_font.pvr")));
                }
            }
            System.out.println("SHARED_PREFERENCES_HDMMAP_ZIP_FILE " +  preferences.getString(zipFileKey, ""));

            // Downloads when no name is stored yet (default "") or when this event's stored
            // archive name differs from the current one.
            if (!zipFileName.equals(preferences.getString(zipFileKey, ""))) {

                // Static root used by ArchiveExtractor, with a trailing slash appended.
                ArchiveExtractor.cacheRoot = cacheRootPath + "/";

                if (cache.exists()) {
                    if (cache.isDirectory()) {
                        cache.delete();
                    }
                }
                    if (!cache.exists()) cache.mkdirs();


                MapView.dataDirName = url;

                System.out.println("download file");
                URL archiveUrl = new URL(url);
                File file = new File(cache, zipFileName);

                URLConnection ucon;
                InputStream fileis;
                BufferedInputStream bis;


                ucon = archiveUrl.openConnection();
                fileis = ucon.getInputStream();
                bis = new BufferedInputStream(fileis);

                // The whole response is buffered in memory, read byte by byte through the buffered
                // stream. The buffer starts at 5000 bytes and grows as needed before the bytes are
                // written to cache/zipFileName.
                ByteArrayBuffer baf = new ByteArrayBuffer(5000);
                int current = 0;

                while ((current = bis.read()) != -1) {
                    baf.append((byte) current);
                }

                FileOutputStream fos = new FileOutputStream(file);
                fos.write(baf.toByteArray());
                fos.flush();
                fos.close();
                // customResourceArchive names the same file just written, so this moves the
                // downloaded archive to MapView.mapArchivePath.
                customResourceArchive.renameTo(new File(MapView.mapArchivePath));

                // The name is recorded only after the file has been written, so a failed download
                // is retried on the next call.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(zipFileKey, zipFileName);
                editor.apply();
            }

        } catch (IOException e) {


        }
    }

    /**
     * Copies in 1024-byte chunks until end of stream and closes only the input stream; the caller
     * owns the output stream.
     */
    private void copyStream(InputStream fis, OutputStream fos) throws IOException {
        byte[] buf = new byte[1024];
        int i;

        while ((i = fis.read(buf)) != -1) {
            fos.write(buf, 0, i);
        }
        fis.close();
    }

}
