/*
 * Contract shared by the encoders that turn a shape's JSON description into a string.
 */
package com.alsadex.common.shape;

import com.fasterxml.jackson.databind.JsonNode;

interface ShapeEncoder {

    public String encode(JsonNode object);

}
