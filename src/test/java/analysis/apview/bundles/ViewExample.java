/*
 * Concrete view activator that is also its own ViewBundle, used to observe the base class
 * lifecycle. Each hook appends a line to seen, and the ActivatorList adapter mirrors tracked
 * application services into list. The static start launches Felix with the given activators run
 * alongside the system bundle. main walks through register, unregister and stop while logging
 * list.
 */
package analysis.apview.bundles;

import analysis.apanalysis.event.AnalysisEvent;
import analysis.apapplication.application.Application;
import analysis.apapplication.osgi.ApplicationBundle;
import analysis.apview.osgi.ViewBundle;
import analysis.apview.util.SavingContainer;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.felix.framework.Felix;
import org.apache.felix.framework.util.FelixConstants;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

/**
 * Example view bundle that is its own view, run by Felix as a system bundle activator.
 */
public class ViewExample extends ViewActivatorImpl implements ViewBundle {

    /**
     * Service name under which NamedApplication objects are registered and which the tests expect
     * the tracker to follow.
     */
    static final String NAME = ApplicationBundle.class.getName();

    final List<Object> list = new ArrayList<>();
    final List<String> seen = new ArrayList<>();
    /**
     * Returned by getBundleView; tests set it to null to check that no ViewBundle service is then
     * registered.
     */
    ViewBundle view = this;

    /**
     * Each call builds a new adapter, but all of them write to the same list. remove drops the
     * first equal element, so equality of NamedApplication by name decides which entry goes.
     */
    public ActivatorList getListBundleApplication() {
        return new ActivatorList() {

            public void add(Object object) {
                list.add(object);
            }

            public void remove(Object object) {
                list.remove(object);
            }
        };
    }

    public ViewBundle getBundleView() {
        return view;
    }

    public void beforeStart(BundleContext context) {
        // Concatenating bundleContext prints null if the field is not yet set, which the test
        // relies on.
        log("beforeStart: context " + (context != null) + ", field " + bundleContext);
    }

    public void startImpl(BundleContext context) {
        log("startImpl: view registered " + (context.getServiceReference(ViewBundle.class.getName()) != null));
    }

    public void stopImpl(BundleContext context) {
        log("stopImpl: list " + list);
    }

    void log(String line) {
        seen.add(line);
        System.out.println(line);
    }

    static Framework start(BundleActivator... activators) throws Exception {
        // FRAMEWORK_STORAGE_CLEAN on first init empties target/felix-cache, so state from earlier
        // runs is not reused. The activators start and stop together with the system bundle.
        Framework framework = new Felix(Map.of(Constants.FRAMEWORK_STORAGE, "target/felix-cache",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
                FelixConstants.SYSTEMBUNDLE_ACTIVATORS_PROP, List.of(activators)));
        framework.start();
        return framework;
    }

    public static void main(String[] args) throws Exception {
        ViewExample example = new ViewExample();
        Framework framework = start(example);
        BundleContext context = framework.getBundleContext();
        ServiceRegistration first = context.registerService(NAME, new NamedApplication("first"), null);
        example.log("registered first: " + example.list);
        context.registerService(NAME, new NamedApplication("second"), null);
        example.log("registered second: " + example.list);
        // After this, list holds only second.
        first.unregister();
        example.log("unregistered first: " + example.list);
        framework.stop();
        framework.waitForStop(0);
        example.log("stopped: " + example.list);
    }

    /**
     * The remaining ViewBundle methods return empty values or do nothing; only the lifecycle hooks
     * above are observed.
     */
    public JPanel getMainView() {
        return new JPanel();
    }

    public void saveApplication(SavingContainer savingContainer) {
    }

    public void isLoadedApplication(Application application, String label) {
    }

    public Component[] getComponentsToUpdateUI() {
        return new Component[0];
    }

    public String getLabel() {
        return "example view";
    }

    public String getDescription() {
        return "example description";
    }

    public AnalysisEvent[] getEvents() {
        return new AnalysisEvent[0];
    }

    /**
     * Being a record, equals compares names, so two instances with the same name count as the same
     * application in list.
     */
    record NamedApplication(String name) implements ApplicationBundle {
    }
}
