package com.prilaro.apps.common.tools.fastmap.csv;

import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;
import com.prilaro.apps.common.tools.fastmap.reader.FMSheet;
import com.prilaro.apps.common.tools.fastmap.reader.RowData;
import com.prilaro.apps.common.tools.fastmap.reader.RowDefinition;
import com.prilaro.apps.common.tools.fastmap.util.OPSystemRules;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * FM CSV Sheet 
 */
public class FMCSVSheet extends FMSheet
{
    /**
     * Index of the last row returned by next(). It is -1 before the first call, so the first row
     * is 0.
     */
    private int rowIdx = -1;
    private FileInputStream inputStream = null;
    private String columnDelimiter = ",";
    private String rowDelimiter = "\r\n";
    
    /**
     * Convenience Constructor
     * @param name the name of the sheet
     */
    public FMCSVSheet(String name)
    {
        super(name);
    }

    @Override
    public int getCurrentRowNumber()
    {
        return this.rowIdx;
    }
    
    @Override
    public boolean hasNext()
    {
        boolean retVal = false;
        try
        {
            // hasNext() is true while unread bytes remain in the stream. Any I/O error is reported
            // as no more rows.
            retVal = inputStream.available() > 0;
        }
        catch(Exception e)
        {
        }
        return retVal;
    }
    
    @Override
    public RowData next()
    {
        LinkedHashMap<String, String> data = new LinkedHashMap<String, String>();
        rowIdx++;

        StringBuilder rowBuf = new StringBuilder();
        int r_byte;
        try
        {
            // Reads one byte at a time, each cast straight to a char, until the buffer contains
            // the row delimiter. Because it checks after every byte, the match is always at the
            // end of the buffer. At end of stream the final row is returned without a delimiter.
            // Each char so holds one byte; the row is then decoded in the system character set, UTF-8.
            while((r_byte = inputStream.read()) != -1)
            {
                rowBuf.append((char) r_byte);
                if(rowBuf.indexOf(this.rowDelimiter) > -1) // Find the row delimeter
                {
                    // Drops the delimiter itself, so "a,b\r\n" leaves "a,b".
                    rowBuf.delete(rowBuf.lastIndexOf(this.rowDelimiter), rowBuf.length());
                    break;
                }
            }
            rowBuf = new StringBuilder(new String(rowBuf.toString().getBytes("ISO-8859-1"), OPSystemRules.SYSTEM_CHARACTER_SET));

            // Split on the column delimiter, ignoring delimiters inside quoted blocks
            List<String> columns = new ArrayList<String>();
            boolean inBlock = false;
            StringBuilder colVal = new StringBuilder();
            for(int i = 0; i < rowBuf.length(); i++)
            {
                char character = rowBuf.charAt(i);
                // Only the first character of columnDelimiter is used. A quote toggles the
                // in-block state and is dropped, but the second of two quotes is kept, so the row
                // "x,y",z gives the columns x,y and z, and "say ""hi""" gives say "hi".
                if(!inBlock && character == this.columnDelimiter.toCharArray()[0])
                {
                    columns.add(colVal.toString());
                    colVal = new StringBuilder();
                }
                else
                {
                    if(character != '"' || (!inBlock && i > 0 && rowBuf.charAt(i - 1) == '"'))
                    {
                        colVal.append(character);
                    }
                    if(character == '"')
                    {
                        inBlock = !inBlock;
                    }
                }
            }
            // Adds the last column. An empty row gives one empty column, and "a," gives "a" and
            // "".
            columns.add(colVal.toString());
            
            // With column properties, each value is taken by the property's column number and
            // keyed by its property key; a column past the end of a short row is left out, as a
            // missing cell. Without them, the keys are the column positions "0", "1" and so on.
            if(this.colProperties != null)
            {
                List<PropertyField> propertyFields = new ArrayList<PropertyField>(colProperties.values());
                for(PropertyField propertyField : propertyFields)
                {
                    if(propertyField.getColumnNumber() >= columns.size())
                    {
                        continue;
                    }
                    String value = columns.get(propertyField.getColumnNumber());
                    data.put(propertyField.getPropertyKey(), value);
                }
            }
            else
            {
                int colIdx = 0;
                for(String column : columns)
                {
                    data.put(Integer.toString(colIdx), column);
                    colIdx++;
                }
            }
        }
        catch(Exception e)
        {
            // The row index has already advanced, so a failed row still uses up a number. The
            // error is passed on to the caller rather than returning a partial row.
            e.printStackTrace();
            throw new IllegalStateException("Unable to read row " + this.rowIdx, e);
        }
        RowDefinition definition = new RowDefinition(this.rowIdx, this.getName(), this.colProperties);
        return new RowData(definition, data);
    }

    /**
     * Set the input stream for the csv sheet
     * @param inputStream the inputStream to set
     */
    public void setInputStream(FileInputStream inputStream)
    {
        this.inputStream = inputStream;
    }
    
    @Override
    public PropertyField createNewPropertyField()
    {
        return new PropertyField();
    }

    /**
     * Set the column delimiter
     * @param columnDelimiter the columnDelimiter to set
     */
    public void setColumnDelimiter(String columnDelimiter)
    {
        this.columnDelimiter = columnDelimiter;
    }
    
    /**
     * Get the column delimiter for the csv file
     * @return the columnDelimiter
     */
    public String getColumnDelimiter()
    {
        return this.columnDelimiter;
    }

    /**
     * Set the row delimiter
     * @param rowDelimiter the rowDelimiter to set
     */
    public void setRowDelimiter(String rowDelimiter)
    {
        this.rowDelimiter = rowDelimiter;
    }

    /**
     * Get the row delimiter fo the csv file
     * @return the rowDelimiter
     */
    public String getRowDelimiter()
    {
        return this.rowDelimiter;
    }}
