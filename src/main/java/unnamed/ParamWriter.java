package unnamed;

/**
 * Parameters a speech output request writes into its query.
 */
public final class ParamWriter extends PdxDictionary {
}
