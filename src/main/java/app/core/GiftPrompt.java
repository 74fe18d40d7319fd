package app.core;

public final class GiftPrompt {

    /**
     * Told about the gift dialog; GiftDialog keeps the one it is given.
     */
    public interface GiftDialogListener {
    }
}
