package selection;

import app.lists.SessionProvider;

import com.telbeza.lonestar.fragments.HierarchicalListFragment;
import com.telbeza.lonestar.repository.models.Item;
import com.telbeza.lonestar.repository.models.Topic;

import java.util.ArrayList;
import java.util.List;

// Remembers which group and child of the index list the user last picked. The split screen switches
// it off while the topic fills the screen and on again when the list comes back; picks made while it
// is off are not recorded. A swipe in the topic opens the previous or next topic of the list from there.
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

    public void showPreviousTopic() {
        showTopicFrom(-1);
    }

    public void showNextTopic() {
        showTopicFrom(1);
    }

    // Walks the list's entries that have a target (groups, then their children), from the selected one in the
    // given direction, and opens the first readable topic as a tap on it does, in place of the topic shown.
    private void showTopicFrom(int step) {
        if (!fragment.isAdded()) {
            return; // the list is gone with its screen (TopicFragment keeps the last listener)
        }
        List<int[]> entries = new ArrayList<>();
        for (int group = 0; group < items.size(); group++) {
            Item item = items.get(group);
            if (item.TargetId != null) {
                entries.add(new int[]{group, -1});
            }
            for (int child = 0; item.items != null && child < item.items.size(); child++) {
                if (item.items.get(child).TargetId != null) {
                    entries.add(new int[]{group, child});
                }
            }
        }
        // A group with a target is opened by itself; the child counts only under a group without one
        int child = selectedGroup >= 0 && items.get(selectedGroup).TargetId != null ? -1 : selectedChild;
        int at = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i)[0] == selectedGroup && entries.get(i)[1] == child) {
                at = i;
            }
        }
        for (int i = at + step; i >= 0 && i < entries.size(); i += step) {
            int[] entry = entries.get(i);
            Item item = entry[1] < 0 ? items.get(entry[0]) : items.get(entry[0]).items.get(entry[1]);
            if ("true".equals(item.Locked) || item.TargetId.endsWith("json")) {
                continue;
            }
            Topic topic = fragment.findTopic(item.TargetId);
            if (topic == null) {
                continue;
            }
            selectedGroup = entry[0];
            selectedChild = entry[1];
            fragment.trackTopicViewed(topic.getTopicTitle(), "UnlockedTopic");
            navigator.openTopic(item.Anchor, topic.getTopicUrl(), topic.getTopicTitle(), item.TargetId, false, false, false);
            fragment.maybeShowRatingPrompt();
            return;
        }
    }
}
