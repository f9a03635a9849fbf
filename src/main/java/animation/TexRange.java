/*
 * Holds a span of positions (start and count) tied to a codebook page id, plus an optional
 * reference to the CodebookPage object. The reference starts as null, is set only through
 * codebook_page or the public field, and is dropped by clearCodeBookPage or shutdown. Property
 * accessors read and write the fields by name, and writeState lists the four names for storage.
 */
package animation;

public final class TexRange extends BaseModel
{
	public int position, count, codebookPageId;
	/**
	 * Stays null until assigned; clearing it leaves position, count and the page id unchanged.
	 */
	public CodebookPage codebookPage;

	public TexRange(int position, int count, int codebookPageId) {
		this.position = position;
		this.count = count;
		this.codebookPageId = codebookPageId;

		// no codebook page attached yet
		this.codebookPage = null;
	}

	/**
	 * The int cast truncates, so 3.7 stores 3, while the original double is returned.
	 */
	@Override
	public final double setNumberProperty(String name, double value, boolean isOwnProperty) {
		if (name != null) {
			switch (name) {
				case "codebook_page_id":
					this.codebookPageId = (int) value;
					return value;
				case "position":
					this.position = (int) value;
					return value;
				case "count":
					this.count = (int) value;
					return value;
			}
		}
		return super.setNumberProperty(name, value, isOwnProperty);
	}

	/**
	 * The page part prints the page's own toString, or "null" when no page is attached.
	 */
	@Override
	public final String toString() {
		return "texrange " + position + " " + count + " " + codebookPageId
				+ " " + codebookPage;
	}

	@Override
	public final Object setProperty(String name, Object value, boolean isOwnProperty) {
		if (name != null) {
			switch (name) {
				case "position":
					this.position = ValueConverter.toInt(value);
					return value;
				case "count":
					this.count = ValueConverter.toInt(value);
					return value;
				case "codebook_page_id":
					this.codebookPageId = ValueConverter.toInt(value);
					return value;
				case "codebook_page":
					this.codebookPage = (CodebookPage) value;
					return value;
			}
		}
		return super.setProperty(name, value, isOwnProperty);
	}

	@Override
	public final Object getProperty(String name, boolean valueNeeded, boolean forStorage,
			boolean asBoolean) {
		if (name != null) {
			switch (name) {
				case "position":
					return this.position;
				case "count":
					return this.count;
				case "codebook_page_id":
					return this.codebookPageId;
				case "codebook_page":
					return this.codebookPage;
				case "toString":
					return new BoundMethod(this, "toString");
				case "clearCodeBookPage":
					return new BoundMethod(this, "clearCodeBookPage");
				case "shutdown":
					return new BoundMethod(this, "shutdown");
			}
		}
		return super.getProperty(name, valueNeeded, forStorage, asBoolean);
	}

	@Override
	public final double getNumberProperty(String name, boolean valueNeeded, boolean forStorage) {
		if (name != null) {
			switch (name) {
				case "position":
					return this.position;
				case "count":
					return this.count;
				case "codebook_page_id":
					return this.codebookPageId;
			}
		}
		return super.getNumberProperty(name, valueNeeded, forStorage);
	}

	/**
	 * clearCodeBookPage and shutdown share one branch: each drops only the page reference and
	 * returns null.
	 */
	@Override
	public final Object invokeMethod(String name, Object[] arguments) {
		if (name != null) {
			switch (name) {
				case "toString":
					return toString();
				case "clearCodeBookPage":
				case "shutdown":
					this.codebookPage = null;
					return null;
			}
		}
		return super.invokeMethod(name, arguments);
	}

	/**
	 * Pushes the four property names of this class before the superclass adds its own.
	 */
	@Override
	public final void writeState(PropertyWriter output) {
		output.push("codebook_page");
		output.push("codebook_page_id");
		output.push("count");
		output.push("position");
		super.writeState(output);
	}
}
