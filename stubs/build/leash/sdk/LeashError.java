// Stand-in for the outside build.leash.sdk package, which is not available here: the error that
// LeashIntegrations.call throws when an operation fails.
package build.leash.sdk;

public class LeashError extends Exception {
    public LeashError(String message) {
        super(message);
    }
}
