/*
 * Unpacks a zip archive on disk into an extraction folder, one entry at a time, skipping entries
 * whose resolved path would leave that folder. The constructor creates the folder, so extract can
 * be called straight away. The folder string is joined directly with entry names, so it must end
 * with a separator, as the caller's path + "/" does. Any failure, including a malformed archive,
 * is rethrown as an IOException.
 */
package com.alsadex.mappers.modules;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class ZipExtractor {

	final AttendeeDirectoryMapper mapper;
	private String pathFileZip;
	private String repertoireExtraction;

	public ZipExtractor(AttendeeDirectoryMapper callerInstance, String cheminFichierZip, String repertoireSortie ) {

		mapper = callerInstance;
		pathFileZip = cheminFichierZip;
		repertoireExtraction = repertoireSortie;
		
		// An empty relative path makes ensureDirectory create the extraction root itself.
		ensureDirectory("");
	}


	public void extract() throws IOException {

		try {
	        FileInputStream fin = new FileInputStream(this.pathFileZip);
	        ZipInputStream decompressionFlux = new ZipInputStream(fin);
	 
	        for (ZipEntry entry = decompressionFlux.getNextEntry(); entry != null; entry = decompressionFlux.getNextEntry()) {
	            // An escaping entry is skipped silently, and the remaining entries are still
	            // extracted.
	            if (!isInsideExtractionDirectory(entry.getName())) {
	                continue;
	            }
	            if (entry.isDirectory()) {
	                ensureDirectory(entry.getName());
	                continue;
	            }
	            // Parent folders are created for each file, because an archive may list a file
	            // before its directory entry, or without one.
	            new File(this.repertoireExtraction + entry.getName()).getAbsoluteFile().getParentFile().mkdirs();
	            FileOutputStream fout = new FileOutputStream(this.repertoireExtraction + entry.getName());
	            BufferedOutputStream bufferFlux = new BufferedOutputStream(fout);
	 
	            int length;
	            byte[] buffer = new byte[1024];
	            // Reads up to 1024 bytes of the current entry per pass, until read returns -1 at
	            // the end of that entry.
	            while ((length = decompressionFlux.read(buffer)) != -1) {
	                bufferFlux.write(buffer, 0, length);
	            }
	            // closeEntry finishes the current entry so getNextEntry can move on to the next
	            // one.
	            decompressionFlux.closeEntry();
	            bufferFlux.close();
	            fout.close();
	        }
	        decompressionFlux.close();

	    } catch (Exception e) {
	        // Every exception, including an IOException, is wrapped in a new IOException.
	        throw new IOException(e);
	    }
	}


	// Rejects entries whose path would leave the extraction directory (e.g. "../")
	private boolean isInsideExtractionDirectory(String entryName) throws IOException {
		String base = new File(this.repertoireExtraction).getCanonicalPath() + File.separator;
		String target = new File(this.repertoireExtraction + entryName).getCanonicalPath();
		// The second clause accepts an entry that resolves to the folder itself, such as ".",
		// whose canonical path lacks the trailing separator.
		return target.startsWith(base) || (target + File.separator).equals(base);
	}


	/**
	 * The path is appended to the extraction root. mkdirs is skipped when the directory already
	 * exists.
	 */
	private void ensureDirectory(String pathRepertoire) {
		File repertoire = new File(this.repertoireExtraction + pathRepertoire);
		if( !repertoire.isDirectory()) {
			repertoire.mkdirs();
		}
	}
}
