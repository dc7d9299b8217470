/*
 * Callback a view uses to save an application together with its application bundle under a label.
 */
package analysis.apview.util;

import analysis.apapplication.application.Application;
import analysis.apapplication.osgi.ApplicationBundle;

public interface SavingContainer {
    
    public void save(Application application, ApplicationBundle bundleApplication, String label);    
}
