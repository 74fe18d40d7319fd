package app.core;

import unnamed.DictationOptions;

/**
 * What a recognizer is asked to listen for: the dictation options (language and grammar) sent
 * with the recognition query when enabled.
 */
public final class RecognizerConfig {
    public final DictationOptions dictation;

    public RecognizerConfig(DictationOptions dictation) {
        this.dictation = dictation;
    }
}
