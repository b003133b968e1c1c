/*
 * Robolectric tests of a content provider reached through the application's content resolver. It
 * keeps one message per path, server or client, with the inserted action and text and a receiver
 * column derived from the path. A delete clears only that path, other paths are ignored, and each
 * query returns a cursor of its own.
 */
package com.obnevio.dplman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String path) {
        return Uri.parse("content://com.daldevel.dpl.messenger/" + path);
    }

    private static ContentValues message(String text) {
        ContentValues values = new ContentValues();
        values.put("action", "send");
        values.put("message", text);
        return values;
    }

    /**
     * Returns the action, message and receiver of the first row, or null when the cursor has none;
     * the cursor is closed either way.
     */
    private String[] read(String path) {
        try (Cursor c = resolver.query(uri(path), null, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            return new String[]{c.getString(c.getColumnIndex("action")),
                    c.getString(c.getColumnIndex("message")), c.getString(c.getColumnIndex("receiver"))};
        }
    }

    @Test
    public void keepsOneMessagePerSideUntilDeleted() {
        // A successful insert returns the same uri it was given.
        assertEquals(uri("server"), resolver.insert(uri("server"), message("to server")));
        assertEquals(uri("client"), resolver.insert(uri("client"), message("to client")));

        // The receiver column comes from the path: server gives receiver_server, client gives
        // receiver_client.
        assertEquals("send,to server,receiver_server", String.join(",", read("server")));
        assertEquals("send,to client,receiver_client", String.join(",", read("client")));

        // Delete reports one row and empties only the server side; the client message stays.
        assertEquals(1, resolver.delete(uri("server"), null, null));
        assertNull(read("server"));
        assertEquals("to client", read("client")[1]);
    }

    @Test
    public void eachQueryGetsItsOwnCursor() {
        resolver.insert(uri("server"), message("to server"));
        for (int reader = 0; reader < 2; reader++) {
            // Each pass opens and closes its own cursor, so the second pass would fail if it got a
            // cursor already moved and closed by the first.
            try (Cursor c = resolver.query(uri("server"), null, null, null, null)) {
                assertTrue(c.moveToNext());
                assertEquals("to server", c.getString(c.getColumnIndex("message")));
            }
        }
    }

    @Test
    public void ignoresUnknownPaths() {
        // For an unknown path, insert gives null, a query has no row and delete reports 0.
        assertNull(resolver.insert(uri("other"), message("lost")));
        assertNull(read("other"));
        assertEquals(0, resolver.delete(uri("other"), null, null));
    }
}
