package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored, so new server fields do not break deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeDirectoryModule extends AttendeeDirectoryModuleBase
{
    /**
     * Standard constructor, but you should normally use a dao session to create a new entity
     */
    public AttendeeDirectoryModule()
    {
    }

    /**
     * Standard constructor, but you should normally use a dao session to create a new entity
     */
    public AttendeeDirectoryModule(String id)
    {
        super(id);
    }

    /**
     * The arguments are passed to the base class in the same order it declares them.
     */
    public AttendeeDirectoryModule(String id, String name, String contenuDeBase, String activated, Boolean hasNews, String profilsMenuType, String webapp)
    {
        super(id, name, contenuDeBase, activated, hasNews, profilsMenuType, webapp);
    }
}
