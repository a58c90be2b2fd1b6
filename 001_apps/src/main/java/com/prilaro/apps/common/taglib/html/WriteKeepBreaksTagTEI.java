package com.prilaro.apps.common.taglib.html;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * Declares a String page variable named by the tag's id attribute. Without an id, the base class
 * decides the result and this class adds no variable.
 */
public class WriteKeepBreaksTagTEI extends TagExtraInfo {

    public WriteKeepBreaksTagTEI() {
    }
    
    /**
     * Every attribute combination is accepted, so no checks happen when the page is translated.
     */
    public boolean isValid(TagData tagData) {
        return(true);
    }
    
       public VariableInfo[] getVariableInfo(TagData tagData) {
        // Define the variable which will contain the property value
              String idAttribute = tagData.getId();

        // If id not specified then no variable is declared, so fall back to the default variable info.
        if (idAttribute == null) {
              return(super.getVariableInfo(tagData));
        }
        
        // AT_BEGIN makes the variable visible from the start tag onward, including inside the tag
        // body.
        VariableInfo valueInfo = new VariableInfo(idAttribute,      // The variable name
                                                  "String",         // The variable type (make sure to specify long name)
                                                  true,             // Set to true because after this variable is declared within the scope of the tag, it should be available for the remainder of the JSP page
                                                  VariableInfo.AT_BEGIN);
                                                
        // Now return all of these VariableInfo objects as a single array
        return new VariableInfo[] { valueInfo };
    }
}
