/*
 * Chooses how an entity list is split into sections from the sort's type string, and returns a
 * SectionKeyProvider that is never null. A missing sort, an empty type, "alpha", an unrecognized
 * type, or a "field" sort without a field description id all fall back to FirstLetterKey. The last
 * two cases are also logged as errors through Timber. Type names are compared case-sensitively, so
 * "Date" counts as unknown.
 */
package com.alsadex.modules.lns.list.items;

import android.text.TextUtils;

import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.sections.DateTimeKey;
import com.alsadex.modules.lns.list.sections.FirstLetterKey;
import com.alsadex.modules.lns.list.sections.MediumDateKey;
import com.alsadex.modules.lns.list.sections.PrimaryFlagKey;
import com.alsadex.modules.lns.list.sections.SectionKeyProvider;
import com.alsadex.modules.lns.list.sections.SecondaryFlagKey;
import com.alsadex.modules.lns.list.sections.TextKey;

import timber.log.Timber;

import java.util.TimeZone;

public class SortAdapterFactory {
    public static SectionKeyProvider create(LnsSort sort, TimeZone timeZone, LnsModuleQueries queries, LnsModule module) {
        SectionKeyProvider result;
        if (sort == null) {
            result = new FirstLetterKey();
        } else {
            if (TextUtils.isEmpty(sort.getType())) {
                result = new FirstLetterKey();
            } else {
                if (sort.getType().equals("alpha")) {
                    result = new FirstLetterKey();
                } else if (sort.getType().equals("date")) {
                    // Only a module of type "news" uses MediumDateKey; a null module or any other
                    // type gets DateTimeKey, both in the given time zone.
                    if(module != null  && "news".equals(module.getType())) {
                        result = new MediumDateKey(timeZone);
                    } else {
                        result = new DateTimeKey(timeZone);
                    }

                } else if (sort.getType().equals("highlight")) {
                    // The two strings label the flagged and unflagged sections.
                    result = new PrimaryFlagKey("Highlighted", "Others");
                } else if (sort.getType().equals("visit")) {
                    result = new SecondaryFlagKey("My Visit", "Others");
                } else if (sort.getType().equals("field")) {
                    if (!TextUtils.isEmpty(sort.getFieldDescriptionId())) {
                        // Sections come from the text of the named field, looked up through
                        // queries.
                        result = new TextKey(sort.getFieldDescriptionId(), queries);
                    } else {
                        Timber.e("Unknown lns sort %s", sort);
                        result = new FirstLetterKey();
                    }
                } else {
                    Timber.e("Unknown lns sort %s", sort);
                    result = new FirstLetterKey();
                }
            }
        }
        return result;
    }
}
