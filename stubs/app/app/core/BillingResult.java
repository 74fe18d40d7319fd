// Stand-in for the Play in-app billing result: a response code (0 = OK) and its message.
package app.core;

public final class BillingResult {
    public final int response;
    public final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    @Override
    public String toString() {
        return message + " (response " + response + ")";
    }
}
