package unnamed;

/**
 * Parameters of a command's query.
 */
public final class CommandParameters extends PdxDictionary {
}
