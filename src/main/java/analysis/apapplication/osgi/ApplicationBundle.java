package analysis.apapplication.osgi;

/**
 * The service of an application bundle.
 */
public interface ApplicationBundle {
}
