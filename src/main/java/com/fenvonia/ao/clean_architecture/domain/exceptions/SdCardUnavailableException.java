package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

/**
 * Класс ошибки "SD-карта недоступна", чтобы отличить её от других или отдельно обработать.
 */
public class SdCardUnavailableException extends DefaultException {
	/**
	 * Конструктор с информацией об ошибке.
	 *
	 * @param details - детали ошибки.
	 */
	public SdCardUnavailableException(@NonNull final String details) {
		// Only the type tells this error apart; it carries no data beyond the details.
		super(details);
	}
}
