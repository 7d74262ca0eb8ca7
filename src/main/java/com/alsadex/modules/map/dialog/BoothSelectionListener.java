/*
 * Callback interface that hands a chosen GEBooth to its implementer.
 */
package com.alsadex.modules.map.dialog;

import com.alsadex.models.GEBooth;

public interface BoothSelectionListener {

    void onBoothSelected(GEBooth booth);
}
