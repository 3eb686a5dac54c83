/*
 * Lists six time units, nanoseconds through days, that DurationFormat.serialize accepts.
 */
package io.github.taltador.durationserializer.format;

public enum DurationUnit {

    NANOSECONDS,
    MILLISECONDS,
    SECONDS,
    MINUTES,
    HOURS,
    DAYS

}
