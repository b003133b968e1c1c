/*
 * Opens the transfer-complete screen in receive or send mode, signalled by a boolean "SEND" intent
 * extra, and attaches a TransportCompletePresenter after the parent's own presenter setup.
 */
package com.daldevel.onekey.presenter.ui.transportcomplete;

import app.lib.mvp.presenter.impl.transportcomplete.TransportCompletePresenter;
import app.lib.mvp.ui.impl.transportcomplete.AbstractTransportCompleteActivity;

import android.app.Activity;
import android.content.Intent;

public class ActivityTransportComplete extends AbstractTransportCompleteActivity {

    /**
     * startReceive and startSend differ only in the SEND extra: false here, true below.
     */
    public static void startReceive(Activity context) {
        Intent i = new Intent(context, ActivityTransportComplete.class);
        i.putExtra("SEND", false);
        context.startActivity(i);
    }

    public static void startSend(Activity context) {
        Intent i = new Intent(context, ActivityTransportComplete.class);
        i.putExtra("SEND", true);
        context.startActivity(i);
    }

    @Override
    public void createPresenter() {
        // The parent implementation runs before the presenter is constructed with this activity.
        super.createPresenter();
        new TransportCompletePresenter(this);
    }
}
