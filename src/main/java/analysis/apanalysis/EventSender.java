package analysis.apanalysis;

/**
 * A bundle that sends analysis events.
 */
public interface EventSender {
}
