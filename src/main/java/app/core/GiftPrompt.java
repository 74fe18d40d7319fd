package app.core;

public final class GiftPrompt {

    /**
     * Told about the gift dialog; GiftDialog keeps none.
     */
    public interface GiftDialogListener {
    }
}
