/*
 * Holds one picked picture's file path, which can be null.
 */
package net.dravator.temp.media;

/** A picked picture. */
public class MediaEntity {
	private final String path;

	public MediaEntity(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
