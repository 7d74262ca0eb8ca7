/*
 * Encoder for unknown shape types; it always returns null.
 */
package com.alsadex.common.shape;

import com.fasterxml.jackson.databind.JsonNode;

class EmptyShapeEncoder implements ShapeEncoder {

    @Override
    public String encode(JsonNode object) {
        return null;
    }
}
