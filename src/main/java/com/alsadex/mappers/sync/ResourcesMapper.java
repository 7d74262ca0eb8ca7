/*
 * Reads a resources object whose "load" and "del" arrays of URLs add rows to or remove rows from
 * the Download table; other fields are not processed. A URL carrying h=, w= and l= is also
 * expanded into per-tile URLs, which are added or removed along with it. When loading,
 * replaceExisting chooses insertOrReplace over insert, and deletions run only when it is true.
 * Nothing is returned; the results live only in the database.
 */
package com.alsadex.mappers.sync;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Download;
import com.alsadex.utils.FileUtils;

import de.greenrobot.dao.query.WhereCondition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.alsadex.logging.Logger;

public class ResourcesMapper extends BaseMapper {

	public ResourcesMapper(long nbElements, DaoSession session, long eventId, boolean replaceExisting) {
		super(nbElements, session, eventId, replaceExisting);
	}

	@Override
	public Object parseTokens(JsonParser jp) throws MapperException {
		try {
			// The first token is the root START_OBJECT, whose current name is null, so it is
			// passed over; nested objects are consumed by readValueAs or skipChildren, so the
			// END_OBJECT seen here is the root's.
			while (jp.nextToken() != JsonToken.END_OBJECT) {
				Logger.debug("Parsing resources");
				currentField = jp.getCurrentName();
				if (currentField != null) {
					if("load".equals(currentField)) {
						// Moves from the field name onto the array start so readValueAs binds the
						// whole array.
						jp.nextToken();
						loadDownloads(jp);
					} else if("del".equals(currentField)) {
						jp.nextToken();
						deleteDownloads(jp);
					} else {
						jp.skipChildren();
					}
				}
			}
			return null;
		} catch (IOException e) {
			throw new MapperException("Error while parsing resources", e);
		}
	}

	private void loadDownloads(JsonParser jp) throws IOException {
		// A JSON null yields null, which loads nothing.
		List<String> resourcesLinks = jp.readValueAs(new TypeReference<ArrayList<String>>() {});
		if(resourcesLinks != null) {
			for(String resourceLink : resourcesLinks) {
				if (isTileUrl(resourceLink)) {
					List<String> tileLinks = expandTileUrls(resourceLink);
					for (String tileLink : tileLinks) {
						if (replaceExisting) {
							session.getDownloadDao().insertOrReplace(new Download(tileLink));
						} else {
							session.getDownloadDao().insert(new Download(tileLink));
						}
					}
				}
				if(replaceExisting) {
					session.getDownloadDao().insertOrReplace(new Download(resourceLink));
				} else {
					session.getDownloadDao().insert(new Download(resourceLink));
				}
			}
		}
	}

	private void deleteDownloads(JsonParser jp) throws IOException {
		List<String> resourcesLinks = jp.readValueAs(new TypeReference<ArrayList<String>>() {});
		// Without replaceExisting the array is still read, so the parser moves past it, but
		// nothing is deleted.
		if(replaceExisting && resourcesLinks != null) {
			List<WhereCondition> conditions = new ArrayList<WhereCondition>();
			for (String resourceLink : resourcesLinks) {
				if (isTileUrl(resourceLink)) {
					List<String> tileLinks = expandTileUrls(resourceLink);
					for (String tileLink : tileLinks) {
						conditions.add(DownloadDao.Properties.Url.eq(tileLink));
					}
				}
				conditions.add(DownloadDao.Properties.Url.eq(resourceLink));
			}
			if (!conditions.isEmpty()) {
				// whereOr takes at least two conditions, so the first is passed twice ahead of the
				// full array; a repeated condition in an OR matches no extra rows. All URLs go in
				// one DELETE, and cached entities are not detached.
				session.getDownloadDao().queryBuilder().whereOr(conditions.get(0), conditions.get(0), conditions.toArray(new WhereCondition[conditions.size()])).buildDelete().executeDeleteWithoutDetachingEntities();
			}
		}
	}

	/**
	 * Check if the url is a tile/image that must be expended
	 * @param url the url to control
	 * @return true if it must be expended, false if not
	 */
	private boolean isTileUrl(String url){
		// This is a plain substring test, so a URL that matches here but lacks real l, w and h
		// parameters expands to an empty list.
		return url != null && url.contains("h=") && url.contains("w=") && url.contains("l=");
	}

	/**
	 * Expand images link to get all images sub parts
	 * @param url the URL to expand
	 * @return a list of tiles url
	 */
	private List<String> expandTileUrls(String url) {
		Uri uri = Uri.parse(url);
		// Keeps scheme, host and path only, dropping any port and the query string.
		String base = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
		String newName = FileUtils.getNameWithoutExtension(base);
		String ext = FileUtils.getExtension(base);

		List<String> links = new ArrayList<String>();

		if(!TextUtils.isEmpty(uri.getQueryParameter("l")) &&
			!TextUtils.isEmpty(uri.getQueryParameter("w")) &&
			!TextUtils.isEmpty(uri.getQueryParameter("h"))) {

			// A non-numeric l, w or h throws NumberFormatException, which is not an IOException
			// and so leaves parseTokens unwrapped.
			int l = Integer.valueOf(uri.getQueryParameter("l"));
			float w = Float.valueOf(uri.getQueryParameter("w"));
			float h = Float.valueOf(uri.getQueryParameter("h"));

			float max = 100;
			// Levels go from the smallest scale up: with l=3, w=1024 and h=512, scales are 250,
			// 500 and 1000, giving grids of 1x1, 2x1 and 4x2 tiles of 256 pixels, so 11 links.
			for (int i = l - 1; i >= 0; i--) {
				int scale = (int) (max / ((float) Math.pow(2, i)) * 10);

				int cols = (int) Math.ceil(scale / 1000f * w / 256.0F);
				int rows = (int) Math.ceil(scale / 1000f * h / 256.0F);

				for (int n = 0; n < cols; n++) {
					for (int j = 0; j < rows; j++) {
						// Names follow newName_scale_column_row followed by ext, with columns in
						// the outer loop.
						links.add(newName + "_" + scale + "_" + n + "_" + j + ext);
					}
				}
			}
		}

		return links;
	}
}
