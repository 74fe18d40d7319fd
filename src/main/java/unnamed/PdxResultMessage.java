package unnamed;

/**
 * Type 29189 (0x7205): the result of a recognition, as XML text under results.
 */
public final class PdxResultMessage extends PdxMessage {

    public PdxResultMessage(final byte[] array) {
        super((short) 29189, array);
    }

    public final String getResults() {
        return getString("results");
    }
}
