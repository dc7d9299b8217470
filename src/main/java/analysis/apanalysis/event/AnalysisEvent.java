package analysis.apanalysis.event;

/**
 * An event of the analysis program.
 */
public interface AnalysisEvent {
}
