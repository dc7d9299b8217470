/*
 * Starts Felix with ViewExample as a system-bundle activator and checks, from its seen log and
 * list, the order of lifecycle hooks, the ViewBundle service registration, the following of
 * ApplicationBundle services and the clearing on stop. Each test must assign framework, since
 * stopFramework stops it after every test.
 */
package analysis.apview.bundles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import analysis.apview.osgi.ViewBundle;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

public class ViewActivatorImplTest {

    private final ViewExample example = new ViewExample();
    private Framework framework;

    @After
    public void stopFramework() throws Exception {
        // waitForStop(0) waits with no time limit, so the next test does not start a framework
        // while this one is still stopping.
        framework.stop();
        framework.waitForStop(0);
    }

    @Test
    public void startPublishesViewBeforeStartImpl() throws Exception {
        framework = ViewExample.start(example);
        BundleContext context = framework.getBundleContext();
        assertSame(example.view, context.getService(context.getServiceReference(ViewBundle.class.getName())));
        // The field is still null in beforeStart, and the view is already registered by the time
        // startImpl runs.
        assertEquals(List.of("beforeStart: context true, field null", "startImpl: view registered true"),
                example.seen);
    }

    @Test
    public void startWithoutViewRegistersNone() throws Exception {
        example.view = null;
        framework = ViewExample.start(example);
        assertNull(framework.getBundleContext().getServiceReference(ViewBundle.class.getName()));
        assertEquals("startImpl: view registered false", example.seen.get(1));
    }

    @Test
    public void trackerFollowsApplications() throws Exception {
        // No activator is passed here, so example is started by hand with the system bundle
        // context after before is already registered.
        framework = ViewExample.start();
        BundleContext context = framework.getBundleContext();
        Object before = new ViewExample.NamedApplication("before");
        Object after = new ViewExample.NamedApplication("after");
        ServiceRegistration registration = context.registerService(ViewExample.NAME, before, null);
        example.start(context);
        assertEquals(List.of(before), example.list);
        context.registerService(ViewExample.NAME, after, null);
        // Setting properties fires a modification, which must not add before to the list a second
        // time.
        registration.setProperties(null);
        assertEquals(List.of(before, after), example.list);
        registration.unregister();
        assertEquals(List.of(after), example.list);
        example.stop(context);
        // A null result means no bundle still uses the service, so stop released what the tracker
        // had obtained.
        assertNull(context.getServiceReference(ViewExample.NAME).getUsingBundles());
    }

    @Test
    public void stopEmptiesListBeforeStopImpl() throws Exception {
        framework = ViewExample.start(example);
        framework.getBundleContext().registerService(ViewExample.NAME, new ViewExample.NamedApplication("a"), null);
        framework.stop();
        framework.waitForStop(0);
        // Index 2 is the stopImpl line, and the registered application had already been removed
        // from list when it ran.
        assertEquals("stopImpl: list []", example.seen.get(2));
    }
}
