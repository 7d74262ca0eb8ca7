/*
 * Turns the MyAgenda JSON section into a stored MyAgendaV4Module row and, when the module names a
 * webapp URL, downloads that zip into a per-module cache folder. parseTokens optionally clears the
 * table, reads the module, runs downloadWebapp, then stores the row. downloadWebapp skips the work
 * when shared preferences already hold the same archive name for this event. Otherwise it checks
 * the target paths, downloads and extracts the archive, and records the name.
 */
package com.alsadex.mappers.modules;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.MyAgendaV4Module;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.alsadex.logging.Logger;

import org.apache.http.util.ByteArrayBuffer;

public class MyAgendaMapper extends BaseMapper {

    /**
     * One preference key per event, so each event remembers its own last extracted archive name.
     */
    private String prefKey = "myagenda_zip_file_" + eventId;

    private final DaoSession mSession;
    private final boolean replaceModules;

    public MyAgendaMapper(long eventId, DaoSession mSession, long totalSize, boolean replaceModules) {
        super(eventId, mSession, totalSize, replaceModules);
        this.mSession = mSession;
        this.replaceModules = replaceModules;
    }

    @Override
    public Object parseTokens(JsonParser parser) throws MapperException {
        Logger.info("Parsing MyAgenda...");

        // With replaceModules, every stored row is deleted before the new module is read, so the
        // table ends with only this module.
        if (replaceModules) {
            mSession.getMyAgendaV4ModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }

        try {
            MyAgendaV4Module myAgendaModule = objectMapper.treeToValue(parser.readValueAsTree(), MyAgendaV4Module.class);
            if (myAgendaModule != null) {
                if (!TextUtils.isEmpty(myAgendaModule.getWebapp())) {
                    // Runs before the row is stored, and download errors are caught inside
                    // downloadWebapp, so a failed download never stops the module from being
                    // saved.
                    downloadWebapp(myAgendaModule.getWebapp(), myAgendaModule.getId());
                }
            }

            if (replaceModules) {
                mSession.getMyAgendaV4ModuleDao().insertOrReplace(myAgendaModule);
            } else {
                mSession.getMyAgendaV4ModuleDao().insert(myAgendaModule);
            }

            return null;
        } catch (IOException e) {
            throw new MapperException("Impossible to parse myAgenda", e);
        }

    }

    public void downloadWebapp(String url, String moduleId) {
        // Takes the last path segment as the file name: "a/b/site.zip" gives "site.zip". Because
        // split drops trailing empty strings, "a/b/" gives "b".
        String zipFileName = url.split("/")[url.split("/").length - 1];
        SharedPreferences prefs = Application.getInstance().getPrefs();

        try {
            String cacheDirectoryPath = Application.getInstance().getCacheDir().getAbsolutePath();
            String FileDirectoryPath = cacheDirectoryPath + "/" + moduleId;
            File FileDirectory = new File(FileDirectoryPath);
            File FileFullPath = new File(FileDirectoryPath + "/" + zipFileName);

            // Compared with the name from the last successful extraction, so an unchanged archive
            // is not fetched again.
            if (zipFileName.equals(prefs.getString(prefKey, ""))) {
                return;
            }

            // A name of "." resolves to the folder itself and fails the third test. A name of ".."
            // resolves outside the folder and fails the second test. The separator in isWithin
            // keeps "/cache2" from counting as inside "/cache".
            if (!isWithin(new File(cacheDirectoryPath), FileDirectory)
                    || !isWithin(FileDirectory, FileFullPath)
                    || FileFullPath.getCanonicalPath().equals(FileDirectory.getCanonicalPath())) {
                Logger.d("Invalid MyAgenda webapp location for module %s", moduleId);
                return;
            }

            // remove the previous module folder (only succeeds when it is empty)
            if (FileDirectory.exists() && FileDirectory.isDirectory()) {
                FileDirectory.delete();
            }

            // create the destination folder of the downloaded zip file
            if (!FileDirectory.exists()) {
                FileDirectory.mkdirs();
            }


            URL url2 = new URL(url);
            File file = new File(FileDirectory, zipFileName);
            URLConnection ucon = url2.openConnection();
            InputStream is = ucon.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(is);
            // The initial capacity of 5000 bytes only sizes the buffer, which grows as bytes are
            // appended. The whole archive is held in memory before it is written.
            ByteArrayBuffer baf = new ByteArrayBuffer(5000);
            int current = 0;
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

            ArchiveExtractor ze = new ArchiveExtractor(this, FileDirectoryPath + "/" + zipFileName, FileDirectoryPath + "/");
            ze.extract();

            // The zip is deleted once it has been extracted, leaving only the extracted contents
            // in the module folder.
            if (FileFullPath.exists() && !FileFullPath.isDirectory()) {
                FileFullPath.delete();
            }

            // Written only after extraction returns without an IOException, so a failed attempt
            // leaves the old name and the next sync tries again.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefKey, zipFileName);
            editor.apply();
        } catch (IOException e) {
            // ignored when the download or the extraction fails
        }

    }

    private static boolean isWithin(File base, File child) throws IOException {
        String basePath = base.getCanonicalPath();
        String childPath = child.getCanonicalPath();
        return childPath.equals(basePath) || childPath.startsWith(basePath + File.separator);
    }
}
