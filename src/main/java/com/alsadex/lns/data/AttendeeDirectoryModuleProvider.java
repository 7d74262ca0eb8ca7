package com.alsadex.lns.data;

/**
 * Provider for the attendee directory module, identified by the module id given at construction.
 */
public class AttendeeDirectoryModuleProvider extends ModuleBase{

    private static AttendeeDirectoryModuleProvider instance = null;
    /**
     * key is per instance, so every instance reports the module id passed to its own
     * two-argument constructor.
     */
    private String key;
    private long eventId;

    /**
     * Leaves eventId at 0 and key null.
     */
    public AttendeeDirectoryModuleProvider() {
        super();
    }

    public AttendeeDirectoryModuleProvider(long evtId, String modId) {
        this.eventId = evtId;
        this.key = modId;
    }

    public static String getModuleName() {
        return "attendee-directory";
    }

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    @Override
    public String getModuleId() {
        return key;
    }
}
