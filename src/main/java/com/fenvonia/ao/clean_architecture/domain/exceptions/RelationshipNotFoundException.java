package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

/**
 * Класс ошибки: релейшип не найден.
 */
public class RelationshipNotFoundException extends DefaultException {
	/**
	 * Конструктор с информацией об ошибке.
	 *
	 * @param details - детали ошибки.
	 */
	public RelationshipNotFoundException(@NonNull final String details) {
		// Details reach only getDetails; getMessage stays null as in DefaultException.
		super(details);
	}
}
