/*
 * Collects every call in a date-time range by passing each page's cursor into the next listCalls
 * request until an answer carries none. It then prints all the calls, followed by the first call's
 * summary and its transcript capped at maxlength 200.
 */
import build.leash.integration.GongClient;
import build.leash.sdk.LeashIntegrations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Lists the calls in a time range (the two arguments) and prints the first one's summary and transcript. */
public class GongExample {
    public static void main(String[] args) throws Exception {
        // Both bounds come from the arguments only when exactly two are given; any other count is
        // ignored and the default March range is used.
        String from = args.length == 2 ? args[0] : "2026-03-01T00:00:00Z";
        String to = args.length == 2 ? args[1] : "2026-04-01T00:00:00Z";
        GongClient gong = new GongClient(new LeashIntegrations());
        List<Object> calls = new ArrayList<>();
        String cursor = null;
        do {
            Map<?, ?> page = (Map<?, ?>) gong.listCalls(
                    new GongClient.ListCallsParams().fromdatetime(from).todatetime(to).cursor(cursor));
            calls.addAll((List<?>) page.get("calls"));
            // An answer without a cursor key reads as null here, which ends the loop.
            cursor = (String) page.get("cursor");
        } while (cursor != null);
        calls.forEach(System.out::println);
        if (!calls.isEmpty()) {
            String callId = (String) ((Map<?, ?>) calls.get(0)).get("id");
            System.out.println(gong.getCallSummary(new GongClient.GetCallSummaryParams().callid(callId)));
            System.out.println(gong.getCallTranscript(
                    new GongClient.GetCallTranscriptParams().callid(callId).maxlength(200.0)));
        }
    }
}
