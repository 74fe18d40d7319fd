package app.core;

/**
 * Support class FileAssetReader preloads; it holds nothing.
 */
final class ReaderSupport {
}
