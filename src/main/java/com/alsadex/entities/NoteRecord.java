/*
 * Contract for a note that exposes its type, id, URI and blob name, with setters for the URI and
 * blob and an update call.
 */
package com.alsadex.entities;

public interface NoteRecord {
    public String getNoteType();

    public String getAzureBlob();

    public String getUri();

    public void update();

    public void setAzureBlob(String azureBlob);

    public void setUri(String uri);

    public String getId();
}
