package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthField extends AuthFieldBase
{
    /**
     * Standard constructor, but you should normally use a dao session to create a new entity
     */
    public AuthField()
    {
    }

    /**
     * Standard constructor, but you should normally use a dao session to create a new entity
     */
    public AuthField(Long id)
    {
        super(id);
    }

    /**
     * idField is the key of the linked AuthStructure.
     */
    public AuthField(Long id, String idField, String fdid, String label, String tp)
    {
        super(id, idField, fdid, label, tp);
    }
}
