package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

/**
 * Дефолтный логический класс ошибки.
 */
public class DefaultException extends Exception {
	/**
	 * Детали ошибки.
	 */
	protected final String details;

	/**
	 * Конструктор с информацией об ошибке.
	 *
	 * @param details - детали ошибки.
	 */
	public DefaultException(@NonNull final String details) {
		// The message stays null; callers read the text through getDetails, not getMessage.
		super();

		this.details = details;
	}

	/**
	 * Функция получения деталей ошибки.
	 *
	 * @return #String - детали ошибки.
	 */
	@NonNull
	public String getDetails() {
		return details;
	}
}
