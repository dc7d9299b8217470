package analysis.apanalysis;

/**
 * Basic information of a bundle.
 */
public interface BasicInformation {
}
