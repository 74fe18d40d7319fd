/*
 * Keeps a scope, a label and a store for subclasses, which supply the node and its payload holder
 * through the two abstract methods.
 */
package app.core;

import unnamed.Node;
import unnamed.Scope;
import unnamed.SerializedStore;

/**
 * Base of TemplateBuilder, which nothing builds: it keeps the arguments and creates no node on
 * its own.
 */
abstract class NodeFactory<T> {
    final Scope scope;
    final String label;
    final SerializedStore store;

    /**
     * Only scope, label and store are kept. Both flags and extra are dropped here.
     */
    NodeFactory(Scope scope, boolean flag, boolean secondFlag, String label, Object extra, SerializedStore store) {
        this.scope = scope;
        this.label = label;
        this.store = store;
    }

    /**
     * Gets its own scope, label, store and flags as arguments, which may differ from the fields.
     */
    protected abstract Node createNode(Scope scope, boolean flag, boolean secondFlag, String label, SerializedStore store, PayloadHolder holder, NodeCallback callback);

    protected abstract PayloadHolder createPayloadHolder();

    interface NodeCallback {
    }

    static final class Payload {
    }

    /**
     * Wraps one Payload that is fixed when the holder is made.
     */
    static final class PayloadHolder {
        final Payload payload;

        PayloadHolder(Payload payload) {
            this.payload = payload;
        }
    }
}
