/*
 * Checks the byte layouts shared by both ends of the speech connection. These are tagged records
 * with length prefixes, dictionaries that read back what was written, two-byte message types,
 * MessageFactory's choice of class from an incoming type, and the frame header's fields. Each
 * check either writes bytes and reads them back, or compares them with literal arrays.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire format both the client and the speech server stand-in use. */
@RunWith(RobolectricTestRunner.class)
public class SpeechWireTest {

    @Test
    public void tlvLengthsTakeOneTwoThreeOrFiveBytes() {
        // Each size pairs with the prefix length at the same index. The steps sit at 127/128,
        // 255/256 and 65535/65536, so a 128-byte record takes 1 + 2 + 128 = 131 bytes.
        int[] sizes = { 0, 127, 128, 255, 256, 65535, 65536 };
        int[] prefixes = { 1, 1, 2, 2, 3, 3, 5 };
        for (int i = 0; i < sizes.length; i++) {
            byte[] record = new BinaryRecord(new byte[sizes[i]]).toBytes();
            // The first byte is the record's tag, 4 for a binary record, and the length is read
            // back starting at offset 1.
            assertEquals(4, record[0]);
            assertEquals(1 + prefixes[i] + sizes[i], record.length);
            assertEquals(sizes[i], TaggedRecord.readLength(record, 1));
        }
    }

    @Test
    public void aDictionaryReadsBackEveryValueType() {
        PdxDictionary inner = new PdxDictionary();
        inner.put("word", "one");
        PdxDictionary dictionary = new PdxDictionary();
        dictionary.put("text", "hello");
        dictionary.putInt("int", -70000);
        // A 300-byte field forces a multi-byte length inside the dictionary.
        dictionary.putField("data", new byte[300], (short) 4);
        dictionary.put("dict", inner);
        // Parses the serialised form into a new dictionary. Each getter must then return the value
        // written, including the negative int and the nested dictionary.
        PdxDictionary read = new PdxDictionary(dictionary.toBytes());
        // The serialised dictionary starts with the tag 0xE0.
        assertEquals(0xE0, dictionary.toBytes()[0] & 0xFF);
        assertEquals("hello", read.getString("text"));
        assertEquals(-70000, read.getInt("int"));
        assertArrayEquals(new byte[300], read.getBytes("data"));
        assertEquals("one", read.getDictionary("dict").getString("word"));
    }

    @Test
    public void messageTypesAndFrameHeadersAreLittleEndian() {
        // Each message's two-byte type is compared as its first two bytes, low byte first.
        assertArrayEquals(new byte[] { 2, 4 }, prefix(new PdxDataMessage(new byte[3]).toBytes()));
        assertArrayEquals(new byte[] { 4, 2 }, prefix(new PdxQueryEndMessage().toBytes()));

        PdxDictionary body = new PdxDictionary();
        body.putInt("final_response", 0);
        // An incoming message is its two-byte type followed by a dictionary body, and the factory
        // picks the class from the type.
        PdxMessage message = MessageFactory.createMessage(join(new byte[] { 1, 0x72 }, body.toBytes()));
        assertTrue(message instanceof PdxFinalResponseMessage);
        // A final_response of 0 reads as not final.
        assertFalse(((PdxFinalResponseMessage) message).isFinalResponse());

        body = new PdxDictionary();
        body.putInt("error", 7);
        message = MessageFactory.createMessage(join(new byte[] { 2, 0x72 }, body.toBytes()));
        assertEquals(7, ((PdxQueryErrorMessage) message).getError());
        // With no description in the body, the description reads as an empty string.
        assertEquals("", ((PdxQueryErrorMessage) message).getDescription());
        assertTrue(MessageFactory.createMessage(join(new byte[] { 5, 0x72 }, new PdxDictionary().toBytes())) instanceof PdxResultMessage);
        // An unknown type yields null rather than an exception.
        assertNull(MessageFactory.createMessage(join(new byte[] { 9, 0x72 }, new PdxDictionary().toBytes())));

        // Read little-endian: bytes 0x01, 0x72 give 0x7201 = 29185 for the command, and 0x10,
        // 0x27, 0, 0 give 0x2710 = 10000 for the length.
        XModeMsgHeader header = new XModeMsgHeader(new byte[] { 2, 1, 0x01, 0x72, 0x10, 0x27, 0, 0 });
        assertEquals(29185, header.command);
        assertEquals(10000, header.length);
    }

    private static byte[] prefix(byte[] bytes) {
        // Takes the first two bytes, where the message type sits.
        return new byte[] { bytes[0], bytes[1] };
    }

    private static byte[] join(byte[] a, byte[] b) {
        // Returns a new array holding a followed by b.
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }
}
