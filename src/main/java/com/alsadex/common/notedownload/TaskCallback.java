/*
 * Hooks that TaskManager.processWithCallback calls around running one task.
 */
package com.alsadex.common.notedownload;

public interface TaskCallback {
    void onStart();
    void onFailure(int executionResult);
    void onSuccess();
}
