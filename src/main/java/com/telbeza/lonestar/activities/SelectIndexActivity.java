/*
 * Shows a list of indexes, passed in by the launching intent, in a vertical RecyclerView and hands
 * the chosen one back to the caller as an activity result. onCreate inflates the binding, sets the
 * toolbar title, then sets up the toolbar and the list in that order. The adapter is given this
 * activity, which exposes finishWithIndex to end the screen with a selection.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.IndexListAdapter;
import app.databinding.SelectIndexBinding;

import com.telbeza.Lonestar.cardiacicd.R;

import java.util.ArrayList;

public class SelectIndexActivity extends BaseActivity {
  private static final String TAG = SelectIndexActivity.class.getSimpleName();
  private SelectIndexBinding binding;
  private Toolbar toolbar;
  private RecyclerView recyclerView;

  private void setupRecyclerView() {
    Log.i(TAG, "setIndexSelectionDisplay");

    // The extra is read as a raw ArrayList and passed to the adapter unchanged.
    ArrayList indexList = getIntent().getParcelableArrayListExtra("index_list");
    recyclerView = binding.indexListRecyclerView;
    // use this setting to improve performance if you know that changes
    // in content do not change the layout size of the RecyclerView
    recyclerView.setHasFixedSize(true);

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // This activity is passed twice, so the adapter can reach finishWithIndex.
    RecyclerView.Adapter adapter = new IndexListAdapter(this, this, indexList);
    recyclerView.setAdapter(adapter);
  }

  private void setupToolbar() {
    // Relies on onCreate assigning toolbar first; otherwise a null toolbar would be installed.
    setSupportActionBar(toolbar);
    final ActionBar ab = getSupportActionBar();
    ab.setDisplayShowHomeEnabled(true);
    ab.setDisplayHomeAsUpEnabled(true);
    toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
  }

  public void finishWithIndex(String selectedIndex) {
    Log.i(TAG, "openSelectedIndex");
    Intent resultIntent = new Intent();
    resultIntent.putExtra("selected_index", selectedIndex);
    // Callers get the choice only through result code 5 plus the selected_index extra.
    setResult(5, resultIntent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SelectIndexBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    Log.i(TAG, "SelectIndexActivity Launched");

    toolbar = binding.toolbar.toolbar;
    toolbar.setTitle(getResources().getString(R.string.select_index));

    setupToolbar();
    setupRecyclerView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow acts as back, so no result is set on this path.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
