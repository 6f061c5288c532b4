/*
 * Decides on the account link state as soon as the screen opens. If an account is already linked,
 * it clears the link, turns notification alerts on, and returns result code 1 with an "unlink"
 * action and the customer id, without showing anything. Otherwise it waits: one button starts the
 * web sign-in screen with request code 7 and passes that screen's result back to its own caller,
 * and the other button just closes.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;

import app.databinding.SkyscapeActLinkBinding;
import app.lists.AppPrefs;

public class SkyscapeAccountLinkActivity extends BaseActivity {
  private SkyscapeActLinkBinding binding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SkyscapeActLinkBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    if (AppPrefs.isAccountLinked()) {
      // The customer id is read before the linked flag is cleared, and the caller receives it
      // under "user_id".
      String uid = AppPrefs.getAccountCustomerId();
      AppPrefs.setAccountLinked(false);
      AppPrefs.setPermissionForNotificationAlert(true);

      Intent resultIntent = new Intent();
      resultIntent.putExtra("account_link_action", "unlink");
      resultIntent.putExtra("user_id", uid);
      setResult(1, resultIntent);
      finish();
    } else {
      // Not linked: link the account by signing in on the web page, or leave it for later
      binding.btnActLinkUnlink.setOnClickListener(v -> startActivityForResult(new Intent(this, RegistrationWebActivity.class), 7));
      binding.btnActlinkLater.setOnClickListener(v -> finish());
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only a sign-in result that carries data is passed on. A sign-in that returns no data leaves
    // this screen open so the user can try again or choose later.
    if (requestCode == 7 && data != null) {
      setResult(1, data);
      finish();
    }
  }
}
