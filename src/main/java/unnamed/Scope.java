package unnamed;

/**
 * Scope a TemplateBuilder creates its node in; TemplateBuilder has no caller, so this is a plain
 * holder.
 */
public final class Scope {
    public boolean active;
    public Node current;
    public Object owner;
    public Object registry;

    public void prepare() {
    }
}
