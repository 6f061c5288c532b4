/*
 * Supplies a TitleSource from the titleservice package through its single getData method.
 */
package app.notes;

import app.titleservice.TitleSource;

public interface DataSource {
    TitleSource getData();
}
