/*
 * Declares a two-way conversion between durations and text: serialize turns a unit and a
 * non-negative amount into a new string, and deserialize turns an input string plus a non-negative
 * amount into a new Duration or throws InvalidFormatException.
 */
package io.github.taltador.durationserializer.format;

import java.time.Duration;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

public interface DurationFormat {

    @Contract(value = "_, _ -> new", pure = true)
    @NotNull
    String serialize(
            @NotNull final DurationUnit unit,
            @Range(from = 0, to = Long.MAX_VALUE) final long amount
    );

    @Contract(value = "_, _ -> new", pure = true)
    @NotNull
    Duration deserialize(
            @NotNull final String input,
            @Range(from = 0, to = Long.MAX_VALUE) final long amount
    ) throws InvalidFormatException;

}
