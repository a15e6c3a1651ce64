/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package org.bluray.ti.selection;

import org.bluray.ti.Title;

public interface TitleContext extends javax.tv.service.selection.ServiceContext {
    void start(Title title, boolean startMode);
}
