/*
 * Shows a splash image read from the file path in the "splash_image" extra. After
 * "splash_duration" milliseconds, default 1500, it brings HomeActivity to the front and closes.
 * The timer is posted in onStart and removed in onStop, so hiding the screen pauses the countdown.
 * Coming back starts the full duration again. Back also brings Home forward at once and cancels
 * the timer.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import app.databinding.VoucherSplashBinding;

import java.io.File;

public class VoucherSplashActivity extends BaseActivity {

  private VoucherSplashBinding binding;
  private Handler handler;
  private long splashDuration;
  private Runnable dismissRunnable;
  private String imagePath;

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(this, HomeActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    // REORDER_TO_FRONT brings an existing HomeActivity forward rather than creating a second one.
    startActivityIfNeeded(intent, 0);
    super.onBackPressed();
    // Removing the timer keeps the runnable from starting Home again after Back has already closed
    // this screen.
    if (handler != null) {
      handler.removeCallbacks(dismissRunnable);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
    binding = VoucherSplashBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    imagePath = getIntent().getStringExtra("splash_image");
    splashDuration = getIntent().getLongExtra("splash_duration", 1500);

    ImageView splashImage = binding.voucherSplash;

    File imageFile = new File(imagePath);
    // A path to a file that does not exist leaves the image view empty, and the timer still runs.
    if (imageFile.exists()) {
      Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
      splashImage.setImageBitmap(bitmap);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    dismissRunnable =
        new Runnable() {
          @Override
          public void run() {
            Intent intent;
            intent = new Intent(VoucherSplashActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityIfNeeded(intent, 0);
            finish();
          }
        };
    handler.postDelayed(dismissRunnable, splashDuration);
  }

  @Override
  protected void onStop() {
    super.onStop();
    handler.removeCallbacks(dismissRunnable);
  }
}
