/*
 * Reads the vulnerability records for the running SDK level from vulnerabilities.xml through
 * BlacklistStorage, writes them into a text view and pops a SweetAlert summary. An empty list
 * gives a success dialog and a none message. Otherwise each name and description is listed and an
 * error dialog gives the count. Confirming either dialog goes to RateDialogListener, together with
 * the rate banner.
 */
package com.obvivik.total.guardian;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.widget.SweetAlertDialog;

import com.obvivik.total.guardian.blacklist.BlacklistStorage;
import com.obvivik.total.guardian.blacklist.Vulnerability;

import java.util.List;

/**
 * Lists the known vulnerabilities of this Android version, then offers the rate prompt.
 */
public class VulnerabilitiesActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vulnerabilities);
        Resources res = getResources();
        LinearLayout banner = (LinearLayout) findViewById(R.id.ll_rate_banner);
        TextView listText = (TextView) findViewById(R.id.tv_vulnerabilities);

        // The device's SDK level is passed to choose which records apply.
        List<Vulnerability> found = BlacklistStorage.readRecords(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);
        SweetAlertDialog dialog;
        if (found.isEmpty()) {
            listText.setText(res.getString(R.string.vuln_none));
            dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText(res.getString(R.string.vuln_title))
                    .setContentText(res.getString(R.string.vuln_none));
        } else {
            StringBuilder text = new StringBuilder();
            // Each record becomes its name, its description and a blank line, so two records give
            // six lines.
            for (Vulnerability vulnerability : found) {
                text.append(vulnerability.getName()).append('\n')
                        .append(vulnerability.getDescription()).append("\n\n");
            }
            listText.setText(text);
            dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(res.getString(R.string.vuln_title))
                    .setContentText(res.getString(R.string.vuln_found, found.size()));
        }
        dialog.setConfirmText(res.getString(R.string.ok))
                .setConfirmClickListener(new RateDialogListener(this, this, banner));
        dialog.show();
    }
}
