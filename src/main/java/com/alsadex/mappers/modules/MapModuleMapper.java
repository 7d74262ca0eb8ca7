/*
 * Reads the JSON object of a map module and writes the module and its plans, booths, walls,
 * waypoints, points of interest and map locations through the DAO session. parseModule advances
 * with nextToken to each top-level field's value and hands it to a helper. Each helper consumes
 * exactly that value, so the outer loop resumes on the next field name. Nested loops overwrite the
 * inherited currentField as they go. With replaceExisting, each helper first deletes the rows it
 * is about to rewrite, scoped by module id or plan id. The module row itself is inserted only
 * after all child rows.
 */
package com.alsadex.mappers.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.shape.ShapeUtils;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WallDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.Booth;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.ColorUtils;

import java.io.IOException;
import java.util.Iterator;

import com.alsadex.logging.Logger;

public class MapModuleMapper extends BaseMapper {

    @Override
    public Object parseTokens(JsonParser parser) throws MapperException {
        // Entry point used by the sync machinery; it only delegates to parseModule.
        return parseModule(parser);
    }

    public MapModuleMapper(long eventId, DaoSession session, long totalSize, boolean replaceExisting) {
        super(eventId, session, totalSize, replaceExisting);
    }

    /**
     * Child rows are written as their fields are met, and the module row last. Helpers that scope
     * deletes by module.getId() see only an id set by an "_id" field that came earlier in the
     * object.
     */
    public MapModule parseModule(JsonParser parser) throws MapperException {
        Logger.info("Parsing Map module...");

        MapModule module = new MapModule();

        try {
            // Every branch calls nextToken once to move from the field name onto its value before
            // the helper reads it.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                currentField = parser.getCurrentName();
                if(currentField != null) {
                    if("_id".equals(currentField)) {
                        parser.nextToken();
                        module.setId(parser.getValueAsString());
                    } else if("name".equals(currentField)) {
                        parser.nextToken();
                        module.setName(parser.getValueAsString());
                    } else if("isAvailable".equals(currentField)) {
                        parser.nextToken();
                        module.setIsEnabled(parser.getValueAsBoolean());
                    } else if("pois".equals(currentField)) {
                        parser.nextToken();
                        parsePois(module, parser);
                    } else if("locations".equals(currentField)) {
                        parser.nextToken();
                        parseLinkLocations(module, parser);
                    } else if("links".equals(currentField)) {
                        parser.nextToken();
                        parseMapLocations(module, parser);
                    } else if("waypoints".equals(currentField)) {
                        parser.nextToken();
                        parseWaypoints(module, parser);
                    } else if("elements".equals(currentField)) {
                        parser.nextToken();
                        parseElements(module, parser);
                    } else {
                        // Unknown fields have their nested object or array skipped. For a scalar
                        // value nothing is skipped, and the next loop step moves past it.
                        parser.skipChildren();
                    }

                    // Progress is reported after each top-level field.
                    reportProgress(parser);
                }
            }

            // insertOrReplace lets a re-sync overwrite a module row with the same id; a plain
            // insert is used when existing rows are kept.
            if(replaceExisting) {
                session.getMapModuleDao().insertOrReplace(module);
            } else {
                session.getMapModuleDao().insert(module);
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }

        Logger.info("Map module parsed successfully");

        return module;
    }

    /**
     * Walks the "elements" object: "delete" lists plan ids to remove and "list" holds the plans.
     * Other field names are neither read nor skipped here.
     */
    private void parseElements(MapModule module, JsonParser parser) throws IOException {
        while(parser.nextToken() != JsonToken.END_OBJECT) {
            currentField = parser.getCurrentName();

            if (currentField != null) {
                if("delete".equals(currentField)) {
                    parser.nextToken();
                    deleteMaps(module, parser);
                } else if("list".equals(currentField)) {
                    parser.nextToken();
                    parsePlans(module, parser);
                }
            }
        }
    }

