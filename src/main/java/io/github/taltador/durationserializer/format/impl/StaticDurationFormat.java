package io.github.taltador.durationserializer.format.impl;

import io.github.taltador.durationserializer.format.DurationFormat;
import io.github.taltador.durationserializer.format.DurationUnit;
import io.github.taltador.durationserializer.format.InvalidFormatException;

import java.time.Duration;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A format with one fixed label for each unit, given in DurationUnit order; an amount is written
 * as "&lt;amount&gt; &lt;label&gt;", for example "5 мин".
 */
public class StaticDurationFormat implements DurationFormat {

    /**
     * Kept in the same order as the labels and DurationUnit. serialize picks a label by ordinal,
     * and deserialize maps a label's index into this array.
     */
    private static final ChronoUnit[] UNITS = {
            ChronoUnit.NANOS, ChronoUnit.MILLIS, ChronoUnit.SECONDS,
            ChronoUnit.MINUTES, ChronoUnit.HOURS, ChronoUnit.DAYS
    };

    private final List<String> labels;

    public StaticDurationFormat(final String... labels) {
        if (labels.length != DurationUnit.values().length) {
            throw new IllegalArgumentException("One label is needed for each duration unit");
        }
        // List.of rejects null labels.
        this.labels = List.of(labels);
    }

    @Override
    public @NotNull String serialize(@NotNull final DurationUnit unit, final long amount) {
        return amount + " " + labels.get(unit.ordinal());
    }

    /**
     * The input is the label alone; the amount comes separately.
     */
    @Override
    public @NotNull Duration deserialize(@NotNull final String input, final long amount) throws InvalidFormatException {
        // The match is exact and case-sensitive. If a label is repeated, the smaller unit wins.
        int index = labels.indexOf(input);
        if (index < 0) {
            throw new InvalidFormatException("Unknown duration unit: " + input);
        }
        // Duration.of treats DAYS as exactly 24 hours. An amount too large throws
        // ArithmeticException.
        return Duration.of(amount, UNITS[index]);
    }
}
