package selection;

import app.lists.SessionProvider;

import com.telbeza.lonestar.fragments.HierarchicalListFragment;
import com.telbeza.lonestar.repository.models.Item;

import java.util.ArrayList;

// Remembers which group and child of the index list the user last picked. The split screen switches
// it off while the topic fills the screen and on again when the list comes back; picks made while it
// is off are not recorded.
public class SelectionTracker {

    private final HierarchicalListFragment fragment;
    private final ArrayList<Item> items;
    private final SessionProvider navigator;
    private boolean active = true;
    private int selectedGroup = -1;
    private int selectedChild = -1;

    public SelectionTracker(HierarchicalListFragment fragment, ArrayList<Item> items, SessionProvider navigator) {
        this.fragment = fragment;
        this.items = items;
        this.navigator = navigator;
    }

    public void selectGroup(int groupPosition) {
        if (active && groupPosition >= 0 && groupPosition < items.size()) {
            selectedGroup = groupPosition;
        }
    }

    public void selectChild(int childPosition) {
        if (active) {
            selectedChild = childPosition;
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
