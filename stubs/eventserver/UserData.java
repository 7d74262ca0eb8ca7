// Stand-in for the event platform's store of what the app posts (part of the replacement server in stubs/eventserver):
// my visit with its notes and files, leads and qualifiers, comments and likes, uploaded files, and the other posts
// (stats, votes, photos, ...) as received. Held in memory.
package eventserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class UserData {

    private static final String[] NOTE_LISTS = {"written", "annotations", "photos", "audios", "videos"};
    private static final String[] MEDIA_LISTS = {"photos", "audios", "videos"};

    /** An uploaded file. */
    static class Blob {
        final byte[] data;
        final String type;

        Blob(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private static class Social {
        final Set<String> likes = new HashSet<String>();
        final List<ObjectNode> comments = new ArrayList<ObjectNode>();
    }

    // "eventId/user" -> entity id -> the user's merged my-visit entry, and when the server last changed it
    private final Map<String, Map<String, ObjectNode>> visits = new HashMap<String, Map<String, ObjectNode>>();
    private final Map<String, Map<String, Long>> visitChanges = new HashMap<String, Map<String, Long>>();
    private final Map<String, Map<String, ObjectNode>> leads = new HashMap<String, Map<String, ObjectNode>>();
    private final Map<String, Map<String, ObjectNode>> qualifiers = new HashMap<String, Map<String, ObjectNode>>();
    // "eventId/entityId" -> social data; comment id -> "eventId/entityId"
    private final Map<String, Social> socials = new HashMap<String, Social>();
    private final Map<String, String> commentEntities = new HashMap<String, String>();
    private final Map<String, Set<String>> commentLikes = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> commentReports = new HashMap<String, Set<String>>();
    private final Map<String, Blob> files = new HashMap<String, Blob>();
    private final Map<String, List<JsonNode>> received = new HashMap<String, List<JsonNode>>();

    synchronized void record(String kind, JsonNode entry) {
        List<JsonNode> list = received.get(kind);
        if (list == null) {
            list = new ArrayList<JsonNode>();
            received.put(kind, list);
        }
        list.add(entry);
    }

    synchronized List<JsonNode> received(String kind) {
        List<JsonNode> list = received.get(kind);
        return list == null ? new ArrayList<JsonNode>() : new ArrayList<JsonNode>(list);
    }

    synchronized void putFile(String blob, Blob file) {
        files.put(blob, file);
    }

    synchronized void removeFile(String blob) {
        files.remove(blob);
    }

    synchronized Blob file(String blob) {
        return files.get(blob);
    }

    /**
     * Merges a my-visit post into the user's visit (each value and note kept with its newest timestamp, deletions
     * kept as such) and answers {"lastUpdate": now, "lns": [entries the server changed since the post's lastUpdate]}.
     */
    synchronized ObjectNode syncVisit(long eventId, String user, JsonNode posted) {
        String key = eventId + "/" + user;
        Map<String, ObjectNode> entries = mapOf(visits, key);
        Map<String, Long> changes = visitChanges.get(key);
        if (changes == null) {
            changes = new HashMap<String, Long>();
            visitChanges.put(key, changes);
        }
        long now = System.currentTimeMillis();
        for (JsonNode lns : posted.path("lns")) {
            String id = lns.path("id").asText(null);
            if (id == null) {
                continue;
            }
            ObjectNode entry = entries.get(id);
            if (entry == null) {
                entry = Json.MAPPER.createObjectNode();
                entry.put("id", id);
                entries.put(id, entry);
            }
            if (lns.hasNonNull("modId")) {
                entry.put("modId", lns.get("modId").asText());
            }
            boolean changed = takeNewer(entry, lns, "bookmarked") | takeNewer(entry, lns, "checked");
            JsonNode notes = lns.path("notes");
            ObjectNode entryNotes = entry.has("notes") ? (ObjectNode) entry.get("notes") : entry.putObject("notes");
            changed |= takeNewer(entryNotes, notes, "rating");
            for (String list : NOTE_LISTS) {
                changed |= mergeNotes(entryNotes, notes.path(list), list);
            }
            if (changed) {
                changes.put(id, now);
            }
        }
        long since = posted.path("lastUpdate").asLong(0L);
        ObjectNode answer = Json.MAPPER.createObjectNode();
        answer.put("lastUpdate", now);
        ArrayNode lns = answer.putArray("lns");
        for (Map.Entry<String, ObjectNode> entry : entries.entrySet()) {
            Long changed = changes.get(entry.getKey());
            if (changed != null && changed >= since) {
                lns.add(withBlobs(entry.getValue()));
            }
        }
        return answer;
    }

    /**
     * The ids of the entities the user has bookmarked in my visit.
     */
    synchronized Set<String> bookmarks(long eventId, String user) {
        Set<String> ids = new HashSet<String>();
        for (ObjectNode entry : mapOf(visits, eventId + "/" + user).values()) {
            if (entry.path("bookmarked").path("val").asBoolean()) {
                ids.add(entry.get("id").asText());
            }
        }
        return ids;
    }

    /**
     * A note file has arrived: the entry holding the note changes, so the next sync hands out its blob name.
     */
    synchronized void visitFileArrived(long eventId, String user, String fileId) {
        String key = eventId + "/" + user;
        Map<String, ObjectNode> entries = mapOf(visits, key);
        for (Map.Entry<String, ObjectNode> entry : entries.entrySet()) {
            for (String list : MEDIA_LISTS) {
                for (JsonNode note : entry.getValue().path("notes").path(list)) {
                    if (fileId.equals(note.path("fileId").asText(null))) {
                        visitChanges.get(key).put(entry.getKey(), System.currentTimeMillis());
                    }
                }
            }
        }
    }

    private ObjectNode withBlobs(ObjectNode entry) {
        ObjectNode copy = entry.deepCopy();
        for (String list : MEDIA_LISTS) {
            for (JsonNode note : copy.path("notes").path(list)) {
                String fileId = note.path("fileId").asText(null);
                if (fileId != null && files.containsKey(fileId) && !note.path("isDeleted").asBoolean()) {
                    ((ObjectNode) note).putObject("azure").put("blobName", fileId);
                }
            }
        }
        return copy;
    }

    private static boolean takeNewer(ObjectNode target, JsonNode source, String name) {
        JsonNode value = source.path(name);
        if (!value.hasNonNull("timestamp")) {
            return false;
        }
        JsonNode held = target.path(name);
        if (held.hasNonNull("timestamp") && held.get("timestamp").asLong() >= value.get("timestamp").asLong()) {
            return false;
        }
        target.set(name, value.deepCopy());
        return true;
    }

    private static boolean mergeNotes(ObjectNode targetNotes, JsonNode posted, String list) {
        boolean changed = false;
        for (JsonNode note : posted) {
            String id = note.path("id").asText(null);
            if (id == null) {
                continue;
            }
            ArrayNode held = targetNotes.has(list) ? (ArrayNode) targetNotes.get(list) : targetNotes.putArray(list);
            int index = -1;
            for (int i = 0; i < held.size(); i++) {
                if (id.equals(held.get(i).path("id").asText(null))) {
                    index = i;
                }
            }
            if (index < 0) {
                held.add(note.deepCopy());
                changed = true;
            } else if (note.path("timestamp").asLong() > held.get(index).path("timestamp").asLong()) {
                held.set(index, note.deepCopy());
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Merges posted leads (by badge, a deleted one kept as deleted) and qualifiers (by id) into the user's and answers
     * all of them: {"leads": [...], "qualifiers": [...]}. The user's qualifiers start from the event's own (the leads
     * module's), as the app replaces its whole qualifier list with the answer's.
     */
    synchronized ObjectNode syncLeads(long eventId, String user, JsonNode posted, List<JsonNode> eventQualifiers) {
        String key = eventId + "/" + user;
        Map<String, ObjectNode> userLeads = mapOf(leads, key);
        Map<String, ObjectNode> userQualifiers = mapOf(qualifiers, key);
        for (JsonNode qualifier : eventQualifiers) {
            String id = qualifier.path("id").asText(null);
            if (id != null && !userQualifiers.containsKey(id)) {
                userQualifiers.put(id, qualifier.deepCopy());
            }
        }
        long now = System.currentTimeMillis();
        for (JsonNode lead : posted.path("leads")) {
            String badge = lead.path("badge_id").asText(null);
            if (badge != null) {
                ObjectNode held = lead.deepCopy();
                if (lead.path("delete").asBoolean()) {
                    held.remove("content");
                }
                held.put("lastUpdate", now);
                userLeads.put(badge, held);
            }
        }
        for (JsonNode qualifier : posted.path("qualifiers")) {
            String id = qualifier.path("id").asText(null);
            if (id != null) {
                ObjectNode held = qualifier.deepCopy();
                held.put("lastUpdate", now);
                userQualifiers.put(id, held);
            }
        }
        ObjectNode answer = Json.MAPPER.createObjectNode();
        answer.putArray("leads").addAll(new ArrayList<JsonNode>(userLeads.values()));
        answer.putArray("qualifiers").addAll(new ArrayList<JsonNode>(userQualifiers.values()));
        return answer;
    }

    /**
     * {"like": likes of the entity, "comments": [Comment]} for an entity, as a user sees it: a comment the user
     * reported has the status "self_reported", one that others reported "reported".
     */
    synchronized ObjectNode social(long eventId, String entityId, String user) {
        Social social = socials.get(eventId + "/" + entityId);
        ObjectNode answer = Json.MAPPER.createObjectNode();
        answer.put("like", social == null ? 0 : social.likes.size());
        ArrayNode comments = answer.putArray("comments");
        if (social != null) {
            for (ObjectNode comment : social.comments) {
                ObjectNode copy = comment.deepCopy();
                Set<String> likes = commentLikes.get(comment.get("id").asText());
                copy.put("like", likes == null ? 0 : likes.size());
                Set<String> reports = commentReports.get(comment.get("id").asText());
                if (reports != null) {
                    copy.put("status", reports.contains(user) ? "self_reported" : "reported");
                }
                comments.add(copy);
            }
        }
        return answer;
    }

    synchronized ObjectNode comment(long eventId, String moduleId, String entityId, String text, String author, String user) {
        Social social = socialOf(eventId, entityId);
        ObjectNode comment = Json.MAPPER.createObjectNode();
        String id = UUID.randomUUID().toString();
        comment.put("id", id);
        comment.put("idLnsEntity", entityId);
        comment.put("moduleId", moduleId);
        comment.put("author", author);
        comment.put("text", text);
        comment.put("date", System.currentTimeMillis());
        comment.put("status", "published");
        social.comments.add(comment);
        commentEntities.put(id, eventId + "/" + entityId);
        return social(eventId, entityId, user);
    }

    synchronized ObjectNode likeEntity(long eventId, String entityId, String user) {
        socialOf(eventId, entityId).likes.add(user);
        return social(eventId, entityId, user);
    }

    /**
     * Likes (or, with report, reports) a comment; answers the social data of its entity. Null for an unknown comment.
     */
    synchronized ObjectNode onComment(String commentId, String user, boolean report) {
        String key = commentEntities.get(commentId);
        if (key == null) {
            return null;
        }
        Map<String, Set<String>> users = report ? commentReports : commentLikes;
        if (!users.containsKey(commentId)) {
            users.put(commentId, new HashSet<String>());
        }
        users.get(commentId).add(user);
        int slash = key.indexOf('/');
        return social(Long.parseLong(key.substring(0, slash)), key.substring(slash + 1), user);
    }

    private Social socialOf(long eventId, String entityId) {
        String key = eventId + "/" + entityId;
        Social social = socials.get(key);
        if (social == null) {
            social = new Social();
            socials.put(key, social);
        }
        return social;
    }

    private static Map<String, ObjectNode> mapOf(Map<String, Map<String, ObjectNode>> all, String key) {
        Map<String, ObjectNode> map = all.get(key);
        if (map == null) {
            map = new LinkedHashMap<String, ObjectNode>();
            all.put(key, map);
        }
        return map;
    }
}
