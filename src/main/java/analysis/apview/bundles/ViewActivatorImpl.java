/*
 * Base OSGi activator for a view bundle: start runs the beforeStart hook, stores the context,
 * publishes the subclass's view as a ViewBundle service, then opens a tracker that adds every
 * ApplicationBundle service to the subclass's list, and finally calls startImpl. Stop closes the
 * tracker before stopImpl, so the list is emptied while the subclass is still running.
 */
package analysis.apview.bundles;

import analysis.apapplication.osgi.ApplicationBundle;
import analysis.apview.osgi.ViewBundle;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

public abstract class ViewActivatorImpl implements BundleActivator {

    protected ServiceTracker trackerApplication;
    protected BundleContext bundleContext;

    public interface ActivatorList {

        public abstract void add(Object object);

        public abstract void remove(Object object);
    }

    public abstract ActivatorList getListBundleApplication();

    public abstract ViewBundle getBundleView();

    /**
     * beforeStart runs before bundleContext is assigned, so the field is still unset inside that
     * hook; getBundleView is called twice, once for the null check and once for registration.
     */
    public void start(BundleContext bundleContext) {

        // beforeStart
        beforeStart(bundleContext);

        // bundleContext
        this.bundleContext = bundleContext;

        // register view bundle
        if (getBundleView() != null) {

            bundleContext.registerService(
                    ViewBundle.class.getName(),
                    getBundleView(),
                    null);
        }

        // service tracker: application service
        trackerApplication = new ServiceTracker(
                bundleContext,
                ApplicationBundle.class.getName(),
                new ApplicationTracker());

        // Opening calls addingService for each application already registered, so
        // getListBundleApplication must return a usable list before this point and before
        // startImpl.
        trackerApplication.open();

        startImpl(bundleContext);
    }

    public abstract void beforeStart(BundleContext bundleContext);

    public abstract void startImpl(BundleContext bundleContext);

    public void stop(BundleContext bundleContext) {

        // Closing calls removedService for each tracked application, removing it from the list and
        // releasing the service before stopImpl runs.
        trackerApplication.close();
        stopImpl(bundleContext);
    }

    public abstract void stopImpl(BundleContext bundleContext);

    // keeps the application list in sync with registered application bundles
    private class ApplicationTracker implements ServiceTrackerCustomizer {

        public Object addingService(ServiceReference reference) {

            Object bundleApplication = bundleContext.getService(reference);

            getListBundleApplication().add(bundleApplication);

            return bundleApplication;
        }

        public void modifiedService(ServiceReference reference, Object object) {

        }

        public void removedService(ServiceReference reference, Object object) {

            getListBundleApplication().remove(object);
            // Releases the service obtained in addingService once the object has left the list.
            bundleContext.ungetService(reference);
        }
    }
}
