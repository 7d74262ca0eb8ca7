/*
 * Model for a structure whose JSON form may carry extra fields. Its one added behavior scans the
 * action list inherited from LnsStructureBase for an entry of type toc.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsStructure extends LnsStructureBase {

    public LnsStructure() {
    }

    public LnsStructure(String id) {
        super(id);
    }

    public LnsStructure(String id, String unik, String name, Boolean profileEditable, Boolean photoEditable, String emailField, String idModule, Long idBadgeStructure) {
        super(id, unik, name, profileEditable, photoEditable, emailField, idModule, idBadgeStructure);
    }

    /** True when one of the structure's actions is a table of contents ("toc"). */
    public boolean hasTableOfContents() {
        // Returns on the first match, and an empty action list yields false.
        for (LnsAction action : getLnsActionList()) {
            if ("toc".equals(action.getType())) {
                return true;
            }
        }
        return false;
    }

}
