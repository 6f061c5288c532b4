/*
 * Lets a component ask its host to open a drawer, passing a view.
 */
package drawer;

import android.view.View;

public interface DrawerHost {
    void openDrawer(View view);
}
