package analysis.apapplication.application;

/**
 * An application of the analysis program.
 */
public interface Application {
}