    /**
     * Expects the parser on the array's start token. Each loop step lands on a plan object's
     * start, and the inner loop reads it to its closing brace.
     */
    private void parsePlans(MapModule module, JsonParser parser) throws IOException {
        while(parser.nextToken() != JsonToken.END_ARRAY) {
            Plan plan = new Plan();

            // Defaults applied before reading, so a plan that omits wallHeight, is3dDefaultEnabled
            // or pf.scale keeps 0, false and 0.25.
            plan.setModule(module);
            plan.setWallHeight(0f);
            plan.setIs3dDefaultEnabled(false);
            plan.setPathfindingScale(0.25f);

            while(parser.nextToken() != JsonToken.END_OBJECT) {
                currentField = parser.getCurrentName();

                if (currentField != null) {

                    // Both "_id" and "id" are accepted as the plan id. Booths and walls delete by
                    // this id, so it must appear before "booths" and "walls" in the plan object.
                    if ("_id".equals(currentField) || "id".equals(currentField)) {
                        parser.nextToken();
                        plan.setId(parser.getValueAsString());
                    } else if ("name".equals(currentField)) {
                        parser.nextToken();
                        plan.setName(parser.getValueAsString());
                    } else if ("type".equals(currentField)) {
                        parser.nextToken();
                        plan.setType(parser.getValueAsString());
                    } else if ("is3dDefaultEnabled".equals(currentField)) {
                        parser.nextToken();
                        plan.setIs3dDefaultEnabled(parser.getValueAsBoolean());
                    } else if ("wallHeight".equals(currentField)) {
                        parser.nextToken();
                        plan.setWallHeight((float) parser.getValueAsDouble());
                    } else if ("hall".equals(currentField)) {
                        parser.nextToken();
                        plan.setHall(parser.getValueAsString());
                    } else if ("sort".equals(currentField)) {
                        parser.nextToken();
                        // A non-numeric sort value falls back to 0.
                        plan.setSort(parser.getValueAsInt(0));
                    } else if ("thumb".equals(currentField)) {
                        parser.nextToken();
                        plan.setThumbUrl(parser.getValueAsString());
                    } else if ("img".equals(currentField)) {
                        parser.nextToken();
                        // readValueAsTree consumes the whole "img" object at once. Each key inside
                        // is optional, and "lod" falls back to 1 when it is not a number.
                        JsonNode imgFields = parser.readValueAsTree();

                        if (imgFields.hasNonNull("url")) {
                            plan.setImageUrl(imgFields.get("url").textValue());
                        }

                        if (imgFields.hasNonNull("w")) {
                            plan.setImageWidth(imgFields.get("w").asInt(0));
                        }

                        if (imgFields.hasNonNull("h")) {
                            plan.setImageHeight(imgFields.get("h").asInt(0));
                        }

                        if (imgFields.hasNonNull("lod")) {
                            plan.setLod(imgFields.get("lod").asInt(1));
                        }
                    } else if ("colors".equals(currentField)) {
                        parser.nextToken();
                        // Expects all four groups (global, hover, highlight, fav), each with fill,
                        // stroke and text. Each color is parsed with a fallback of 0.
                        JsonNode colorFields = parser.readValueAsTree();
                        JsonNode global = colorFields.get("global");
                        JsonNode hover = colorFields.get("hover");
                        JsonNode highlight = colorFields.get("highlight");
                        JsonNode fav = colorFields.get("fav");

                        plan.setColorGlobalFill(ColorUtils.parseColor(global.get("fill").textValue(), 0));
                        plan.setColorGlobalStroke(ColorUtils.parseColor(global.get("stroke").textValue(), 0));
                        plan.setColorGlobalText(ColorUtils.parseColor(global.get("text").textValue(), 0));

                        plan.setColorHoverFill(ColorUtils.parseColor(hover.get("fill").textValue(), 0));
                        plan.setColorHoverStroke(ColorUtils.parseColor(hover.get("stroke").textValue(), 0));
                        plan.setColorHoverText(ColorUtils.parseColor(hover.get("text").textValue(), 0));

                        plan.setColorHighlightFill(ColorUtils.parseColor(highlight.get("fill").textValue(), 0));
                        plan.setColorHighlightStroke(ColorUtils.parseColor(highlight.get("stroke").textValue(), 0));
                        plan.setColorHighlightText(ColorUtils.parseColor(highlight.get("text").textValue(), 0));

                        plan.setColorFavoriteFill(ColorUtils.parseColor(fav.get("fill").textValue(), 0));
                        plan.setColorFavoriteStroke(ColorUtils.parseColor(fav.get("stroke").textValue(), 0));
                        plan.setColorFavoriteText(ColorUtils.parseColor(fav.get("text").textValue(), 0));
                    } else if ("geoloc".equals(currentField)) {
                        parser.nextToken();
                        // The six box values are read without presence checks and fall back to 0
                        // when not numeric. Only "type" is optional.
                        JsonNode geolocFields = parser.readValueAsTree();

                        plan.setLatLonBoxNorth(geolocFields.get("north").asDouble(0d));
                        plan.setLatLonBoxSouth(geolocFields.get("south").asDouble(0d));
                        plan.setLatLonBoxWest(geolocFields.get("west").asDouble(0d));
                        plan.setLatLonBoxEast(geolocFields.get("east").asDouble(0d));
                        plan.setLatLonBoxAltitude(geolocFields.get("altitude").asDouble(0d));
                        plan.setLatLonBoxRotation(geolocFields.get("rotation").asDouble(0d));

                        if (geolocFields.hasNonNull("type")) {
                            plan.setGeolocType(geolocFields.get("type").textValue());
                        }
                    } else if ("pf".equals(currentField)) {
                        parser.nextToken();
                        // Every pathfinding key is optional. An absent scale keeps the 0.25
                        // default set above.
                        JsonNode pfFields = parser.readValueAsTree();

                        if (pfFields.hasNonNull("scale")) {
                            plan.setPathfindingScale((float) pfFields.get("scale").asDouble(0d));
                        }

                        if (pfFields.hasNonNull("height")) {
                            plan.setPathfindingHeight(pfFields.get("height").asInt(0));
                        }

                        if (pfFields.hasNonNull("width")) {
                            plan.setPathfindingWidth(pfFields.get("width").asInt(0));
                        }

                        if (pfFields.hasNonNull("x")) {
                            plan.setPathfindingX(pfFields.get("x").asInt(0));
                        }

                        if (pfFields.hasNonNull("y")) {
                            plan.setPathfindingY(pfFields.get("y").asInt(0));
                        }
                    } else if ("booths".equals(currentField)) {
                        parser.nextToken();
                        parseBooths(plan, parser);
                    } else if ("walls".equals(currentField)) {
                        parser.nextToken();
                        parseWalls(plan, parser);
                    } else {
                        parser.skipChildren();
                    }
                }
            }

            // The plan row is written only after its whole object is read, so its booths and walls
            // are inserted before it.
            if(replaceExisting) {
                session.getPlanDao().insertOrReplace(plan);
            } else {
                session.getPlanDao().insert(plan);
            }

            // Progress is reported once per plan.
            reportProgress(parser);
        }
    }

