package com.talvaria.scl.utilities;

public final class ApplicationConstants {

	/** Separates parts of a display text, e.g. a user's full name from the user ID. */
	public static final String DEFAULT_TEXT_SEPARATOR = " / ";

	private ApplicationConstants() {
	}
}
