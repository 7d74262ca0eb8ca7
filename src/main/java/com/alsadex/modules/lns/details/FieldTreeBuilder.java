/*
 * Flattens a list of fields into display rows. It drops fields that have no description or are
 * hidden, and turns each field holding several ids into one copy per id. Each copy keeps the
 * original's metadata but carries a single id as its string value. Entity, sort and category
 * lookups all go through the LnsModuleQueries given at construction.
 */
package com.alsadex.modules.lns.details;

import com.alsadex.logging.Logger;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSort;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FieldTreeBuilder {
    private LnsModuleQueries settings;

    public FieldTreeBuilder(LnsModuleQueries settings) {
        this.settings = settings;
    }

    /**
     * Appends to expandedFields without clearing it, so the caller owns that list; fieldList order
     * is kept, and expanded copies take the place of their original.
     */
    public void expandFields(List<LnsField> fieldList, List<LnsField> expandedFields) {
        for (LnsField field : fieldList) {
            addField(expandedFields, field);
        }
    }

    private void addField(List<LnsField> expandedFields, LnsField field) {
        if (field != null) {
            LnsFieldDescription fieldDescription = field.getLnsFieldDescription();
            // The checks run in order and the first match wins: missing description, then hidden,
            // then sub-structure, then dupValue, then dupCatValue; otherwise the field is kept
            // unchanged.
            if (fieldDescription == null) {
                Logger.d("Found lnsFieldDescription null for field %s", field.getId());
                // no valid description
            } else if ("hidden".equals(fieldDescription.getType()) || BooleanUtils.isTrue(fieldDescription.getHidden())) {
                // no hidden field
            } else if ("subStructure".equals(fieldDescription.getType())) {
                // A sub-structure with any other display type is dropped, and a "module" one is
                // kept whole rather than expanded.
                if ("entitiesList".equals(fieldDescription.getDisplayType())) {
                    addEntityFields(expandedFields, field);
                } else if ("entitiesDetailedList".equals(fieldDescription.getDisplayType())) {
                    addEntityFields(expandedFields, field);
                } else if ("module".equals(fieldDescription.getDisplayType())) {
                    expandedFields.add(field);
                }
            } else if (field.getDupValue() != null) {
                addDupValueFields(expandedFields, field);
            } else if (field.getDupCatValue() != null) {
                addDupCatValueFields(expandedFields, field);
            } else {
                expandedFields.add(field);
            }
        }
    }

    private void addDupValueFields(List<LnsField> expandedFields, LnsField field) {
        // Ids are joined by the control character with code 29; a single id is used directly, with
        // no lookup.
        String[] idEntities = StringUtils.split2(field.getDupValue(), String.valueOf((char) 29));
        if (!CollectionUtils.isEmpty(idEntities)) {
            if (idEntities.length == 1) {
                addFieldWithValue(expandedFields, field, idEntities[0]);
            } else {
                // The default sort comes from the first id alone and is applied when loading all
                // of them, so row order follows that sort, not the stored order.
                LnsSort sort = settings.loadDefaultSort(idEntities[0]);
                List<LnsEntity> entities = settings.loadEntitiesByIds(idEntities, sort);
                if (!CollectionUtils.isEmpty(entities)) {
                    for (LnsEntity entity : entities) {
                        if (entity != null) {
                            addFieldWithValue(expandedFields, field, entity.getId());
                        }
                    }
                } else {
                    // When no entity is found, one row is added whose value is the id count: three
                    // ids with no matches give a single copy holding "3".
                    addFieldWithValue(expandedFields, field, String.valueOf(idEntities.length));
                }
            }
        }
    }

    private void addDupCatValueFields(List<LnsField> expandedFields, LnsField field) {
        String[] idEntities = StringUtils.split2(field.getDupCatValue(), String.valueOf((char) 29));
        if (!CollectionUtils.isEmpty(idEntities)) {
            if (idEntities.length == 1) {
                addFieldWithValue(expandedFields, field, idEntities[0]);
            } else if (!CollectionUtils.isEmpty(idEntities)) {
                // Each category id is resolved within the current event, and the row holds the
                // loaded category's id.
                for (String idCat : idEntities) {
                    addFieldWithValue(expandedFields, field, settings.loadCategory(settings.getEventId(), idCat).getId());
                }
            }
        }
    }

    private void addEntityFields(List<LnsField> expandedFields, LnsField field) {
        String[] idEntities = StringUtils.split2(field.getStringArrayValue(), String.valueOf((char) 29));
        List<LnsEntity> fields = new ArrayList<LnsEntity>();
        // entities are only sorted when every one of them has a start date
        boolean allWithStartDate = true;
        if (!CollectionUtils.isEmpty(idEntities)) {
            for (String idEntity : idEntities) {
                LnsEntity entity = settings.loadEntity(idEntity);
                // Entities that fail to load are skipped and do not affect the start-date check.
                if (entity != null && entity.getStartDate() == null) {
                    allWithStartDate = false;
                }
                if (entity != null) {
                    fields.add(settings.loadEntity(idEntity));
                }
            }
            // Rows are ordered by ascending start date only when every loaded entity has one;
            // otherwise the stored id order is kept.
            if (allWithStartDate) {
                Collections.sort(fields, new Comparator() {
                    public int compareByStartDate(LnsEntity entity1, LnsEntity entity2) {
                        return entity1.getStartDate().compareTo(entity2.getStartDate());
                    }

                    @Override
                    public int compare(Object object, Object object2) {
                        return compareByStartDate((LnsEntity) object, (LnsEntity) object2);
                    }
                });
            }
            for (LnsEntity fieldUsed : fields) {
                addFieldWithValue(expandedFields, field, fieldUsed.getId());
            }
        }
    }

    /**
     * Each row is a new copy, so the source field is not modified; the description is set
     * explicitly, so every copy shares the original's description object.
     */
    private void addFieldWithValue(List<LnsField> expandedFields, LnsField field, String fieldValue) {
        LnsField fieldCopy = new LnsField(field);
        fieldCopy.setStringValue(fieldValue);
        fieldCopy.setLnsFieldDescription(field.getLnsFieldDescription());
        expandedFields.add(fieldCopy);
    }
}
