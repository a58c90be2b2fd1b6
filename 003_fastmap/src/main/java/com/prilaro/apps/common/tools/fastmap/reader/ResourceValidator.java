package com.prilaro.apps.common.tools.fastmap.reader;

import com.prilaro.apps.common.tools.fastmap.FastMapLoader;
import com.prilaro.apps.common.tools.fastmap.excel.PropertyFieldExcel;
import com.prilaro.apps.common.tools.fastmap.logging.OPMessage;
import com.prilaro.apps.common.tools.fastmap.opresource.OPResource;
import com.prilaro.apps.common.tools.fastmap.opresource.property.PropertyField;

/********************************************************************************* 
 * This class performs validation on the property field objects of the resource
 * object. The property field objects contain all of the values contained in 
 * the input file for the associated property of the resource object.  This
 * Validator class ensures that the data as it is supplied in the 
 * spreadsheet is appropriate for the object type being created/updated.  For
 * example, the input value for a Date property must be in the appropriate format,
 * and the value set must equate to a valid date.
 **********************************************************************************/
public class ResourceValidator extends ResourceValidatorBase {
	
	/********************************************************************************* 
	 * The constructor for the ResourceValidator
	 *   @param fastMap - The FastMapLoader instance
	 **********************************************************************************/
	public ResourceValidator( FastMapLoader fastMap ) {
		super( fastMap );
	}
	
	/********************************************************************************* 
	 * This method sets the various attributes of the message, such as the sheet 
	 * name, row number, column name, and column number.
	 * 
	 *   @param resource - The resource object being processed
	 *   @param field - The property field that is currently being processed
	 *   @param msg - The message to which origin info should be updated
	 **********************************************************************************/
	@Override
	protected void setErrorOrigin(OPResource resource, PropertyField field, OPMessage msg) {
	    // Sheet name and row are always set, so a message without a field still points to its row.
	    msg.setSheetName( resource.getSheetName() );    
	    msg.setRow( resource.getRowOrigin() );
        // make sure we have a property field information
	    if (field != null) {
	        msg.setColumnName(field.getDisplayName());
	        // Excel fields report their own Excel column name. Others use the stored column
	        // number, which is the header index set when fields were created.
	        if( field instanceof PropertyFieldExcel )
	            msg.setColumnIndex(((PropertyFieldExcel)field).getExcelColumnName());
	        else
	            msg.setColumnIndex(Integer.toString(field.getColumnNumber()));
	    }
	}

}
