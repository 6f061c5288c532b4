/*
 * Callback that hands implementers a title string through its single onTitleChanged method.
 */
package app.notes;

public interface TitleCallback {
    void onTitleChanged(String title);
}
