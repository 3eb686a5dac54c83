/*
 * Configures StaticDurationFormat with six medium-length Russian unit abbreviations, from
 * nanoseconds through days.
 */
package io.github.taltador.durationserializer.format.impl;

public class MediumLenghtRussianDurationFormat extends StaticDurationFormat {

    public MediumLenghtRussianDurationFormat() {
        super("нсек", "мсек", "сек", "мин", "ч", "дн");
    }

}
