package unnamed;

import java.util.Vector;

/**
 * Where the call log's events go: an announced event is open until it is committed; a committed
 * one gets its id and is kept as the parameters it is logged with.
 */
public final class EventChannel implements Dispatcher.Handler {
    final Dispatcher dispatcher = Tasks.dispatcher;
    public final Vector open = new Vector();
    public final Vector committed = new Vector();

    @Override
    public final synchronized void handle(Object event, Object context) {
        if (event instanceof Dispatcher.Packet) {
            Dispatcher.Packet packet = (Dispatcher.Packet) event;
            ConfigNode node = (ConfigNode) ((Object[]) packet.payload)[0];
            // The announcement comes through the worker and may follow a commit made meanwhile.
            if (packet.type == 20 && node.timestamp == 0) {
                open.addElement(node);
            }
        } else if (event instanceof ConfigNode) {
            ConfigNode node = (ConfigNode) event;
            open.removeElement(node);
            node.initRefId();
            committed.addElement(node.getChildren());
        }
    }
}
