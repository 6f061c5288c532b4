/*
 * Shows HierarchicalList indices in a RecyclerView in one of two modes, fixed by the constructor
 * used. With a SelectIndexActivity, rows use the selection layout, and a tap hands the index's
 * display name back to that activity. With a listener, rows use the list layout and get icons and
 * sizing from the view holder, and a tap reports the whole index to the listener. Whether activity
 * is non-null is the single switch that both onCreateViewHolder and bindIndex read, so layout and
 * binding always agree.
 */
package app.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.ScreenUtils;

import com.google.android.material.card.MaterialCardView;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.SelectIndexActivity;
import com.telbeza.lonestar.repository.models.HierarchicalList;

import java.util.ArrayList;

public class IndexListAdapter
  extends RecyclerView.Adapter
{
  private SelectIndexActivity activity = null;
  private Context context;
  /**
   * Icons cycled across middle rows; bind keeps iconIndex inside 0..3 for this four-entry array.
   */
  private int[] icons = { R.drawable.directions, R.drawable.index_map, R.drawable.layers, R.drawable.mind_map };
  private ArrayList indices;
  /**
   * Shared by all rows and advanced on each middle-row bind, so the icon a row gets depends on the
   * order rows are bound, not only on its position.
   */
  private int iconIndex = 0;
  private IndexListAdapter.OnIndexSelectedListener listener;
  
  public IndexListAdapter(Context context, ArrayList indices, IndexListAdapter.OnIndexSelectedListener listener)
  {
    this.context = context;
    this.indices = indices;
    this.listener = listener;
  }
  
  public IndexListAdapter(SelectIndexActivity activity, Context context, ArrayList indices)
  {
    this.activity = activity;
    this.context = context;
    this.indices = indices;
    this.listener = null;
  }
  
  public void bindIndex(IndexViewHolder holder, final int position)
  {
    // Selection mode sets no icon, only the name and a tap that calls finishWithIndex with the
    // display name.
    if (this.activity != null)
    {
      if ("flat".equals(((HierarchicalList)this.indices.get(position)).getType())) {
        Math.random();
      }
      // Final so the click listener captures the name of this position at bind time.
      final String displayName = ((HierarchicalList)this.indices.get(position)).getDisplayName();
      holder.frame.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          IndexListAdapter.this.activity.finishWithIndex(displayName);
        }
      });
      holder.name.setText(((HierarchicalList)this.indices.get(position)).getDisplayName());
    }
    else
    {
      holder.bind((HierarchicalList)this.indices.get(position), this.listener, position);
    }
  }
  
  @Override
  public int getItemCount()
  {
    // A null list counts as empty.
    if ((this.indices != null) && (this.indices.size() != 0)) {
      return this.indices.size();
    }
    return 0;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindIndex((IndexViewHolder)holder, position);
  }
  
  @Override
  public IndexViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    View view;
    if (this.activity != null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_selection_item, parent, false);
    } else {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_list_item, parent, false);
    }
    return new IndexViewHolder(view);
  }
  
  public static abstract interface OnIndexSelectedListener
  {
    public abstract void onIndexSelected(HierarchicalList index);
  }
  
  public class IndexViewHolder
    extends RecyclerView.ViewHolder
  {
    MaterialCardView card;
    CardView frame;
    ImageView icon;
    TextView name;
    
    public IndexViewHolder(View view)
    {
      super(view);
      this.icon = view.findViewById(R.id.index_image);
      this.name = view.findViewById(R.id.index_displayName);
      this.frame = view.findViewById(R.id.item_frame);
      this.card = view.findViewById(R.id.indices_list_card);
      // Only layouts containing the card get sized: the card width is screen width divided by 3.8,
      // truncated to int, and the icon is a square one third of that. Example: a 1080 px screen
      // gives a 284 px card and a 94 px icon.
      if (view.findViewById(R.id.indices_list_card) != null)
      {
        this.card.setLayoutParams(new ViewGroup.LayoutParams((int)(ScreenUtils.getScreenWidth() / 3.8D), ViewGroup.LayoutParams.MATCH_PARENT));
        this.icon.setLayoutParams(new LinearLayout.LayoutParams(this.card.getLayoutParams().width / 3, this.card.getLayoutParams().width / 3));
      }
    }
    
    public void bind(final HierarchicalList index, final IndexListAdapter.OnIndexSelectedListener selectedListener, int position)
    {
      // Wraps the shared counter back to 0 once it reaches 4, before it is used as an array index.
      if (IndexListAdapter.this.iconIndex % 4 == 0) {
        IndexListAdapter.this.iconIndex = 0;
      }
      // First and last rows always show the box icon and do not advance the counter. Example with
      // six rows bound in order: row 0 gets the box, rows 1 to 4 take the four icons in turn, and
      // row 5 gets the box.
      if ((IndexListAdapter.this.indices != null) && ((position == 0) || (position == IndexListAdapter.this.indices.size() - 1))) {
        this.icon.setImageResource(R.drawable.box);
      } else {
        this.icon.setImageResource(IndexListAdapter.this.icons[IndexListAdapter.this.iconIndex++]);
      }
      this.name.setText(index.getDisplayName());
      this.name.setContentDescription(index.getDisplayName());
      this.icon.setContentDescription(index.getDisplayName());
      this.itemView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Reports the index captured for this row when the row was bound, not whatever the row
          // shows later.
          selectedListener.onIndexSelected(index);
        }
      });
    }
  }
}
