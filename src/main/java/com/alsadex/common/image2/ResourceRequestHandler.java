/*
 * Picasso downloader that resolves a URI in three steps. It first tries an app drawable named
 * after the sanitised, lower-cased last path segment, then a cache file derived from the full URI
 * string, then the network through OkHttpDownloader. Network results are written into that cache
 * file, so later loads hit the disk step.
 */
package com.alsadex.common.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;
import com.alsadex.Application;
import com.alsadex.logging.Logger;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

public class ResourceRequestHandler extends OkHttpDownloader {

	private Context context;

	/**
	 * Matches strings made only of digits, including the empty string; such names are not looked
	 * up as resources.
	 */
	private Pattern digitsPattern = Pattern.compile("^[0-9]*");

	public ResourceRequestHandler(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
		Downloader.Response response = null;
		String filename = FileUtils.sanitizeName(uri.getLastPathSegment())
				.toLowerCase();
		InputStream stream = loadFromResources(filename);
		if (stream != null) {
			response = new Downloader.Response(stream, false);
		} else {
			stream = loadFromDisk(uri);
			if (stream != null) {
				response = new Downloader.Response(stream, false);
			} else {
				response = super.load(uri, networkPolicy);
				response = cacheResponse(response, networkPolicy,
						uri.toString());
			}
		}
		return response;
	}

	private InputStream loadFromDisk(Uri uri) {
		InputStream stream = null;

		File sourceFile = FileUtils.getCacheFile(context, uri.toString());
		if (sourceFile.exists()) {
			try {
				stream = new FileInputStream(sourceFile);
			} catch (FileNotFoundException e) {
				Logger.error(e, "Error while getting image %s in disk",
						uri.toString());
			}
		}
		return stream;
	}

	private Downloader.Response cacheResponse(Downloader.Response response, int networkPolicy, String filename)
			throws IOException {
		if (response != null && (response.getBitmap() != null || response.getInputStream() != null)) {
			File destFile = FileUtils
					.getCacheFile(context, filename.toString());
			// If the cache file already exists, it is left as is and the network response is
			// returned unchanged.
			if (!destFile.exists()) {
				OutputStream stream = new FileOutputStream(destFile);
				try {
					if (response.getInputStream() != null) {
						StreamUtils.copy(response.getInputStream(), stream);
						// The copy consumes the network stream, so the caller gets a new response
						// reading the written file, flagged as cached and carrying the original
						// content length.
						response = new Downloader.Response(new FileInputStream(destFile), true,
								response.getContentLength());
					} else {
						response.getBitmap().compress(Bitmap.CompressFormat.PNG, 90,
								stream);
					}
					stream.close();
				} catch (Exception e) {
					try {
						stream.close();
					} catch (IOException ignored) {}
					// The partly written file is deleted so the disk step does not pick it up
					// later.
					destFile.delete();
					Logger.error(e, "Error while caching image %s in disk",
							filename);
					// Only the stream case rethrows, because that stream is already partly read; a
					// bitmap response is still usable and is returned.
					if (response.getInputStream() != null) {
						throw e instanceof IOException ? (IOException) e : new IOException(e);
					}
				} finally {
					try {
						stream.close();
					} catch (IOException e) {}
				}
			}
		}
		return response;
	}

	private InputStream loadFromResources(String name) {
		if(!digitsPattern.matcher(name).matches()) {
			int resourceId = context.getResources().getIdentifier(name, "drawable", Application.getInstance().getAppPackage());
			
			if(resourceId == 0) {
				// If no drawable matches, the part after the last underscore is dropped and the
				// lookup is retried, so "icon_large" falls back to "icon"; an underscore at index
				// 0 gives no retry.
				int index = name.lastIndexOf('_');
				if(index > 0) {
					String strippedName = name.substring(0, index);
					resourceId = context.getResources().getIdentifier(strippedName, "drawable", Application.getInstance().getAppPackage());
				}
			}
			
			if(resourceId != 0) {
				return openResource(resourceId);
			}
		}
		return null;
	}

	private InputStream openResource(int id) {
		return context.getResources().openRawResource(id);
	}
}
