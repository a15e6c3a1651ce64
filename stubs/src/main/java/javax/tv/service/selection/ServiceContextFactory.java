/* Stand-in for the Blu-ray player (BD-J platform API): only the members the project calls. */
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

public class ServiceContextFactory {
    private static final ServiceContextFactory INSTANCE = new ServiceContextFactory();

    public static ServiceContextFactory getInstance() {
        return INSTANCE;
    }

    /** The title context: starting a title in it replaces the running Xlet. */
    public ServiceContext getServiceContext(XletContext context) {
        return player.Titles.context();
    }
}
