/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

public class Text extends AbstractDisplayType {
	private static final long serialVersionUID = 1L;

	private int columns;
	/** The platform's limit of a text field: 4000 bytes unless the field says less. */
	private int maxLength = 4000;

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
