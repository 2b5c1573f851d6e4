package unnamed

/**
 * A running timing handed to the data generator; PerformanceTracer.startTrace makes one.
 */
typealias PerformanceTrace = PerformanceTracer.Trace
