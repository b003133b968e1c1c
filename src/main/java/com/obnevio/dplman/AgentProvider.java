/*
 * Keeps at most one message row for each of two sides, server and client, in instance fields, and
 * serves it through the content provider calls. Each side is matched by a path under one
 * authority. insert stores the action and message with a fixed receiver tag and notifies
 * observers. query returns that row or an empty cursor, and delete drops it. Rows exist only in
 * this provider instance's memory, so nothing survives the process, and update never changes
 * anything.
 */
package com.obnevio.dplman;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.obnevio.agentcore.AgentContract;

public class AgentProvider extends ContentProvider implements AgentContract {

    private static final String TAG = "AgentProvider";

    private static final boolean DEBUG = false;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {

        // Code 1 selects the server row and code 2 the client row; insert, query and delete all
        // branch on these same two codes.
        URI_MATCHER.addURI("com.daldevel.dpl.messenger", "server", 1);
        URI_MATCHER.addURI("com.daldevel.dpl.messenger", "client", 2);

    }

    /**
     * Builds a new cursor for each query, with the row in COLUMNS order (action, message and
     * receiver), or with no row when the side has no message or the URI does not match.
     */
    private static Cursor buildCursor(String[] row) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS, 1);
        if (null != row) {
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Each insert replaces the earlier row for its side, so a reader only ever sees the latest
     * message; a side with no message holds null.
     */
    private String[] serverRow;
    private String[] clientRow;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        boolean success;

        // Reports one deleted row for any matching path, even when that side already held null; an
        // unmatched URI reports zero.
        if (URI_MATCHER.match(uri) == 1) {

            serverRow = null;
            success = true;

        } else if (URI_MATCHER.match(uri) == 2) {

            clientRow = null;
            success = true;

        } else {

            success = false;

        }

        return success ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Uri ret = null;

        // Null values, an unmatched URI, or a missing context or resolver all return null and
        // leave both rows untouched.
        if (null != values) {

            int match = URI_MATCHER.match(uri);

            if (match != UriMatcher.NO_MATCH) {

                if (null != getContext() && null != getContext().getContentResolver()) {

                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme("content").authority("com.daldevel.dpl.messenger");

                    if (match == 1) {

                        builder.path("server");

                        // ContentValues.getAsString gives null for an absent key, so a stored row
                        // may carry a null action or message.
                        serverRow = new String[]{
                                values.getAsString("action"),
                                values.getAsString("message"),
                                "receiver_server"
                        };

                    } else if (match == 2) {

                        builder.path("client");

                        clientRow = new String[]{
                                values.getAsString("action"),
                                values.getAsString("message"),
                                "receiver_client"
                        };

                    }

                    // Observers are notified on the caller's URI, which may differ from the
                    // rebuilt one that is returned.
                    getContext().getContentResolver().notifyChange(uri, null);

                    // The returned URI has the content scheme, the same authority and the side's
                    // path, and no row id, because each side holds only one row.
                    ret = builder.build();

                }

            }

        }

        return ret;

    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String[] row = null;

        // An unmatched URI still yields a cursor, with the COLUMNS header and no row, rather than
        // null.
        int match = URI_MATCHER.match(uri);

        if (match != UriMatcher.NO_MATCH) {

            if (match == 1) {

                row = serverRow;

            } else if (match == 2) {

                row = clientRow;

            }

        }

        return buildCursor(row);

    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        // Rows change only through insert and delete, so update ignores its arguments and reports
        // zero rows.
        return 0;
    }


}
