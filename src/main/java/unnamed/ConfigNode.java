package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A node of the call log: the root made by the caller with its event channel, or a named node
 * under it that shares the root's values (the id counter) and channel. An event node gets its
 * properties and time when committed and is then written out as a list of one-entry dictionaries.
 */
public class ConfigNode {
    private static final String LAST_ID = "lastId";

    final String name;
    final ConfigNode parent;
    final Hashtable values;
    final EventChannel sources;
    final Dispatcher.Handler source;
    String id;
    Hashtable properties;
    long timestamp;

    public ConfigNode(String name, EventChannel channel) {
        this(name, null, new Hashtable(), channel);
        initRefId();
    }

    ConfigNode(String key, ConfigNode owner, Hashtable values, EventChannel sources) {
        this.name = key;
        this.parent = owner;
        this.values = values;
        this.sources = sources;
        this.source = sources;
    }

    /** Takes the next number of the tree as this node's id. */
    protected void initRefId() {
        synchronized (values) {
            Integer last = (Integer) values.get(LAST_ID);
            int next = last == null ? 1 : last.intValue() + 1;
            values.put(LAST_ID, Integer.valueOf(next));
            id = String.valueOf(next);
        }
    }

    protected ParamSet getChildren() {
        ParamSet params = new ObjectList();
        putParam(params, "Name", name);
        putParam(params, "Timestamp", String.valueOf(timestamp));
        if (properties != null) {
            for (Enumeration keys = properties.keys(); keys.hasMoreElements();) {
                String key = (String) keys.nextElement();
                putParam(params, key, properties.get(key));
            }
        }
        return params;
    }

    protected final void putParam(ParamSet params, String key, Object value) {
        PdxDictionary entry = new PdxDictionary();
        if (value instanceof Integer) {
            entry.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            entry.putInt(key, ((Boolean) value).booleanValue() ? 1 : 0);
        } else {
            entry.put(key, String.valueOf(value));
        }
        params.addItem(entry);
    }

    public final String getId() {
        return id;
    }
}
