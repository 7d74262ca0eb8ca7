package com.alsadex.mappers.modules;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the zip archive at archivePath into targetDir and skips any entry whose path resolves
 * outside targetDir.
 */
class ArchiveExtractor
{
    final MyAgendaMapper parent;

    private String archivePath;
    private String targetDir;

    public ArchiveExtractor(MyAgendaMapper parent, String archivePath, String targetDir)
    {
        this.parent = parent;

        this.archivePath = archivePath;
        this.targetDir = targetDir;

        // targetDir is joined to entry names by plain string concatenation, so it must end with a
        // separator. An empty targetDir means the current directory.
        createDirectory("");
    }

    public void extract()
    {
        try
        {
            FileInputStream fileInputStream = new FileInputStream(archivePath);
            ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);

            ZipEntry ziparchiveEntry = null;
            while ((ziparchiveEntry = zipInputStream.getNextEntry()) != null)
            {
                // Entries such as "../x" resolve outside targetDir and are skipped without being
                // written.
                if (!isInsideTarget(ziparchiveEntry.getName()))
                {
                    zipInputStream.closeEntry();
                    continue;
                }
                // Directory entries only create folders. A file entry relies on its parent folder
                // already existing from an earlier directory entry.
                if (ziparchiveEntry.isDirectory())
                {
                    createDirectory(ziparchiveEntry.getName());
                    continue;
                }
                FileOutputStream fileOutputStream = new FileOutputStream(targetDir + ziparchiveEntry.getName());
                BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fileOutputStream);
                byte[] files = new byte[1024];
                int read = 0;
                while ((read = zipInputStream.read(files)) != -1)
                {
                    bufferOutputStream.write(files, 0, read);
                }
                zipInputStream.closeEntry();
                bufferOutputStream.close();
                fileOutputStream.close();
            }
            zipInputStream.close();

        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Canonical paths resolve ".." segments. Comparing against base plus the separator stops
     * "/out2" from counting as inside "/out".
     */
    private boolean isInsideTarget(String name) throws IOException
    {
        String base = new File(targetDir.length() == 0 ? "." : targetDir).getCanonicalPath();
        String path = new File(targetDir + name).getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * Called with "" to create targetDir itself. An existing directory is left as it is.
     */
    private void createDirectory(String name)
    {
        File dir = new File(targetDir + name);
        if (!dir.isDirectory())
        {
            dir.mkdirs();
        }
    }
}
