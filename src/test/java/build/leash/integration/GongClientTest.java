/*
 * Runs each GongClient operation against the fixed in-memory account in LeashIntegrations, so
 * every expected id, email and text can be traced from those records. JUnit's default lifecycle
 * builds a new instance, and so a new client, for each test, which means cursors handed out in one
 * test are unknown in another. The ids helper reduces a returned list of records to its ids so
 * results compare as plain lists.
 */
package build.leash.integration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import build.leash.sdk.LeashError;
import build.leash.sdk.LeashIntegrations;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class GongClientTest {
    private final GongClient gong = new GongClient(new LeashIntegrations());

    @SuppressWarnings("unchecked")
    private static List<Object> ids(Object answer, String key) {
        return ((List<Map<String, Object>>) ((Map<String, Object>) answer).get(key)).stream()
                .map(record -> record.get("id")).toList();
    }

    @Test
    void listCallsKeepsTheRangeAndWorkspace() throws LeashError {
        // 11:00+01:00 is the instant c-1 started; the upper bound is exclusive.
        Object answer = gong.listCalls(new GongClient.ListCallsParams().fromdatetime("2026-03-02T11:00:00+01:00")
                .todatetime("2026-03-17T14:00:00Z").workspaceid("ws-1"));
        // c-1 at 10:00Z equals the inclusive lower bound, c-2 falls inside, c-3 is in ws-2, and
        // c-4 starts exactly at the exclusive 14:00Z bound.
        assertEquals(List.of("c-1", "c-2"), ids(answer, "calls"));
    }

    @Test
    void searchCallsNarrowsByCallsAndUsers() throws LeashError {
        Object answer = gong.searchCalls(new GongClient.SearchCallsParams().callids(List.of("c-1", "c-2", "c-4"))
                .primaryuserids(List.of("u-1")).fromdatetime("2026-03-03T00:00:00Z"));
        // The id list leaves c-1, c-2 and c-4; user u-1 narrows that to c-1 and c-4; the 03-03
        // lower bound then drops c-1, which started on 03-02.
        assertEquals(List.of("c-4"), ids(answer, "calls"));
    }

    @Test
    void getCall() throws LeashError {
        assertEquals("c-3", ((Map<?, ?>) gong.getCall(new GongClient.GetCallParams().callid("c-3"))).get("id"));
    }

    @Test
    void getCallSummary() throws LeashError {
        assertEquals(Map.of("callId", "c-5", "summary", "Umbrella's outage was explained and a credit was agreed."),
                gong.getCallSummary(new GongClient.GetCallSummaryParams().callid("c-5")));
    }

    @Test
    void getCallTranscriptSlicesFromOffset() throws LeashError {
        // Offset 5 skips the five characters "Ben: " at the start of c-2's transcript, and
        // maxlength 13 keeps exactly "Your contract".
        assertEquals(Map.of("callId", "c-2", "transcript", "Your contract"), gong.getCallTranscript(
                new GongClient.GetCallTranscriptParams().callid("c-2").offset(5.0).maxlength(13.0)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void listUsersWithAvatars() throws LeashError {
        Map<?, ?> answer = (Map<?, ?>) gong.listUsers(new GongClient.ListUsersParams().includeavatars(true));
        // Index 0 is u-1 because listed users keep their stored order; the avatar URL is built
        // from the user id.
        assertEquals("https://avatars.example.com/u-1.png", ((List<Map<?, ?>>) answer.get("users")).get(0).get("avatarUrl"));
    }

    @Test
    void searchUsersByIdAndCreated() throws LeashError {
        Object answer = gong.searchUsers(new GongClient.SearchUsersParams().userids(List.of("u-1", "u-3"))
                .createdfromdatetime("2026-01-01T00:00:00Z").createdtodatetime("2026-03-01T00:00:00Z"));
        // u-1 is in the id list but was created in 2025, before the window; u-2 was created inside
        // the window but is not listed; only u-3 meets both.
        assertEquals(List.of("u-3"), ids(answer, "users"));
    }

    @Test
    void getUser() throws LeashError {
        assertEquals("ben@example.com", ((Map<?, ?>) gong.getUser(new GongClient.GetUserParams().userid("u-2"))).get("email"));
    }

    @Test
    void listWorkspaces() throws LeashError {
        assertEquals(List.of("ws-1", "ws-2"), ids(gong.listWorkspaces(), "workspaces"));
    }

    @Test
    void getTrackersOfWorkspace() throws LeashError {
        assertEquals(List.of("t-2"), ids(gong.getTrackers(new GongClient.GetTrackersParams().workspaceid("ws-2")), "trackers"));
    }

    @Test
    void listLibraryFoldersOfWorkspace() throws LeashError {
        assertEquals(List.of("f-1"),
                ids(gong.listLibraryFolders(new GongClient.ListLibraryFoldersParams().workspaceid("ws-1")), "folders"));
    }

    @Test
    void getLibraryFolderCalls() throws LeashError {
        assertEquals(List.of("c-1", "c-4"),
                ids(gong.getLibraryFolderCalls(new GongClient.GetLibraryFolderCallsParams().folderid("f-1")), "calls"));
    }

    @Test
    void requiredAndUnknownIdsAreRefused() {
        assertEquals("callId is required",
                assertThrows(LeashError.class, () -> gong.getCall(new GongClient.GetCallParams())).getMessage());
        assertThrows(LeashError.class, () -> gong.listLibraryFolders(new GongClient.ListLibraryFoldersParams()));
        assertThrows(LeashError.class, () -> gong.getUser(new GongClient.GetUserParams().userid("u-9")));
        // An unknown workspace is refused before the trackers are filtered, so the call fails
        // instead of giving an empty list.
        assertThrows(LeashError.class, () -> gong.getTrackers(new GongClient.GetTrackersParams().workspaceid("ws-9")));
        // "March" is not an offset date-time, so reading the lower bound fails.
        assertThrows(LeashError.class, () -> gong.listCalls(new GongClient.ListCallsParams().fromdatetime("March")));
    }

    @Test
    void cursorReachesTheNextPageOnlyWhenGiven() throws LeashError {
        // Cursor "2" is the very value the first page hands out, but this client has handed out
        // none yet, so it is refused.
        assertThrows(LeashError.class, () -> gong.listCalls(new GongClient.ListCallsParams().cursor("2")));
        Map<?, ?> first = (Map<?, ?>) gong.listCalls(new GongClient.ListCallsParams());
        assertEquals(List.of("c-1", "c-2"), ids(first, "calls"));
        Map<?, ?> second = (Map<?, ?>) gong.listCalls(new GongClient.ListCallsParams().cursor((String) first.get("cursor")));
        assertEquals(List.of("c-3", "c-4"), ids(second, "calls"));
        // Five calls in pages of two give two, two and one records, with cursors "2" and then "4".
        Map<?, ?> last = (Map<?, ?>) gong.listCalls(new GongClient.ListCallsParams().cursor((String) second.get("cursor")));
        assertEquals(List.of("c-5"), ids(last, "calls"));
        // The missing cursor key on the last page is what stops a paging loop such as the one in
        // GongExample.
        assertFalse(last.containsKey("cursor"));
    }
}
