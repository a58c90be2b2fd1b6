package com.prilaro.apps.common.tools.fastmap.logging;

import com.prilaro.apps.common.tools.fastmap.excel.PropertyFieldExcel;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;

/**
 * Basic class for holding information related to loading a row of data into a configuration object
 *
 */
public class OPMessage implements Comparable<OPMessage> {

    // constants
    public static final int TYPE_ERROR = 0;
    /**
     * setType accepts any int, but OPLog stores only these three values.
     */
    public static final int TYPE_WARNING = 1;
    public static final int TYPE_INFO = 2;
    
	// members
	private int type = TYPE_ERROR;
	private String code = null;
	private String detail = null;
	private String detailParam = null; //used in case a parameter to a dictionary translation value is required
	/**
	 * A value of -1 means the message has no row.
	 */
	private int row = -1;
	private String columnName = null;
	private String columnIndex = null; //field column index
	private String sheetName = null;
	 
	/**
	 * Basic constructor
	 * @param errorCode The error code from the list of known errors (e.g. NAME-0002)
	 */
	public OPMessage(String errorCode) {
		this.code = errorCode;
	}
	
	/**
	 * Constructor with code and message
	 * @param errorCode The error code from the list of known errors (e.g. NAME-0002)
	 * @param detail
	 */
	public OPMessage(String errorCode, String detail) {
		this.code = errorCode;
		this.detail = detail;
	}

	/**
	 * Constructor with code, message, and sheet name
     * @param errorCode The error code from the list of known errors (e.g. NAME-0002)
     * @param detail
     * @param sheetName
	 */
	public OPMessage(String errorCode, String detail, String sheetName) {
		this.code = errorCode;
		this.detail = detail;
		this.sheetName = sheetName;
	}

    /**
     * Constructor with code, message, and pointer to input value
     * @param errorCode The error code from the list of known errors (e.g. NAME-0002)
     * @param detail
     * @param sheetName
     * @param row
     */
    public OPMessage(String errorCode, String detail, String sheetName, int row) {
        this.code = errorCode;
        this.detail = detail;
        this.sheetName = sheetName;
        this.row = row;
    }

	   /**
     * Constructor with code, message, and pointer to input value
     * @param errorCode The error code from the list of known errors (e.g. NAME-0002)
     * @param detail
     * @param sheetName
     * @param row
     * @param field
     */
    public OPMessage(String errorCode, String detail, String sheetName, int row, PropertyField field) {
        this.code = errorCode;
        this.detail = detail;
        // The row comes from the argument, not the field. The four-argument field constructor
        // takes it from field.getRowNumber() instead.
        this.row = row;

        if (field != null) { 
        	// A spreadsheet field reports its column name, and any other field reports its number
        	// as text, so column 3 becomes "3".
        	if (field instanceof PropertyFieldExcel) this.columnIndex = ((PropertyFieldExcel)field).getExcelColumnName();
        	else this.columnIndex = Integer.toString(field.getColumnNumber());
            this.columnName = field.getDisplayName();
        }
        this.sheetName = sheetName;
    }
	
    /**
     * Constructor with code, message, and pointer to a field from a row of input
     * @param errorCode The error code from the list of known errors (e.g. PROP-0016)
     * @param detail The detail message from the logging library
     * @param sheetName
     * @param field The property field that caused the error
     */
    public OPMessage(String errorCode, String detail, String sheetName, PropertyField field) {
        this.code = errorCode;
        this.detail = detail;

        // Without a field, the row stays -1 and the column index and name stay null.
        if (field != null) { 
            this.row = field.getRowNumber();
        	if (field instanceof PropertyFieldExcel) this.columnIndex = ((PropertyFieldExcel)field).getExcelColumnName();
        	else this.columnIndex = Integer.toString(field.getColumnNumber());
            this.columnName = field.getDisplayName();
        }
        this.sheetName = sheetName;
    }

    
    /**
     * Use to determine if the message represents a warning or not. Warnings may
     * allow data to still be uploaded or other actions to continue, regardless.
     * If this setting is not called, the default is 'false'
     * @return If true, this message represents a warning
     */
    public boolean getIsWarning() {
        // Only TYPE_WARNING counts, so an info message reports false.
        if (this.type == TYPE_WARNING) return true;
        return false;
    }
    
    /**
     * Sets the message to represent a warning or not. If set to warning, some
     * actions may be allowed even though the warning still exists
     * @param isWarning If true, makes this message a warning
     */
    public void setIsWarning(boolean isWarning) {
        // Clearing the flag always sets TYPE_ERROR, which turns an info message into an error.
        if (isWarning)
            this.type = TYPE_WARNING;
        else
            this.type = TYPE_ERROR;
    }
    /**
     * Basic error code <br>
     * @return The error code or null
     */
	public String getCode() {
		return code;
	}
	/**
	 * Get the internal detail of the message
	 * @return The internal message
	 */
	public String getDetail() {
		return detail;
	}
    /**
     * Append to the internal error message with the given string using +=
     * @param str
     */
    public void appendMessageDetail(String str) {
        // Appends without a separator: "Bad value" followed by " in A1" gives "Bad value in A1".
        if (this.detail == null) this.detail = str;
        else this.detail += str;
    }

    /**
     * Get the row that this error came from
     * @return The input file row number or -1
     */    
    public int getRow() {
        return row;
    }
    /**
     * Get the column name that this error came from
     * @return The column name or null
     */
    public String getColumnName() {
        return columnName;
    }
    
	/**
	 * Get the sheet name that this error came from
	 * @return The input file sheet name or null
	 */
    public String getSheetName() {
        return sheetName;
    }
    /**
     * Set the row that this error is mapped to
     * @param row
     */
    public void setRow(int row) {
        this.row = row;
    }
    /**
     * Set the column that this error is mapped to
     * @param columnName The column name
     */
    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * @return the columnIndex
     */
    public String getColumnIndex() {
        return columnIndex;
    }

    /**
     * @param columnIndex the columnIndex to set
     */
    public void setColumnIndex(String columnIndex) {
        this.columnIndex = columnIndex;
    }

    /**
     * Used only when a sheet name needs to be set again that is different from the one input in the
     * constructor.
     * @param sheetName
     */
    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

	/**
	 * Set the type of this logging object - implement as-needed in templates
	 * @param type Any code value or TYPE_ERROR, TYPE_WARNING, or TYPE_INFO constants
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Get the type of this message, as determined by this class's type constants
	 * @return
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Used when the rendered log message requires an optional format parameter to be passed to the
	 * rendering method
	 * @param param
	 */
	public void setDetailParam(String param) {
		this.detailParam = param;
	}
	
	/**
	 * Returns the detail parameter for a constructed OPMessage
	 * @return
	 */
	public String getDetailParam() {
		return this.detailParam;
	}

    @Override
    public int compareTo(OPMessage o) {
        // Orders by row ascending, so messages with row -1 come first, then by column text.
        // Columns compare as strings, so "AA" sorts before "B" and "10" before "9".
        int retVal = -1;
        if (this.row == o.row) {
            if (this.columnIndex == null)
                retVal = (o.columnIndex == null) ? 0 : 1;
            else if (o.columnIndex == null)
                retVal = -1; // messages without a column sort after those with one
            else
                retVal = this.columnIndex.compareTo(o.columnIndex);
        } else if (this.row > o.row) {
            retVal = 1;
        }
        return retVal;
    }
}
