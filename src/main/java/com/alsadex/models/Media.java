/*
 * Plain record for a media item: id, type, path, thumbnail, name, priority and owning module id,
 * exposed through getters and setters.
 */
package com.alsadex.models;

public class Media {

    protected String id;

    protected String type;

    protected String path;

    protected String thumb;

    protected String name;

    /**
     * Boxed Integer, so a priority that was never set reads as null rather than zero.
     */
    protected Integer prio;

    /**
     * Key of the owning MediaModule, written directly or by setModule.
     */
    protected String moduleId;

    public Media() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** Sets the to-one relationship through its key. */
    public void setModule(MediaModule module) {
        // Copies only the module's id into moduleId. A null module clears the key.
        moduleId = module == null ? null : module.getId();
    }
}
