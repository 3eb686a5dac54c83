/*
 * Checked exception that DurationFormat.deserialize declares, carrying only a message.
 */
package io.github.taltador.durationserializer.format;

public class InvalidFormatException extends Exception {

    public InvalidFormatException(final String message) {
        super(message);
    }

}
