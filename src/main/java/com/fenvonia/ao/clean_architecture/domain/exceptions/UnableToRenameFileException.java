package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

/**
 * Класс ошибки в случае, когда невозможно переименовать файл.
 */
public class UnableToRenameFileException extends DefaultException {
	/**
	 * Конструктор с информацией об ошибке.
	 *
	 * @param details - детали ошибки.
	 */
	public UnableToRenameFileException(@NonNull final String details) {
		// Only the type tells this error apart; it carries no data beyond the details.
		super(details);
	}
}
