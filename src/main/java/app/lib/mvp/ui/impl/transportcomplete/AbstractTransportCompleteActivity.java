package app.lib.mvp.ui.impl.transportcomplete;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.base.R;

/**
 * The screen shown once a transfer completes; the boolean extra SEND tells a send (true) from a
 * receive (false).
 */
public abstract class AbstractTransportCompleteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_complete);
        // A subclass that overrides createPresenter replaces the title step unless it calls super.
        createPresenter();
    }

    public boolean isSend() {
        // A missing extra counts as a receive.
        return getIntent().getBooleanExtra("SEND", false);
    }

    /**
     * Titles the screen send complete or receive complete.
     */
    public void createPresenter() {
        setTitle(isSend() ? R.string.transport_complete_send : R.string.transport_complete_receive);
    }
}
