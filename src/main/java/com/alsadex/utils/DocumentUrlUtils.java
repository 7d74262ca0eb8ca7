/*
 * Routes links to documents through an online viewer, deciding by the extension of the link's
 * path.
 */
package com.alsadex.utils;

import android.net.Uri;

import java.util.Locale;

/**
 * Documents a web view cannot show by itself (PDF, office files) open through an online document viewer.
 */
public final class DocumentUrlUtils {

    private static final String VIEWER_URL = "https://docs.google.com/viewer?embedded=true&url=";
    private static final String[] DOCUMENT_EXTENSIONS = {".pdf", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};

    private DocumentUrlUtils() {
    }

    /**
     * The viewer address for a document, or the address itself for anything else.
     */
    public static String toViewerUrl(String url) {
        if (url == null) {
            return null;
        }
        // Only the path is examined, so a query after the file name does not hide its extension; a
        // path ending in "report.PDF" matches ".pdf".
        String path = Uri.parse(url).getPath();
        String extension = path == null ? "" : FileUtils.getExtension(path).toLowerCase(Locale.US);
        for (String documentExtension : DOCUMENT_EXTENSIONS) {
            if (documentExtension.equals(extension)) {
                // The whole address is encoded so its own query stays inside the viewer's
                // parameter.
                return VIEWER_URL + Uri.encode(url);
            }
        }
        return url;
    }
}
