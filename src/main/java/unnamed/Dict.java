package unnamed;

/**
 * A dictionary read back as the value of another one.
 */
public final class Dict extends PdxDictionary {
}
