package unnamed;

/**
 * A named parameter of a query, sent as message 0x0203 {name, type, value}. An audio parameter
 * may name the player its audio goes to.
 */
public final class Command {
    static final short QUERY_PARAMETER = 515;

    final NamedPacket packet;

    Command(NamedPacket packet) {
        this.packet = packet;
    }

    final AudioPlayer getPlayer() {
        return packet instanceof PdxAudioIdMessage ? ((PdxAudioIdMessage) packet).callback : null;
    }

    final PdxMessage toMessage() {
        PdxMessage message = new PdxMessage(QUERY_PARAMETER);
        message.put("name", packet.name);
        message.putInt("type", packet.code);
        if (packet instanceof PdxAudioIdMessage) {
            message.put("value", ((PdxAudioIdMessage) packet).body);
        } else if (packet instanceof PdxSubMessage) {
            message.put("value", ((PdxSubMessage) packet).body);
        }
        return message;
    }
}
