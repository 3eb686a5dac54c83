/*
 * Checks DurationSerializer against the bundled Russian formats. Reading sums parts whose labels
 * may come from either format and may sit right after the number. Reading rejects empty,
 * label-less, amount-less, unknown-label and word-joined texts. Writing orders units from days
 * down.
 */
package io.github.taltador.durationserializer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import io.github.taltador.durationserializer.format.InvalidFormatException;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class DurationSerializerTest {

    @Test
    void readsTheBundledFormats() throws InvalidFormatException {
        assertEquals(Duration.ofDays(1), DurationSerializer.deserialize("1 дн", DurationFormats.allBundled()));
        assertEquals(Duration.ofMinutes(150), DurationSerializer.deserialize("2 ч 30 мин", DurationFormats.allBundled()));
        // No space is needed between number and label; one hour plus five seconds gives 3605
        // seconds.
        assertEquals(Duration.ofSeconds(3605), DurationSerializer.deserialize("1ч 5с", DurationFormats.allBundled()));
    }

    @Test
    void refusesOtherTexts() {
        // "1 дн и 2 ч" fails because the word between parts breaks the chain of adjacent matches;
        // "1" fails because the pattern needs a label.
        for (String text : new String[]{"", "дн", "1", "1m", "5 лет", "1 дн и 2 ч"}) {
            assertThrows(InvalidFormatException.class, () -> DurationSerializer.deserialize(text, DurationFormats.allBundled()), text);
        }
    }

    @Test
    void writesLargestUnitsFirst() {
        assertEquals("23 ч 59 мин", DurationSerializer.serialize(Duration.ofMinutes(23 * 60 + 59), DurationFormats.mediumLengthRussian()));
        assertEquals("1 дн 5 сек", DurationSerializer.serialize(Duration.ofDays(1).plusSeconds(5), DurationFormats.mediumLengthRussian()));
    }
}
