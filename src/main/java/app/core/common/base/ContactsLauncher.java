/*
 * Opens the contacts app by viewing the contacts content URI with the given context; the class
 * cannot be instantiated.
 */
package app.core.common.base;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

public final class ContactsLauncher {

    private ContactsLauncher() {
    }

    /**
     * Opens the system's contacts app.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
    }
}
