/*
 * Concrete form of AuthGeneralBase that adds nothing and passes every constructor argument
 * straight to it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthGeneral extends AuthGeneralBase {

    public AuthGeneral() {
    }

    public AuthGeneral(Long id) {
        super(id);
    }

    /**
     * Unlike the other models, id is the eighth argument, after designId, and activated comes
     * first.
     */
    public AuthGeneral(Boolean activated, Long idEvent, Long authNotLoggedId, Long myVisitid, Long loginId, Long registrationId, Long designId, Long id, Boolean connected, Boolean guest, Boolean signup, String signupUrl, Boolean myVisitAuth) {
        super(activated, idEvent, authNotLoggedId, myVisitid, loginId, registrationId, designId, id, connected, guest, signup, signupUrl, myVisitAuth);
    }

}
