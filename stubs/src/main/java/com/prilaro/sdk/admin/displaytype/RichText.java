/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

public class RichText extends AbstractDisplayType {
	private static final long serialVersionUID = 1L;

	private int rows;
	private int columns;
	private int rowUnit;
	private int columnUnit;

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public int getRowUnit() {
		return rowUnit;
	}

	public void setRowUnit(int rowUnit) {
		this.rowUnit = rowUnit;
	}

	public int getColumnUnit() {
		return columnUnit;
	}

	public void setColumnUnit(int columnUnit) {
		this.columnUnit = columnUnit;
	}
}
