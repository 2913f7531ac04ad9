/*
 * Reads the flagged package name from the EXTRA_PCK_NAME extra into a package-visible field and
 * fills the warning text with it. It then wires the uninstall and ignore buttons. The uninstall
 * listener reads that field, and the ignore listener finishes the activity.
 */
package com.obvivik.total.guardian;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * Warns that a newly installed package is blacklisted and offers to uninstall it.
 */
public class ThreatDialogActivity extends Activity {

    String packageName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threat_dialog);
        packageName = getIntent().getStringExtra("EXTRA_PCK_NAME");
        ((TextView) findViewById(R.id.tv_threat_message))
                .setText(getResources().getString(R.string.threat_message, packageName));
        ((Button) findViewById(R.id.btn_threat_uninstall)).setOnClickListener(new UninstallThreatListener(this));
        ((Button) findViewById(R.id.btn_threat_ignore)).setOnClickListener(new IgnoreThreatListener(this));
    }
}
