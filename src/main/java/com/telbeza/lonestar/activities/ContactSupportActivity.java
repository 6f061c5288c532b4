package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.lists.AppPrefs;

import com.telbeza.Lonestar.cardiacicd.R;

// Report an issue, send feedback or contact support: opens a mail to the support desk whose subject is
// the header the caller passes ("report_issue", "send_feedback" or "contact_support"), with the app,
// device and account details the desk needs, then closes.
public class ContactSupportActivity extends AppCompatActivity {

    private static final String SUPPORT_EMAIL = "support@publisher.example";

    private String header() {
        Intent intent = getIntent();
        for (String key : new String[]{"report_issue", "send_feedback", "contact_support"}) {
            if (intent.getStringExtra(key) != null) {
                return intent.getStringExtra(key);
            }
        }
        return getResources().getString(R.string.header_contact_support);
    }

    private String details() {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "\n\n\n" + getResources().getString(R.string.app_name) + " " + version
                + "\nAndroid " + Build.VERSION.RELEASE + ", " + Build.MANUFACTURER + " " + Build.MODEL
                + "\nCustomer: " + AppPrefs.getAccountCustomerId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_EMAIL));
        mail.putExtra(Intent.EXTRA_SUBJECT, header() + " - " + getResources().getString(R.string.app_name));
        mail.putExtra(Intent.EXTRA_TEXT, details());
        startActivity(Intent.createChooser(mail, header()));
        finish();
    }
}
