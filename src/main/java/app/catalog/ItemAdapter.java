/*
 * Lists a flat array of Item rows in a RecyclerView. Each row is drawn as a ring with connector
 * lines above and below, so the rows read as one vertical chain. Rows are built from the generated
 * ItemRowBinding, and a tap passes the row's Item to the OnItemClickListener given at
 * construction.
 */
package app.catalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.repository.models.Item;

import java.util.ArrayList;

import app.databinding.ItemRowBinding;

public class ItemAdapter
  extends RecyclerView.Adapter
{
  private Context context;
  private ArrayList items;
  private OnItemClickListener listener;
  
  public ItemAdapter(Context context, ArrayList items, OnItemClickListener listener)
  {
    this.context = context;
    this.items = items;
    this.listener = listener;
  }
  
  public void bindItem(ItemViewHolder holder, int position)
  {
    // Final so the click listener reports the item bound at this time.
    final Item item = (Item)this.items.get(position);
    holder.title.setText(item.Name);
    holder.icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ring));
    // Lines always use the flat index colour in this adapter.
    int color = ContextCompat.getColor(this.context, R.color.flat_index_circle_bg);
    holder.topLine.setBackgroundColor(color);
    holder.bottomLine.setBackgroundColor(color);
    // Chain ends are hidden by position, and every branch sets both lines because a recycled
    // holder keeps the visibility from its last row. Example with three items: row 0 hides its top
    // line, row 1 shows both, and row 2 hides its bottom line; a single item hides both.
    if (getItemCount() == 1)
    {
      holder.bottomLine.setVisibility(View.INVISIBLE);
      holder.topLine.setVisibility(View.INVISIBLE);
    }
    else if (position == 0)
    {
      holder.topLine.setVisibility(View.INVISIBLE);
      holder.bottomLine.setVisibility(View.VISIBLE);
    }
    else if (position == getItemCount() - 1)
    {
      holder.bottomLine.setVisibility(View.INVISIBLE);
      holder.topLine.setVisibility(View.VISIBLE);
    }
    else
    {
      holder.topLine.setVisibility(View.VISIBLE);
      holder.bottomLine.setVisibility(View.VISIBLE);
    }
    holder.itemView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        ItemAdapter.this.listener.onItemClicked(item);
      }
    });
  }
  
  @Override
  public int getItemCount()
  {
    // Counts the list passed to the constructor.
    return this.items.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    bindItem((ItemViewHolder)holder, position);
  }
  
  @Override
  public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    return new ItemViewHolder(ItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }
  
  public class ItemViewHolder
    extends RecyclerView.ViewHolder
  {
    View bottomLine;
    ImageView icon;
    TextView title;
    View topLine;
    
    public ItemViewHolder(ItemRowBinding binding)
    {
      super(binding.getRoot());
      this.title = binding.title;
      this.icon = binding.icon;
      this.topLine = binding.topLine;
      this.bottomLine = binding.bottomLine;
    }
  }
  
  public static abstract interface OnItemClickListener
  {
    public abstract void onItemClicked(Item item);
  }
}
