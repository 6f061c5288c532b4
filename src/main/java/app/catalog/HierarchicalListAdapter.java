/*
 * Feeds an expandable list from a list of Item groups, each of which may hold child Items in its
 * items list. Two lists are kept: items is the full source, and visibleItems is what the view
 * reads, so every position lookup goes through visibleItems. The filter scans a snapshot of items
 * on a background thread and then replaces visibleItems on the UI thread. updateItems refills
 * items under a lock on that same list and resets visibleItems to all of it. The listType string
 * selects one of two modes. In "hierarchical" mode groups expand into children. Under any other
 * value groups have no children and use flat-style indicators and colours.
 */
package app.catalog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.repository.models.Item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HierarchicalListAdapter
  extends BaseExpandableListAdapter
  implements Filterable
{
  private Context context;
  private ItemFilter filter;
  /**
   * Full source list; its own monitor is the lock shared by updateItems and the filter's snapshot
   * copy.
   */
  private List items;
  private String listTitle;
  private String listType;
  /**
   * What the view shows: either a copy of items or the last filter result, which can hold parents
   * and children side by side as top-level groups.
   */
  private List visibleItems;
  
  public HierarchicalListAdapter(Context context, List items, String listType, String listTitle)
  {
    this.context = context;
    this.items = items;
    this.listType = listType;
    this.listTitle = listTitle;
    this.visibleItems = new ArrayList();
    refreshVisibleItems();
  }
  
  /**
   * Copies every source item into the visible list, which drops any filter result that was
   * showing.
   */
  private void refreshVisibleItems()
  {
    this.visibleItems.clear();
    this.visibleItems.addAll(this.items);
  }
  
  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    // Child positions index into the items list of the group currently visible at groupPosition,
    // so after filtering they refer to that filtered group.
    return ((Item)this.visibleItems.get(groupPosition)).items.get(childPosition);
  }
  
  @Override
  public long getChildId(int groupPosition, int childPosition)
  {
    return childPosition;
  }
  
  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    Item child = (Item)getChild(groupPosition, childPosition);
    String name = child.Name;
    // Inflated without a parent; a recycled row is reused as is, so the text, icon and line
    // colours below are all reset on every call.
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.hierarchical_list_item, null);
    }
    ((TextView)convertView.findViewById(R.id.txt_item_title)).setText(name);
    ImageView icon = convertView.findViewById(R.id.img_item);
    // Locked is a string flag; only the exact value "true" counts as locked, so null or any other
    // text shows the ring.
    if ((child.Locked != null) && (child.Locked.equals("true"))) {
      icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.group_indicator_locked_item_hierarchical_index));
    } else {
      icon.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.ring));
    }
    View topLine = convertView.findViewById(R.id.line_vertical_top);
    View bottomLine = convertView.findViewById(R.id.line_vertical_bottom);
    int color = ContextCompat.getColor(this.context, R.color.flat_index_circle_bg);
    // Connector lines use the flat colour unless listType is exactly "hierarchical".
    if (this.listType.equals("hierarchical")) {
      color = ContextCompat.getColor(this.context, R.color.hierarchical_index_circle_bg);
    }
    topLine.setBackgroundColor(color);
    bottomLine.setBackgroundColor(color);
    return convertView;
  }
  
  @Override
  public int getChildrenCount(int groupPosition)
  {
    // Outside hierarchical mode every group reports zero children, so no group can expand.
    if (this.listType.equals("hierarchical")) {
      return ((Item)this.visibleItems.get(groupPosition)).items.size();
    }
    return 0;
  }
  
  @Override
  public Filter getFilter()
  {
    if (this.filter == null) {
      this.filter = new ItemFilter();
    }
    return this.filter;
  }
  
  @Override
  public Object getGroup(int groupPosition)
  {
    return this.visibleItems.get(groupPosition);
  }
  
  @Override
  public int getGroupCount()
  {
    return this.visibleItems.size();
  }
  
  @Override
  public long getGroupId(int groupPosition)
  {
    // Ids are plain positions, which matches hasStableIds returning false: after a filter the same
    // id can name a different item.
    return groupPosition;
  }
  
  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    Drawable indicatorDrawable = null;
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.hierarchical_list_group, null);
    }
    Item group = (Item)getGroup(groupPosition);
    String title;
    // A null group or a null Name both give an empty title.
    if ((group != null ? group.Name : null) != null) {
      title = group.Name;
    } else {
      title = "";
    }
    ((TextView)convertView.findViewById(R.id.label_list_header)).setText(title);
    ImageView indicator = convertView.findViewById(R.id.img_group_indicator);
    // Indicator choice in priority order: locked groups get a locked icon for the current mode;
    // hierarchical lists titled "Favorites & Notes" pick by group title and leave the indicator
    // empty for any other title; otherwise hierarchical groups get one icon, and flat groups get
    // the multi-level icon only when they have children. A null listType or group leaves the
    // indicator null.
    if ((this.listType != null) && (group != null))
    {
      if ((group.Locked != null) && (group.Locked.equals("true")))
      {
        if (this.listType.equals("hierarchical")) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_locked_item_hierarchical_index);
        } else {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_locked_item_flat_index);
        }
      }
      else if ((this.listType.equals("hierarchical")) && (this.listTitle.equals("Favorites & Notes")))
      {
        if (title.equals("Favorites")) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_favorites);
        }
        if (title.equals("Notes")) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_notes);
        }
        if (title.equals("Voice Notes")) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_voice_notes);
        }
        if (title.equals("Recent Topics History")) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_history);
        }
      }
      else
      {
        if (this.listType.equals("hierarchical")) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_hierarchical_index);
        } else if ((group.items != null) && (group.items.size() > 0)) {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_flat_index_multi_level);
        } else {
          indicatorDrawable = ContextCompat.getDrawable(this.context, R.drawable.group_indicator_flat_index);
        }
      }
    }
    // Setting null clears any image left on a recycled view.
    indicator.setImageDrawable(indicatorDrawable);
    View topLine = convertView.findViewById(R.id.line_vertical_top);
    View bottomLine = convertView.findViewById(R.id.line_vertical_bottom);
    int color = ContextCompat.getColor(this.context, R.color.flat_index_circle_bg);
    if (this.listType.equals("hierarchical")) {
      color = ContextCompat.getColor(this.context, R.color.hierarchical_index_circle_bg);
    }
    topLine.setBackgroundColor(color);
    bottomLine.setBackgroundColor(color);
    return convertView;
  }
  
  @Override
  public boolean hasStableIds()
  {
    return false;
  }
  
  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return true;
  }
  
  public void updateItems(List newItems)
  {
    // Locks the source list so the filter's snapshot copy never sees it half cleared or half
    // refilled.
    synchronized (this.items) {
      this.items.clear();
      this.items.addAll(newItems);
    }
    // Any active filter is discarded; the visible list becomes the full new contents.
    refreshVisibleItems();
    notifyDataSetChanged();
  }
  
  public class ItemFilter
    extends Filter
  {
    public ItemFilter() {}
    
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint)
    {
      Filter.FilterResults results = new Filter.FilterResults();
      // A null or empty constraint publishes the source list itself; publishResults then copies it
      // into visibleItems.
      if ((constraint != null) && (constraint.length() != 0))
      {
        String query = constraint.toString().toLowerCase().trim();
        ArrayList matches = new ArrayList();
        Iterator itemIterator;
        // The copy is taken under the lock and iterated outside it, so matching on the filter's
        // worker thread does not hold the lock while it runs.
        synchronized (HierarchicalListAdapter.this.items) {
          itemIterator = new ArrayList(HierarchicalListAdapter.this.items).iterator();
        }
        while (itemIterator.hasNext())
        {
          Item item = (Item)itemIterator.next();
          // Matching is a case-insensitive substring test on trimmed names. A group whose own name
          // matches is added first, and its matching children follow. A group whose name does not
          // match but has matching children is appended after them. Example with query "ab": group
          // "Cardio" holding "Abc" and "Xyz" yields [Abc, Cardio]; group "Lab" holding "Abc"
          // yields [Lab, Abc].
          if (item.items != null)
          {
            if (item.Name.toLowerCase().trim().contains(query)) {
              matches.add(item);
            }
            ArrayList childMatches = new ArrayList();
            Iterator childIterator = item.items.iterator();
            while (childIterator.hasNext())
            {
              Item child = (Item)childIterator.next();
              if (child.Name.toLowerCase().trim().contains(query)) {
                childMatches.add(child);
              }
            }
            // With no matching children the group stays in only if its own name matched above.
            if (childMatches.isEmpty()) {
              continue;
            }
            matches.addAll(childMatches);
            // Skips a second add when the group's own name already matched.
            if (matches.contains(item)) {
              continue;
            }
          }
          else if (!item.Name.toLowerCase().trim().contains(query))
          {
            continue;
          }
          matches.add(item);
        }
        results.count = matches.size();
        results.values = matches;
      }
      else
      {
        results.count = HierarchicalListAdapter.this.items.size();
        results.values = HierarchicalListAdapter.this.items;
      }
      return results;
    }
    
    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
      // Runs on the UI thread; visibleItems is replaced wholesale and the list is redrawn.
      HierarchicalListAdapter.this.visibleItems.clear();
      HierarchicalListAdapter.this.visibleItems.addAll((List)results.values);
      HierarchicalListAdapter.this.notifyDataSetChanged();
    }
  }
}
