/*
 * Static factories hand out the bundled duration formats, and each call builds fresh instances.
 * allBundled lists the medium-length Russian format ahead of the short one. The private
 * constructor throws, so the class is reached only through its static methods.
 */
package io.github.taltador.durationserializer;

import io.github.taltador.durationserializer.format.DurationFormat;
import io.github.taltador.durationserializer.format.impl.MediumLenghtRussianDurationFormat;
import io.github.taltador.durationserializer.format.impl.ShortRussianDurationFormat;

import java.util.List;

/**
 * The formats that come with the serializer.
 */
public final class DurationFormats {

    public static DurationFormat mediumLengthRussian() {
        return new MediumLenghtRussianDurationFormat();
    }

    /**
     * Every bundled format, tried in this order when reading.
     */
    public static List<DurationFormat> allBundled() {
        return List.of(mediumLengthRussian(), new ShortRussianDurationFormat());
    }

    private DurationFormats() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
