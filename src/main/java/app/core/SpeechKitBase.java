package app.core;

/**
 * What the engine keeps as its client: the public wrapper handed to callers.
 */
public abstract class SpeechKitBase {
}
