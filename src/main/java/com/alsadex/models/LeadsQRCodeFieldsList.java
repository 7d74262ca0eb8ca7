/*
 * Concrete key-value entity for greenDAO and Jackson; each constructor only forwards to
 * LeadsQRCodeFieldsListBase, which holds the fields and persistence logic.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeFieldsList extends LeadsQRCodeFieldsListBase {
    public LeadsQRCodeFieldsList() {
    }

    public LeadsQRCodeFieldsList(Long id) {
        super(id);
    }

    public LeadsQRCodeFieldsList(Long id, Long idLeadsQRCodeFields, String key, String value) {
        super(id, idLeadsQRCodeFields, key, value);
    }
}