    /**
     * Deletes this plan's existing walls first when replacing. Then it consumes the whole walls
     * array as a tree, and each element is encoded as a polyline shape and inserted as one wall.
     */
    private void parseWalls(Plan map, JsonParser parser) throws IOException {
        if(replaceExisting) {
            session.getWallDao().queryBuilder().where(WallDao.Properties.MapId.eq(map.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        JsonNode wallsNode = parser.readValueAsTree();
        Iterator<JsonNode> mIt = wallsNode.elements();

        while(mIt.hasNext()) {
            Wall wall = new Wall();

            wall.setMap(map);

            int shapeType = ShapeUtils.parseShapeType("polyline");
            String shapeValue = ShapeUtils.encode(shapeType, mIt.next());

            wall.setShapeType(shapeType);
            wall.setShapeValues(shapeValue);

            session.getWallDao().insert(wall);
        }
    }

    /**
     * Each nextToken lands on a booth object's start, and readValueAsTree consumes that object,
     * leaving the parser ready for the next element or the array's end.
     */
    private void parseBooths(Plan map, JsonParser parser) throws IOException {
        if(replaceExisting) {
            session.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(map.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while(parser.nextToken() != JsonToken.END_ARRAY) {
            JsonNode booth = (JsonNode) parser.readValueAsTree();
            Booth currentBooth = new Booth();
            currentBooth.setMap(map);

            if(booth.hasNonNull("link"))
                currentBooth.setLink(booth.get("link").textValue());

            if(booth.hasNonNull("stroke"))
                currentBooth.setColorStroke(ColorUtils.parseColor(booth.get("stroke").textValue(), 0));

            if(booth.hasNonNull("fill"))
                currentBooth.setColorFill(ColorUtils.parseColor(booth.get("fill").textValue(), 0));

            if(booth.hasNonNull("name"))
                currentBooth.setName(booth.get("name").textValue());

            // innerBox is always encoded with shape type 3, whatever the booth's "type" is.
            if(booth.hasNonNull("innerBox"))
                currentBooth.setInnerBox(ShapeUtils.encode(3, booth.get("innerBox")));

            // Without a "type", the booth is stored with no shape at all.
            if(booth.hasNonNull("type")) {
                int shapeType = ShapeUtils.parseShapeType(booth.get("type").textValue());

                JsonNode shapeValueNode = booth;

                // Shape types 1 and 2 keep their coordinates under "points"
                if(shapeType == 1 || shapeType == 2) {
                    // For other shape types the whole booth node is handed to the encoder.
                    shapeValueNode = booth.get("points");
                }

                String shapeValue = ShapeUtils.encode(shapeType, shapeValueNode);

                currentBooth.setShapeType(shapeType);
                currentBooth.setShapeValues(shapeValue);
            }

            session.getBoothDao().insert(currentBooth);

            reportProgress(parser);
        }
    }

    /**
     * The id array is read even when nothing will be deleted, so the parser always moves past the
     * "delete" value.
     */
    private void deleteMaps(MapModule module, JsonParser parser) throws IOException {
        String[] mapIdsToDelete = parser.readValueAs(String[].class);

        if(replaceExisting) {
            // For each id, its walls and booths are removed before the plan row itself.
            for(String mapId : mapIdsToDelete) {
                session.getWallDao().queryBuilder().where(WallDao.Properties.MapId.eq(mapId)).buildDelete().executeDeleteWithoutDetachingEntities();
                session.getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(mapId)).buildDelete().executeDeleteWithoutDetachingEntities();
                session.getPlanDao().queryBuilder().where(PlanDao.Properties.Id.eq(mapId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Jackson binds the array straight to Waypoint objects. Each one is then linked to the module,
     * and an empty array skips the insert.
     */
    private void parseWaypoints(MapModule module, JsonParser parser) throws IOException {
        if(replaceExisting) {
            session.getWaypointDao().queryBuilder().where(WaypointDao.Properties.ModuleId.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        Waypoint[] waypoints = parser.readValueAs(Waypoint[].class);

        for(Waypoint waypoint : waypoints) {
            waypoint.setModule(module);
        }

        if (!CollectionUtils.isEmpty(waypoints)) {
            session.getWaypointDao().insertInTx(waypoints);
        }
    }

    /**
     * Handles the "links" field. On replace it deletes only this module's rows with target type
     * "map", leaving the "poi" and "lns" rows written by parseLinkLocations.
     */
    private void parseMapLocations(MapModule module, JsonParser parser) throws IOException {
        if(replaceExisting) {
            session.getMapLocationDao().queryBuilder().where(MapLocationDao.Properties.ModuleId.eq(module.getId())).where(MapLocationDao.Properties.TargetType.eq("map")).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while(parser.nextToken() != JsonToken.END_ARRAY) {
            final JsonNode link =(JsonNode) parser.readValueAsTree();
            // "map_id" is required; it becomes both the target id and the first part of the row
            // id.
            final String targetId = link.get("map_id").textValue();
            String boothId = null;

            if(link.hasNonNull("booth_id")) {
                boothId = link.get("booth_id").textValue();
            }

            MapLocation mapLocation = new MapLocation();
            mapLocation.setModule(module);
            mapLocation.setBoothId(boothId);
            mapLocation.setTargetType("map");
            // The row id is built from the target map and the booth: map_id "m1" with booth_id
            // "b7" gives "m1.b7", and with no booth_id string concatenation gives "m1.null".
            mapLocation.setId(targetId + "." + boothId);
            mapLocation.setTargetId(targetId);

            if(link.hasNonNull("booth_id")) {
                // booth_map_id is read only when booth_id is present.
                mapLocation.setMapId(link.get("booth_map_id").textValue());
            }

            if(link.hasNonNull("x")) {
                // asInt returns 0 for a value that is not numeric.
                mapLocation.setX(link.get("x").asInt());
            }

            if(link.hasNonNull("y")) {
                mapLocation.setY(link.get("y").asInt());
            }

            session.getMapLocationDao().insert(mapLocation);
        }
    }

    /**
     * Handles the "locations" field. On replace it deletes only this module's "lns" and "poi"
     * rows. "_id" and "map_id" are required on every entry.
     */
    private void parseLinkLocations(MapModule module, JsonParser parser) throws IOException {
        if(replaceExisting) {
            session.getMapLocationDao().queryBuilder().where(MapLocationDao.Properties.ModuleId.eq(module.getId()), MapLocationDao.Properties.TargetType.in("lns", "poi")).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while(parser.nextToken() != JsonToken.END_ARRAY) {
            final JsonNode linkLocation = (JsonNode) parser.readValueAsTree();
            MapLocation mapLocation = new MapLocation();
            mapLocation.setModule(module);
            mapLocation.setId(linkLocation.get("_id").textValue());
            mapLocation.setMapId(linkLocation.get("map_id").textValue());

            if(linkLocation.hasNonNull("booth_id")) {
                mapLocation.setBoothId(linkLocation.get("booth_id").textValue());
            }

            // poi_id wins when both ids are present. With neither, the row is stored with no
            // target type or target id.
            if(linkLocation.hasNonNull("poi_id")) {
                mapLocation.setTargetType("poi");
                mapLocation.setTargetId(linkLocation.get("poi_id").textValue());
            } else if(linkLocation.hasNonNull("lns_id")) {
                mapLocation.setTargetType("lns");
                mapLocation.setTargetId(linkLocation.get("lns_id").textValue());
            }

            if(linkLocation.hasNonNull("x")) {
                mapLocation.setX(linkLocation.get("x").asInt());
            }

            if(linkLocation.hasNonNull("y")) {
                mapLocation.setY(linkLocation.get("y").asInt());
            }

            session.getMapLocationDao().insert(mapLocation);

            // Progress is reported once per location.
            reportProgress(parser);
        }
    }

    /**
     * Deletes this module's points of interest when replacing. The array is then bound to Poi
     * objects and inserted in one transaction.
     */
    private void parsePois(MapModule module, JsonParser parser) throws IOException {
        if(replaceExisting) {
            session.getPoiDao().queryBuilder().where(PoiDao.Properties.ModuleId.eq(module.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }

        Poi[] poiList = parser.readValueAs(Poi[].class);

        session.getPoiDao().insertInTx(poiList);
    }
}
