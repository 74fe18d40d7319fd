package app.core;

import android.os.Handler;

/**
 * Dialog request: the server is asked for the dialog at a URL, in a mode and language.
 */
public final class DialogSession extends StatusTask {

    DialogSession(SpeechKitEngine speechKit, String dialogURL, DialogOptions.DialogMode dialogMode,
            String dialogLanguage, TaskCompleteListener listener, Handler handler) {
        super(speechKit, "DIALOG_CMD", listener, handler);
        prepare(new String[] { "dialog_url", "dialog_mode", "dialog_language" },
                new Object[] { dialogURL, dialogMode == null ? null : dialogMode.name(), dialogLanguage });
    }
}
