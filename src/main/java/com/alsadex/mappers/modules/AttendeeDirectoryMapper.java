/*
 * Parses one attendee directory module from a JSON sync stream and stores it through the DAO
 * session. When the module has a webapp URL, it first downloads that archive into the app cache
 * under a folder named by the module id and extracts it there. A shared preference keyed by event
 * id holds the last archive name, so the same name is not fetched again. Canonical path checks
 * keep the folder inside the cache dir and the archive inside the folder.
 */
package com.alsadex.mappers.modules;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.AttendeeDirectoryModule;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import com.alsadex.logging.Logger;

import org.apache.http.util.ByteArrayBuffer;

public class AttendeeDirectoryMapper extends BaseMapper {

	/**
	 * Per-event key into shared preferences, holding the name of the last archive that was fetched
	 * and extracted.
	 */
	private String preferenceKey;

	public AttendeeDirectoryMapper(long eventId, DaoSession session, long offset, boolean isIncremental) {

		super(eventId, session, offset, isIncremental);

		preferenceKey = "attendee_zip_file_" + this.eventId;
	}

	@Override
	public Object parseTokens(final JsonParser parser) throws MapperException {

		Logger.info("Parsing AttendeeDirectory...");

		// In replace mode every stored module is deleted first, so only the newly parsed module
		// remains afterwards.
		if (replaceExisting) {
			session.getAttendeeDirectoryModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
		}

		try {
			JsonNode node = parser.readValueAsTree();

			AttendeeDirectoryModule module = objectMapper.treeToValue(node, AttendeeDirectoryModule.class);

			if (module != null && !TextUtils.isEmpty(module.getWebapp()) ) {

				// An IOException during the download is caught inside downloadWebapp, so the
				// insert below still runs.
				downloadWebapp(module.getWebapp(), module.getId());
			}

			if (replaceExisting) {
				session.getAttendeeDirectoryModuleDao().insertOrReplace(module);
			}
			else {
				session.getAttendeeDirectoryModuleDao().insert(module);
			}

		}
		catch (final IOException e) {
			throw new MapperException("Impossible to parse myAgenda", e);
		}

		// The module is persisted directly, so nothing is returned to the caller.
		return null;
	}

	public void downloadWebapp(String url, String moduleId){
		String[] urlTab = url.split("/");
		// For "host/files/dir.zip" the archive name is "dir.zip", which is also the value compared
		// with the stored preference.
		String fileName = urlTab[urlTab.length - 1];
		SharedPreferences prefs = Application.getInstance().getPrefs();

		try {

			String basePath = Application.getInstance().getCacheDir().getAbsolutePath() + "/";
			String path = basePath + moduleId;
			File dir = new File(path);
			File file = new File(path +"/"+ fileName);

			// A moduleId or file name containing ".." that resolves outside these bounds returns
			// early, before anything is downloaded.
			if (!isWithinDirectory(new File(basePath), dir) || !isWithinDirectory(dir, file)) {
				return;
			}

			//Téléchargement de l'archive seulement si le nom du fichier est différent
			if (!fileName.equals( prefs.getString(preferenceKey, ""))) {
				if (dir.exists() && dir.isDirectory()) {
					dir.delete();
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}

				URL u = new URL(url);

				File downloadedFile = new File(dir, fileName);

				URLConnection ucon = u.openConnection();
				InputStream is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);

				// Bytes are read one at a time into a buffer that starts at 5000 and grows, so the
				// whole archive sits in memory before it is written.
				ByteArrayBuffer baf = new ByteArrayBuffer(5000);
				int current = 0;
				while ((current = bis.read()) != -1) {
					baf.append((byte) current);
				}
				FileOutputStream fos = new FileOutputStream(downloadedFile);
				fos.write(baf.toByteArray());
				fos.flush();
				fos.close();

				/*
				* Récupération de l'archive, tentative de décompression
				*/
				//on indique l'emplacement de l'archive et l'emplacement de décompression
				ZipExtractor zipExtractor = new ZipExtractor(this, path + "/" + fileName, path + "/");
				zipExtractor.extract();


				// After extraction the archive is removed, and only the extracted content stays in
				// the folder.
				if (file.exists() && !file.isDirectory() ) {
					file.delete();
				}

				// The name is saved only after download and extraction; an IOException before this
				// keeps the old name, so the next sync tries again.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(preferenceKey, fileName);
				editor.apply();
			}
		}
		catch (IOException e) {

		}
	}

	private static boolean isWithinDirectory(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		// Appending the separator stops a sibling such as "/cache/12" from matching the base
		// "/cache/1". The base itself also counts as inside.
		return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
	}
}
