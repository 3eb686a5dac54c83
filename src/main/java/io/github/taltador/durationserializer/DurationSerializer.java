package io.github.taltador.durationserializer;

import io.github.taltador.durationserializer.format.DurationFormat;
import io.github.taltador.durationserializer.format.DurationUnit;
import io.github.taltador.durationserializer.format.InvalidFormatException;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes a duration as amounts of units, largest first ("2 ч 30 мин"), and reads such texts back.
 */
public final class DurationSerializer {

    /**
     * One amount followed by its label, with optional spaces around the label.
     */
    private static final Pattern PART = Pattern.compile("\\s*(\\d+)\\s*([^\\d\\s]+)\\s*");

    /**
     * Units that are zero are left out; a zero duration is written as zero seconds.
     */
    public static String serialize(Duration duration, DurationFormat format) {
        // Index i must match DurationUnit.values()[i], smallest unit first. The nano entry is only
        // the part below a millisecond: a getNano of 1_500_250 gives 500_250 here and 1 from
        // toMillisPart. Days are not capped.
        long[] amounts = {
                duration.getNano() % 1_000_000, duration.toMillisPart(), duration.toSecondsPart(),
                duration.toMinutesPart(), duration.toHoursPart(), duration.toDaysPart()
        };
        List<String> parts = new ArrayList<>();
        // Walking backwards writes the largest unit first, as in "1 дн 5 сек".
        for (int i = amounts.length - 1; i >= 0; i--) {
            if (amounts[i] > 0) {
                parts.add(format.serialize(DurationUnit.values()[i], amounts[i]));
            }
        }
        // An all-zero duration would otherwise give an empty string.
        return parts.isEmpty() ? format.serialize(DurationUnit.SECONDS, 0) : String.join(" ", parts);
    }

    /**
     * Each part of the text may use any of the given formats; the parts are added up.
     *
     * @throws InvalidFormatException when the text is empty or a part is read by none of them
     */
    public static Duration deserialize(String input, Collection<DurationFormat> formats) throws InvalidFormatException {
        Matcher matcher = PART.matcher(input);
        Duration result = Duration.ZERO;
        int end = 0;
        // Each part must start exactly where the previous one ended. Any gap, such as "и" in "1 дн
        // и 2 ч", ends the loop early and then fails the length check.
        while (matcher.find() && matcher.start() == end) {
            // Repeated units add up, so "1 ч 1 ч" is two hours. An amount beyond long range fails
            // in Long.parseLong with NumberFormatException.
            result = result.plus(deserializePart(matcher.group(2), Long.parseLong(matcher.group(1)), formats));
            end = matcher.end();
        }
        // end stays 0 when the text is empty or does not start with a part.
        if (end == 0 || end != input.length()) {
            throw new InvalidFormatException("Unable to read duration: " + input);
        }
        return result;
    }

    /**
     * Formats are tried in iteration order and the first one that reads the label wins. An empty
     * collection always throws.
     */
    private static Duration deserializePart(String label, long amount, Collection<DurationFormat> formats) throws InvalidFormatException {
        for (DurationFormat format : formats) {
            try {
                return format.deserialize(label, amount);
            } catch (InvalidFormatException ignored) {
                // the next format may know this label
            }
        }
        throw new InvalidFormatException("Unknown duration unit: " + label);
    }

    private DurationSerializer() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
