/*
 * Builds a session event whose properties are collected in a table until commit. Construction
 * dispatches a type-20 packet holding the node and payload through the EventChannel taken from the
 * node's source, tagged with the calling thread. The put methods work only before commit. getRoot
 * and commitSession both commit once by setting the node's properties and timestamp and then
 * calling source.handle. The class also holds styleable attribute id arrays.
 */
package unnamed;

import com.inkling.mobstory.R;

import java.util.Hashtable;

public final class SessionEvent implements EventBuilder {
    ConfigNode session;
    Hashtable properties;
    /**
     * Set by the first commit; later puts throw ConfigException, and later commits only return the
     * node.
     */
    boolean committed;

    SessionEvent(final ConfigNode session, final Payload payload) {
        this.properties = new Hashtable();
        this.committed = false;
        this.session = session;
        // The node's source must be an EventChannel, or this cast throws ClassCastException.
        final EventChannel eventChannel = (EventChannel)this.session.source;
        eventChannel.dispatcher.dispatch(new Dispatcher.Packet((byte)20, new Object[] { session, payload }), eventChannel, Thread.currentThread());
    }
    
    @Override
    public final ConfigNode getRoot() {
        if (!this.committed) {
            // The node receives this same Hashtable instance, and timestamp is taken at commit
            // time, not at creation.
            session.properties = properties;
            session.timestamp = System.currentTimeMillis();
            session.source.handle(session, null);
            this.committed = true;
        }
        return this.session;
    }
    
    @Override
    public final SessionEvent putInt(final String key, final int value) throws ConfigException {
        if (this.committed) {
            throw new ConfigException("SessionEvent is alreadt committed.");
        }
        this.properties.put(key, new Integer(value));
        return this;
    }
    
    @Override
    public final SessionEvent putString(final String key, final String value) throws ConfigException {
        if (this.committed) {
            throw new ConfigException("SessionEvent is alreadt committed.");
        }
        this.properties.put(key, value);
        return this;
    }
    
    @Override
    public final SessionEvent putBoolean(final String key, final boolean value) throws ConfigException {
        if (this.committed) {
            throw new ConfigException("SessionEvent is alreadt committed.");
        }
        this.properties.put(key, new Boolean(value));
        return this;
    }
    
    public static SessionEvent create(final ConfigNode session, final String s, final Payload payload) {
        // A null event name is rejected before any node is made or any packet is dispatched.
        if (s == null) {
            throw new IllegalArgumentException("eventName is null.");
        }
        // The caller's node is wrapped in a new RefIdRequest, and that wrapper is what gets
        // dispatched and committed.
        return new SessionEvent(new RefIdRequest(session, s), payload);
    }
    
    public final ConfigNode commitSession() {
        // For a RefIdRequest node, cancel is set even when the event was already committed through
        // getRoot.
        if (this.session instanceof RefIdRequest) {
            ((RefIdRequest)this.session).cancel = true;
        }
        if (!this.committed) {
            session.properties = properties;
            session.timestamp = System.currentTimeMillis();
            session.source.handle(session, null);
            this.committed = true;
        }
        return this.session;
    }
    
    /**
     * Leaves every field unset: no session node and no properties table.
     */
    public SessionEvent() {
    }
    
    public static final class Constants
    {
        Constants() {
        }
    }
    
    public static final class Payload
    {
        EventData payload;
        
        Payload() {
        }
        
        Payload(final EventData payload) {
            this.payload = payload;
        }
    }
    
    /**
     * Attribute id arrays indexed by position, for example is_cropped is index 1 of cropStyleable
     * and multi_select is index 0 of multiSelectStyleable.
     */
    public static final int[] cropStyleable = { R.attr.preset_size, R.attr.is_cropped };
    public static final int[] loginStyleable = { R.attr.confirm_logout, R.attr.fetch_user_info, R.attr.login_text, R.attr.logout_text };
    public static final int[] multiSelectStyleable = { R.attr.multi_select };
    public static final int[] pickerStyleable = { R.attr.show_pictures, R.attr.extra_fields, R.attr.show_title_bar, R.attr.title_text, R.attr.done_button_text, R.attr.title_bar_background, R.attr.done_button_background };
    public static final int[] searchStyleable = { R.attr.radius_in_meters, R.attr.results_limit, R.attr.search_text, R.attr.show_search_box };
}
