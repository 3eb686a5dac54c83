package mc.servercode.guard.util;

import io.github.taltador.durationserializer.DurationFormats;
import io.github.taltador.durationserializer.DurationSerializer;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

/**
 * Утилитный класс для работы с продолжительностью и её отображений
 */
public final class DurationUtil {

	/**
	 * Отформатировать оставшееся время до указанного момента
	 *
	 * @param expireAt когда должно истечь
	 * @return форматированную строку с оставшимся временем в минутах
	 */
	public static String formatDurationUntil(Instant expireAt) {
		// Returns "§cИстек" when the moment has already passed. Anything under a minute is shown
		// as one minute, and longer times are cut down to whole minutes, so 5m59s is shown as 5
		// minutes.
		Duration duration = Duration.between(Instant.now(), expireAt);

		// Вывести, что срок уже истек
		if (duration.isNegative() || duration.isZero()) {
			return "§cИстек";
		}

		// Сделать, чтобы было не меньше 1 минуты
		if (duration.getSeconds() < 60) {
			duration = Duration.ofMinutes(1);
		}

		// Обрезать секунды
		duration = duration.truncatedTo(ChronoUnit.MINUTES);

		return DurationSerializer.serialize(duration, DurationFormats.mediumLengthRussian());
	}

	private DurationUtil() {
		throw new UnsupportedOperationException(
				"This is a utility class and cannot be instantiated");
	}
}
