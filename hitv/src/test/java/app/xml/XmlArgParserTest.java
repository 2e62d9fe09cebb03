/*
 * Checks parseFromText on a play-state reply. Each arg element becomes a name-to-value entry, and
 * a repeated name keeps the value that comes later in the text. Elements with another tag name are
 * skipped, so five arg elements with one repeated name yield four entries.
 */
package app.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The set-top box's play-state reply, as PlayStateHandler reads it. */
@RunWith(RobolectricTestRunner.class)
public class XmlArgParserTest {

    @Test
    public void readsEachArgByPositionAndLaterKeysWin() {
        String reply = "<reply><args>"
                + "<arg name=\"state\" value=\"play\"/>"
                + "<arg name=\"type\" value=\"vod\"/>"
                + "<arg name=\"time_len\" value=\"3600\"/>"
                + "<arg name=\"now_pos\" value=\"90\"/>"
                + "<arg name=\"now_pos\" value=\"120\"/>"
                + "<other name=\"volume_max\" value=\"50\"/>"
                + "</args></reply>";

        Map<String, String> args = new XmlArgParser().parseFromText(reply);

        assertEquals("play", args.get("state"));
        assertEquals("3600", args.get("time_len"));
        assertEquals("120", args.get("now_pos"));
        assertNull(args.get("volume_max"));
        assertEquals(4, args.size());
    }
}
