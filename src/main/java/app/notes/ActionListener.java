/*
 * Declares a no-argument callback that implementers run through onAction, which returns nothing.
 */
package app.notes;

public interface ActionListener {
    void onAction();
}
