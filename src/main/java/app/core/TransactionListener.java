/*
 * Passes transaction callbacks to the owning command and ignores any from a transaction other than
 * the owner's current one. onStop delivers the result source's value, or null without one, then
 * clears the owner's transaction so later callbacks are ignored. onError wraps the codes in a
 * RequestError and leaves the transaction set.
 */
package app.core;

public final class TransactionListener implements unnamed.EventSource {

    private SpeechCommand owner;

    TransactionListener(SpeechCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void onStop(unnamed.Transaction transaction) {
        if (owner.transaction == transaction) {
            if (owner.resultSource != null) {
                owner.onResult(owner.resultSource.getResult());
            } else {
                owner.onResult(null);
            }
            owner.transaction = null;
        }
    }

    @Override
    public final void onError(unnamed.Transaction transaction, int errorCode, String detail, String description) {
        if (owner.transaction == transaction) {
            owner.onError(new app.core.RequestError(errorCode, detail, description));
        }
    }

}
