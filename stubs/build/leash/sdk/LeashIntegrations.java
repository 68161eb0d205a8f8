// Stand-in for the outside build.leash.sdk package and the integration service behind it, which are
// not available here. It answers the "gong" integration's operations from a small made-up account
// held in memory, with plain Map, List and String values as a decoded JSON body would be.
package build.leash.sdk;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LeashIntegrations {
    private static final int PAGE_SIZE = 2;

    private final List<Map<String, Object>> workspaces = List.of(
            record("id", "ws-1", "name", "Sales"),
            record("id", "ws-2", "name", "Customer Success"));
    private final List<Map<String, Object>> users = List.of(
            record("id", "u-1", "name", "Ana Ruiz", "email", "ana@example.com", "created", "2025-11-03T09:00:00Z"),
            record("id", "u-2", "name", "Ben Okafor", "email", "ben@example.com", "created", "2026-01-12T08:30:00Z"),
            record("id", "u-3", "name", "Chen Li", "email", "chen@example.com", "created", "2026-02-20T16:00:00Z"));
    private final List<Map<String, Object>> calls = List.of(
            callRecord("c-1", "Acme discovery", "2026-03-02T10:00:00Z", "ws-1", "u-1"),
            callRecord("c-2", "Globex renewal", "2026-03-04T15:30:00Z", "ws-1", "u-2"),
            callRecord("c-3", "Initech onboarding", "2026-03-10T09:00:00Z", "ws-2", "u-3"),
            callRecord("c-4", "Acme pricing follow-up", "2026-03-17T14:00:00Z", "ws-1", "u-1"),
            callRecord("c-5", "Umbrella escalation", "2026-03-24T11:00:00Z", "ws-2", "u-2"));
    private final Map<String, String> summaries = Map.of(
            "c-1", "Acme wants to cut onboarding time; a demo is booked for next week.",
            "c-2", "Globex renews for two years if support hours are extended.",
            "c-3", "Initech's admins were set up; single sign-on is still open.",
            "c-4", "Acme asked for a 10% discount on 50 seats; pricing goes to finance.",
            "c-5", "Umbrella's outage was explained and a credit was agreed.");
    private final Map<String, String> transcripts = Map.of(
            "c-1", "Ana: Thanks for joining. What takes longest when you bring on a new team?\n"
                    + "Acme: Onboarding. It takes us about six weeks per team today.\n"
                    + "Ana: We usually get that to two. Shall I show you next week?\nAcme: Yes, Tuesday works.",
            "c-2", "Ben: Your contract ends in April.\nGlobex: We'd sign two years with longer support hours.",
            "c-3", "Chen: Your admins are set up.\nInitech: Good. When can we turn on single sign-on?",
            "c-4", "Ana: You asked about pricing.\nAcme: For 50 seats we'd need 10% off.",
            "c-5", "Ben: I'm sorry about Monday's outage.\nUmbrella: We lost a day. Can you credit it?");
    private final List<Map<String, Object>> trackers = List.of(
            record("id", "t-1", "name", "Pricing", "workspaceId", "ws-1"),
            record("id", "t-2", "name", "Churn risk", "workspaceId", "ws-2"));
    private final List<Map<String, Object>> folders = List.of(
            record("id", "f-1", "name", "Best discovery calls", "workspaceId", "ws-1", "callIds", List.of("c-1", "c-4")),
            record("id", "f-2", "name", "Escalations", "workspaceId", "ws-2", "callIds", List.of("c-5")));
    private final Set<String> cursorsGiven = new HashSet<>();

    public Object call(String integration, String operation, Map<String, Object> params) throws LeashError {
        if (!"gong".equals(integration)) {
            throw new LeashError("unknown integration: " + integration);
        }
        if (params.get("workspaceId") != null) {
            find(workspaces, params, "workspaceId");
        }
        switch (operation) {
            case "list_calls":
                return page(operation, "calls", params,
                        filter(calls, params, "started", "fromDateTime", "toDateTime", "workspaceId", "workspaceId"));
            case "search_calls":
                return page(operation, "calls", params, filter(calls, params, "started", "fromDateTime",
                        "toDateTime", "workspaceId", "workspaceId", "callIds", "id", "primaryUserIds", "primaryUserId"));
            case "list_users":
                List<Map<String, Object>> listed = filter(users, params, null, null, null);
                if (Boolean.TRUE.equals(params.get("includeAvatars"))) {
                    listed.forEach(user -> user.put("avatarUrl", "https://avatars.example.com/" + user.get("id") + ".png"));
                }
                return page(operation, "users", params, listed);
            case "search_users":
                return page(operation, "users", params,
                        filter(users, params, "created", "createdFromDateTime", "createdToDateTime", "userIds", "id"));
            case "get_call":
                return new LinkedHashMap<>(find(calls, params, "callId"));
            case "get_call_summary":
                Object summarized = find(calls, params, "callId").get("id");
                return record("callId", summarized, "summary", summaries.get(summarized));
            case "get_call_transcript":
                Object transcribed = find(calls, params, "callId").get("id");
                String text = transcripts.get(transcribed);
                int from = Math.min(text.length(), number(params.get("offset"), 0));
                int to = Math.min(text.length(), from + number(params.get("maxLength"), text.length()));
                return record("callId", transcribed, "transcript", text.substring(from, Math.max(from, to)));
            case "get_user":
                return new LinkedHashMap<>(find(users, params, "userId"));
            case "list_workspaces":
                return record("workspaces", filter(workspaces, params, null, null, null));
            case "get_trackers":
                return record("trackers", filter(trackers, params, null, null, null, "workspaceId", "workspaceId"));
            case "list_library_folders":
                find(workspaces, params, "workspaceId");
                return record("folders", filter(folders, params, null, null, null, "workspaceId", "workspaceId"));
            case "get_library_folder_calls":
                Map<String, Object> folder = find(folders, params, "folderId");
                return record("folderId", folder.get("id"), "calls",
                        filter(calls, folder, "started", null, null, "callIds", "id"));
            default:
                throw new LeashError("unknown operation: " + operation);
        }
    }

    /**
     * Copies of the records whose timeField lies in [params[fromKey], params[toKey]) and whose
     * field matches each given parameter (one value, or a list of values), oldest first.
     */
    private static List<Map<String, Object>> filter(List<Map<String, Object>> records, Map<String, Object> params,
            String timeField, String fromKey, String toKey, String... paramsAndFields) throws LeashError {
        Instant from = params.get(fromKey) == null ? Instant.MIN : instant(params.get(fromKey));
        Instant to = params.get(toKey) == null ? Instant.MAX : instant(params.get(toKey));
        List<Map<String, Object>> result = new ArrayList<>();
        next:
        for (Map<String, Object> record : records) {
            if (timeField != null) {
                Instant time = instant(record.get(timeField));
                if (time.isBefore(from) || !time.isBefore(to)) {
                    continue;
                }
            }
            for (int i = 0; i < paramsAndFields.length; i += 2) {
                Object wanted = params.get(paramsAndFields[i]);
                Object value = record.get(paramsAndFields[i + 1]);
                if (wanted instanceof Collection ? !((Collection<?>) wanted).contains(value)
                        : wanted != null && !wanted.equals(value)) {
                    continue next;
                }
            }
            result.add(new LinkedHashMap<>(record));
        }
        if (timeField != null) {
            result.sort(Comparator.comparing(record -> OffsetDateTime.parse((String) record.get(timeField))));
        }
        return result;
    }

    /** One page of records under key; "cursor" is set, and remembered, only while more remain. */
    private Map<String, Object> page(String operation, String key, Map<String, Object> params,
            List<Map<String, Object>> records) throws LeashError {
        Object cursor = params.get("cursor");
        if (cursor != null && !cursorsGiven.contains(operation + ":" + cursor)) {
            throw new LeashError("unknown cursor: " + cursor);
        }
        int start = cursor == null ? 0 : Math.min(records.size(), Integer.parseInt(cursor.toString()));
        int end = Math.min(records.size(), start + PAGE_SIZE);
        Map<String, Object> answer = record(key, new ArrayList<>(records.subList(start, end)));
        if (end < records.size()) {
            cursorsGiven.add(operation + ":" + end);
            answer.put("cursor", String.valueOf(end));
        }
        return answer;
    }

    private static Map<String, Object> find(List<Map<String, Object>> records, Map<String, Object> params,
            String key) throws LeashError {
        Object id = params.get(key);
        if (id == null) {
            throw new LeashError(key + " is required");
        }
        for (Map<String, Object> record : records) {
            if (id.equals(record.get("id"))) {
                return record;
            }
        }
        throw new LeashError("no record with " + key + " " + id);
    }

    private static Instant instant(Object text) throws LeashError {
        try {
            return OffsetDateTime.parse((String) text).toInstant();
        } catch (DateTimeParseException | ClassCastException e) {
            throw new LeashError("cannot read date-time: " + text);
        }
    }

    private static int number(Object value, int otherwise) {
        return value == null ? otherwise : ((Number) value).intValue();
    }

    private static Map<String, Object> callRecord(String id, String title, String started, String workspaceId,
            String primaryUserId) {
        return record("id", id, "title", title, "started", started, "workspaceId", workspaceId,
                "primaryUserId", primaryUserId);
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }
}
