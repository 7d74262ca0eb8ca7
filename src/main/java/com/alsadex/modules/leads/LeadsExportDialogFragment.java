/*
 * Opens a confirmation dialog with the export title and the number of stored leads. On Send it
 * writes every lead of the current session to leads.csv in a cache directory, then opens a chooser
 * with a send intent that points at that file. When writing fails, the error is logged and nothing
 * is sent.
 */
package com.alsadex.modules.leads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LeadsModuleProvider;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsQRCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import com.alsadex.logging.Logger;

/**
 * Exports the leads as a CSV file, in the export format of the current language, and hands it to
 * a sending app.
 */
public class LeadsExportDialogFragment extends DialogFragment {

    public static LeadsExportDialogFragment newInstance() {
        return new LeadsExportDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title comes from the export settings of the current event and the leads module most
        // recently opened.
        final String title = new LeadsModuleProvider(Application.getInstance().getCurrentEventId(),
                LeadsRouter.getCurrentModuleId()).getLeadsSettingsExport().getName();
        // All leads are loaded here only to count them; writeCsv loads them again when Send is
        // tapped, so the file holds the leads stored at that moment.
        final int count = Application.getInstance().getCurrentSession().getLeadsEncounterDao().loadAll().size();

        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(getString(R.string.leads_export_count, count))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The file is written on the main thread inside the click handler, and a
                        // null result cancels the send.
                        File file = writeCsv();
                        if (file != null) {
                            Intent send = new Intent(Intent.ACTION_SEND);
                            send.setType("text/csv");
                            send.putExtra(Intent.EXTRA_SUBJECT, title);
                            // A file URI to the cache copy; each export overwrites the same
                            // leads.csv.
                            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            startActivity(Intent.createChooser(send, title));
                        }
                    }
                })
                .create();
    }

    /**
     * Header and one row per lead; vcard codes use the standard columns, other codes the
     * configured fields.
     */
    private File writeCsv() {
        String separator = LeadsExportFormat.getLeadsExportSeparator();
        // The standard flag is true only when the QR code type is exactly "vcard".
        boolean standard = "vcard".equals(LeadsQRCode.getQRCodeType());
        List<LeadsEncounter> leads = Application.getInstance().getCurrentSession().getLeadsEncounterDao().loadAll();

        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < leads.size(); i++) {
            // The header is taken from the first lead, so with no leads the file is written empty,
            // with neither header nor rows.
            if (i == 0) {
                csv.append(leads.get(i).generateCSVHeader(separator, standard)).append('\n');
            }
            csv.append(leads.get(i).generateCSVString(separator, standard)).append('\n');
        }

        // The external cache is used when available, otherwise the internal cache.
        File dir = getActivity().getExternalCacheDir() != null ? getActivity().getExternalCacheDir() : getActivity().getCacheDir();
        File file = new File(dir, "leads.csv");
        Writer writer = null;
        try {
            // The encoding is set explicitly to UTF-8 instead of relying on the platform default.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(csv.toString());
        } catch (IOException e) {
            Logger.error(e, "Leads export failed");
            // A null return tells the click handler not to send anything.
            file = null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
}
