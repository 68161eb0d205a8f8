/*
 * Wraps a LeashIntegrations instance with one method per Gong action. Each method passes the fixed
 * integration name "gong", an action string and an argument map to leash.call, and returns its
 * result unchanged. Every action that takes inputs has a nested params class: its chained setters
 * fill private fields, and its package-private toMap turns them into a HashMap with camelCase
 * keys. The map is rebuilt on every call, so one params object can be changed and reused between
 * requests. The leash reference is the only state the client holds.
 */
package build.leash.integration;

import build.leash.sdk.LeashError;
import build.leash.sdk.LeashIntegrations;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongClient {
    /**
     * Set once in the constructor and used by every action method. There is no null check, so a
     * null leash only fails, with a NullPointerException, at the first action call.
     */
    private final LeashIntegrations leash;

    public GongClient(LeashIntegrations leash) {
        this.leash = leash;
    }

    /**
     * Every field starts null, and toMap leaves out any key whose field is still null, so new
     * ListCallsParams() produces an empty map.
     */
    public static class ListCallsParams {
        private String fromdatetime;
        private String todatetime;
        private String workspaceid;
        private String cursor;

        /**
         * Each setter stores its value and returns this so calls chain. Calling a setter twice
         * keeps the last value, and passing null makes toMap omit that key again.
         */
        public ListCallsParams fromdatetime(String fromdatetime) {
            this.fromdatetime = fromdatetime;
            return this;
        }

        public ListCallsParams todatetime(String todatetime) {
            this.todatetime = todatetime;
            return this;
        }

        public ListCallsParams workspaceid(String workspaceid) {
            this.workspaceid = workspaceid;
            return this;
        }

        public ListCallsParams cursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        /**
         * Lowercase field names map to camelCase keys. For example, fromdatetime("a").cursor("c")
         * yields {"fromDateTime": "a", "cursor": "c"}, with no toDateTime or workspaceId keys at
         * all.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            if (this.fromdatetime != null) {
                map.put("fromDateTime", this.fromdatetime);
            }
            if (this.todatetime != null) {
                map.put("toDateTime", this.todatetime);
            }
            if (this.workspaceid != null) {
                map.put("workspaceId", this.workspaceid);
            }
            if (this.cursor != null) {
                map.put("cursor", this.cursor);
            }
            return map;
        }
    }

    /**
     * Unlike the optional fields elsewhere, callId is written without a null check.
     */
    public static class GetCallSummaryParams {
        private String callid;

        public GetCallSummaryParams callid(String callid) {
            this.callid = callid;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // HashMap accepts null values, so an unset callid produces {"callId": null}, a present
            // key with a null value rather than a missing key.
            map.put("callId", this.callid);
            return map;
        }
    }

    public static class GetCallTranscriptParams {
        private String callid;
        /**
         * Stored as boxed Double, so maxlength(500.0) is sent under "maxLength" as 500.0; null
         * leaves the key out.
         */
        private Double maxlength;
        private Double offset;

        public GetCallTranscriptParams callid(String callid) {
            this.callid = callid;
            return this;
        }

        public GetCallTranscriptParams maxlength(Double maxlength) {
            this.maxlength = maxlength;
            return this;
        }

        public GetCallTranscriptParams offset(Double offset) {
            this.offset = offset;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // The result always contains callId, and contains maxLength and offset only when they
            // were set; a transcript request with only callid("x") maps to {"callId": "x"}.
            map.put("callId", this.callid);
            if (this.maxlength != null) {
                map.put("maxLength", this.maxlength);
            }
            if (this.offset != null) {
                map.put("offset", this.offset);
            }
            return map;
        }
    }

    public static class ListUsersParams {
        private String cursor;
        /**
         * Boolean is three-valued here: null leaves includeAvatars out, while false is sent
         * explicitly as false.
         */
        private Boolean includeavatars;

        public ListUsersParams cursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        public ListUsersParams includeavatars(Boolean includeavatars) {
            this.includeavatars = includeavatars;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            if (this.cursor != null) {
                map.put("cursor", this.cursor);
            }
            if (this.includeavatars != null) {
                map.put("includeAvatars", this.includeavatars);
            }
            return map;
        }
    }

    /**
     * Holds the same optional fields as ListCallsParams plus two id lists, each following the same
     * omit-when-null rule.
     */
    public static class SearchCallsParams {
        private String fromdatetime;
        private String todatetime;
        private String workspaceid;
        private List<Object> primaryuserids;
        private List<Object> callids;
        private String cursor;

        public SearchCallsParams fromdatetime(String fromdatetime) {
            this.fromdatetime = fromdatetime;
            return this;
        }

        public SearchCallsParams todatetime(String todatetime) {
            this.todatetime = todatetime;
            return this;
        }

        public SearchCallsParams workspaceid(String workspaceid) {
            this.workspaceid = workspaceid;
            return this;
        }

        /**
         * The caller's list is stored as given. toMap puts this same list object into the map, not
         * a copy.
         */
        public SearchCallsParams primaryuserids(List<Object> primaryuserids) {
            this.primaryuserids = primaryuserids;
            return this;
        }

        public SearchCallsParams callids(List<Object> callids) {
            this.callids = callids;
            return this;
        }

        public SearchCallsParams cursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            if (this.fromdatetime != null) {
                map.put("fromDateTime", this.fromdatetime);
            }
            if (this.todatetime != null) {
                map.put("toDateTime", this.todatetime);
            }
            if (this.workspaceid != null) {
                map.put("workspaceId", this.workspaceid);
            }
            // Only null is left out, so an empty list is still sent as "primaryUserIds" mapped to
            // an empty list.
            if (this.primaryuserids != null) {
                map.put("primaryUserIds", this.primaryuserids);
            }
            if (this.callids != null) {
                map.put("callIds", this.callids);
            }
            if (this.cursor != null) {
                map.put("cursor", this.cursor);
            }
            return map;
        }
    }

    /**
     * Same single-key shape as GetCallSummaryParams: callId is always present, with a null value
     * when unset.
     */
    public static class GetCallParams {
        private String callid;

        public GetCallParams callid(String callid) {
            this.callid = callid;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("callId", this.callid);
            return map;
        }
    }

    public static class GetTrackersParams {
        private String workspaceid;

        public GetTrackersParams workspaceid(String workspaceid) {
            this.workspaceid = workspaceid;
            return this;
        }

        /**
         * workspaceId is optional here, so an unset value yields an empty map.
         * ListLibraryFoldersParams, by contrast, always writes the key.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            if (this.workspaceid != null) {
                map.put("workspaceId", this.workspaceid);
            }
            return map;
        }
    }

    public static class GetUserParams {
        private String userid;

        public GetUserParams userid(String userid) {
            this.userid = userid;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // userId is written unconditionally, so an unset userid sends {"userId": null}.
            map.put("userId", this.userid);
            return map;
        }
    }

    public static class SearchUsersParams {
        private List<Object> userids;
        private String createdfromdatetime;
        private String createdtodatetime;
        private String cursor;

        public SearchUsersParams userids(List<Object> userids) {
            this.userids = userids;
            return this;
        }

        public SearchUsersParams createdfromdatetime(String createdfromdatetime) {
            this.createdfromdatetime = createdfromdatetime;
            return this;
        }

        public SearchUsersParams createdtodatetime(String createdtodatetime) {
            this.createdtodatetime = createdtodatetime;
            return this;
        }

        public SearchUsersParams cursor(String cursor) {
            this.cursor = cursor;
            return this;
        }

        /**
         * Keys are added only for non-null fields. For example, setting just
         * createdfromdatetime("a") yields {"createdFromDateTime": "a"}.
         */
        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            if (this.userids != null) {
                map.put("userIds", this.userids);
            }
            if (this.createdfromdatetime != null) {
                map.put("createdFromDateTime", this.createdfromdatetime);
            }
            if (this.createdtodatetime != null) {
                map.put("createdToDateTime", this.createdtodatetime);
            }
            if (this.cursor != null) {
                map.put("cursor", this.cursor);
            }
            return map;
        }
    }

    public static class ListLibraryFoldersParams {
        private String workspaceid;

        public ListLibraryFoldersParams workspaceid(String workspaceid) {
            this.workspaceid = workspaceid;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // Always present, even when null, unlike the workspaceId handling in GetTrackersParams
            // and the call and search builders.
            map.put("workspaceId", this.workspaceid);
            return map;
        }
    }

    public static class GetLibraryFolderCallsParams {
        private String folderid;

        public GetLibraryFolderCallsParams folderid(String folderid) {
            this.folderid = folderid;
            return this;
        }

        Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            // folderId is always written, so an unset folderid sends {"folderId": null}.
            map.put("folderId", this.folderid);
            return map;
        }
    }

    /**
     * Each action method follows this pattern. A null params argument throws NullPointerException
     * at toMap before leash is reached, and any LeashError from leash.call propagates unchanged to
     * the caller.
     */
    public Object listCalls(ListCallsParams params) throws LeashError {
        return leash.call("gong", "list_calls", params.toMap());
    }

    public Object getCallSummary(GetCallSummaryParams params) throws LeashError {
        return leash.call("gong", "get_call_summary", params.toMap());
    }

    public Object getCallTranscript(GetCallTranscriptParams params) throws LeashError {
        return leash.call("gong", "get_call_transcript", params.toMap());
    }

    public Object listUsers(ListUsersParams params) throws LeashError {
        return leash.call("gong", "list_users", params.toMap());
    }

    /**
     * The action name differs from listCalls, but the argument map has the same keys plus
     * primaryUserIds and callIds when they are set.
     */
    public Object searchCalls(SearchCallsParams params) throws LeashError {
        return leash.call("gong", "search_calls", params.toMap());
    }

    public Object getCall(GetCallParams params) throws LeashError {
        return leash.call("gong", "get_call", params.toMap());
    }

    public Object getTrackers(GetTrackersParams params) throws LeashError {
        return leash.call("gong", "get_trackers", params.toMap());
    }

    public Object getUser(GetUserParams params) throws LeashError {
        return leash.call("gong", "get_user", params.toMap());
    }

    public Object searchUsers(SearchUsersParams params) throws LeashError {
        return leash.call("gong", "search_users", params.toMap());
    }

    /**
     * Takes no inputs and passes Collections.emptyMap(), an immutable empty map, instead of
     * building a new HashMap.
     */
    public Object listWorkspaces() throws LeashError {
        return leash.call("gong", "list_workspaces", Collections.emptyMap());
    }

    public Object listLibraryFolders(ListLibraryFoldersParams params) throws LeashError {
        return leash.call("gong", "list_library_folders", params.toMap());
    }

    /**
     * Last action method. It sends the folderId map from GetLibraryFolderCallsParams under
     * "get_library_folder_calls" and returns leash's result as a plain Object.
     */
    public Object getLibraryFolderCalls(GetLibraryFolderCallsParams params) throws LeashError {
        return leash.call("gong", "get_library_folder_calls", params.toMap());
    }
}
