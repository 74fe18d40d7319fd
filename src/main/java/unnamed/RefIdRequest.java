/*
 * Node whose reference id joins its parent's id and its own name; getChildren adds it as RefId,
 * and adds Cancel only when cancel is set.
 */
package unnamed;

public final class RefIdRequest extends NamedNode {
    String refId;
    protected Boolean cancel = Boolean.valueOf(false);

    RefIdRequest(ConfigNode parent, String name) {
        super(parent, name);
    }

    @Override
    protected final void initRefId() {
        super.initRefId();
        this.refId = parent.id + "." + name;
    }

    @Override
    protected final ParamSet getChildren() {
        ParamSet params = super.getChildren();
        // A refId of "p.n" is sent as "p.n.1".
        putParam(params, "RefId", this.refId + ".1");
        if (this.cancel.booleanValue()) {
            putParam(params, "Cancel", new Boolean(true));
        }

        return params;
    }
}
