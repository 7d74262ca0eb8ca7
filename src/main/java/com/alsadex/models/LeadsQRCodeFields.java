/*
 * Concrete QR code field entity that only adds constructors; the nine-argument form passes id,
 * parent QR code id, name, field, four flags and position straight to LeadsQRCodeFieldsBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeFields extends LeadsQRCodeFieldsBase {

    public LeadsQRCodeFields() {
        super();
    }

    public LeadsQRCodeFields(Long id) {
        super(id);
    }

    public LeadsQRCodeFields(Long id, Long idQRCode, String name, String field, Boolean required, Boolean visible, Boolean searchable, Boolean editable, Integer position) {
        super(id, idQRCode, name, field, required, visible, searchable, editable, position);
    }

}
