package app.core;

/**
 * Options of a dialog request.
 */
public final class DialogOptions {

    private DialogOptions() {
    }

    /** How the dialog is carried on: typed text or voice. */
    public enum DialogMode {
        TEXT,
        VOICE
    }
}
