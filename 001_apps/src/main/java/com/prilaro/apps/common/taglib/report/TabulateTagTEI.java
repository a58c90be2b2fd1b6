package com.prilaro.apps.common.taglib.report;

import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.apache.commons.logging.Log;

/**
 * Declares the String page variable that TabulateTag's RETURN action fills when an id is given.
 * Without an id, the base class decides the result.
 */
public class TabulateTagTEI extends TagExtraInfo {

	static Log logger = LoggerFactory.getLogger();

	public TabulateTagTEI() {

	}

	/**
	 * No checks happen at translation time, so any mix of action, name and id is accepted.
	 */
	public boolean isValid(TagData tagData) {
		if (logger.isDebugEnabled()) logger.debug("Entered isValid() ...");
		return true;
	}
	
	public VariableInfo[] getVariableInfo(TagData tagData) {
		if (logger.isDebugEnabled()) logger.debug("Entered getVariableInfo() ...");
        // Define the variable which will contain the property value
        String id = tagData.getId();

        // If id not specified then no variable is declared, so fall back to the default variable info.
        if ((id == null)) {
            return super.getVariableInfo(tagData);
        }
        
        // The variable type is given as "String" and is visible from the start tag for the rest of
        // the page.
        VariableInfo valueInfo = new VariableInfo(id,      // The variable name
                                              "String",         // The variable type (make sure to specify long name)
                                              true,             // Set to true because after this variable is declared within the scope of the tag, it should be available for the remainder of the JSP page
                                              VariableInfo.AT_BEGIN);
                                                
        // Now return all of these VariableInfo objects as a single array
        return new VariableInfo[] { valueInfo };
    }
}
