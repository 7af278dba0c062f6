package net.dravator.main.common;

/** The app's config arrays are missing. */
public class ConfigNullException extends RuntimeException {
	public ConfigNullException(String message) {
		super(message);
	}
}
