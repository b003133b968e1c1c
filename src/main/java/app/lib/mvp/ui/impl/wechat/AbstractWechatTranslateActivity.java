/*
 * Lays out the migration steps and wires the open button before the subclass's createPresenter
 * runs, so a presenter finds the button already set.
 */
package app.lib.mvp.ui.impl.wechat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.core.common.base.R;

/**
 * Shows the steps of WeChat's own chat-history migration and a button that opens WeChat.
 */
public abstract class AbstractWechatTranslateActivity extends AppCompatActivity {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public abstract void createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_translate);
        findViewById(R.id.wechat_translate_open_btn).setOnClickListener(v -> {
            // Null when WeChat is not installed or has no launcher entry, and then the user gets a
            // short toast instead.
            Intent launch = getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
            if (launch == null) {
                Toast.makeText(this, R.string.wechat_translate_not_installed, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(launch);
            }
        });
        createPresenter();
    }
}
