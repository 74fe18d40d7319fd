package unnamed;

/**
 * A server response whose fields are read by name.
 */
public final class ResponseObject implements ResponseNode {
    private final Cell cell;

    ResponseObject(Cell cell) {
        this.cell = cell;
    }

    public final String getString(String key) {
        return cell.getString(key);
    }
}
