package unnamed;

/**
 * Node a TemplateBuilder creates; TemplateBuilder has no caller, so this keeps its name only.
 */
public final class Node {
    final String name;
    boolean detached;

    public Node(Object owner, Object registry, String name, boolean flag, boolean secondFlag, String label,
            Object a, Object b, Object c, Object d, Object e, Object holder, SerializedStore store,
            ScopeCallback callback) {
        this.name = name;
    }

    public void detach() {
        detached = true;
    }
}
