package unnamed;

/**
 * Callback of a TemplateBuilder node; TemplateBuilder has no caller.
 */
public final class ScopeCallback {
    final Scope scope;
    final Object callback;

    public ScopeCallback(Scope scope, Object callback) {
        this.scope = scope;
        this.callback = callback;
    }
}
