package app.search;

/**
 * An item that can be sent: a resource of the application, or the application's own JAR when the
 * path is null.
 */
public class ContentItem {

	private final String name;
	private final String path;
	private final String type;
	private final String description;
	private final int size;

	public ContentItem(String name, String path, String type, String description, int size) {
		this.name = name;
		this.path = path;
		this.type = type;
		this.description = description;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public int getSize() {
		return size;
	}
}
