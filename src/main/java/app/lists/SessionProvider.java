package app.lists;

/** Navigation between the index list and the topic viewer, implemented by the split-screen host. */
public interface SessionProvider {

    void openTopic(String anchor, String topicUrl, String title, String targetId, boolean isNotes, boolean isVoiceNotes, boolean addToBackStack);

    void showTopic(String anchor, String topicUrl, String title, String targetId, boolean isNotes, boolean isVoiceNotes);

    void showTopicViewer();

    void hideTopicViewer();

    void refreshHierarchyList();

    void resetHierarchyList();

    void showPreviousTopic();

    void showNextTopic();

    void navigateUp();
}
