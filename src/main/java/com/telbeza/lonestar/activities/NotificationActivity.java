package com.telbeza.lonestar.activities;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Entry point for deep links originating from notifications and URLs.
 *
 * <p>Responsibilities:</p>
 * <ul>
 *   <li>Parses incoming deep-link URIs and maps them to an app destination.</li>
 *   <li>Builds a back stack and forwards the user to {@link PurchaseActivity}.</li>
 * </ul>
 */
public class NotificationActivity extends BaseActivity {

    /**
     * Trampoline with no UI that always finishes. "inapp" is tested before "catalog", so a URI
     * containing both opens the purchase screen without the carousel. The parent stack lets Back
     * reach PurchaseActivity's declared parent instead of leaving the app.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null ) {
                if(uri.toString().contains("inapp")) {
                    Intent intent = new Intent(this, PurchaseActivity.class);
                    intent.putExtra(PurchaseActivity.PURCHASE_OPTION_CAROUSEL_KEY, false);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(PurchaseActivity.class);
                    stackBuilder.addNextIntent(intent);
                    stackBuilder.startActivities();
                    finish();
                } else if(uri.toString().contains("catalog")) {
                    Intent intent = new Intent(this, PurchaseActivity.class);
                    intent.putExtra(PurchaseActivity.PURCHASE_OPTION_CAROUSEL_KEY, true);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addParentStack(PurchaseActivity.class);
                    stackBuilder.addNextIntent(intent);
                    stackBuilder.startActivities();
                    finish();
                }
            }
        }
        // Covers non-VIEW intents, null data and URIs matching neither keyword, which would
        // otherwise leave an empty screen.
        if (!isFinishing()) finish();
    }
}
