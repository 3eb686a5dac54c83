/*
 * Configures StaticDurationFormat with six one- or two-letter Russian unit abbreviations,
 * nanoseconds through days.
 */
package io.github.taltador.durationserializer.format.impl;

public class ShortRussianDurationFormat extends StaticDurationFormat {

    public ShortRussianDurationFormat() {
        super("нс", "мс", "с", "м", "ч", "д");
    }

}
