package com.prilaro.apps.common.taglib.file;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * The TEI makes it possible to expose the tag result under the variable name given by id.
 */

public class AssociatedFileQueryTagTEI extends TagExtraInfo {

  /**
   * Accepts all attribute combinations.
   *
   * @param tagData TagData
   * @return boolean
   */
  public boolean isValid(TagData tagData) {
	// No attribute checks are done at translation time; bad values surface only when the tag runs.
	return true;
  }


  /**
   * If id is set, declares a java.util.ArrayList scripting variable of that name.
   *
   * @param tagData
   * @return VariableInfo [ ]
   */
  public VariableInfo[] getVariableInfo(final TagData tagData) {
	String id = tagData.getId();

	if (id == null)
	  return super.getVariableInfo(tagData);

    // The variable is declared new and scoped AT_BEGIN, and its type matches the ArrayList that
    // doEndTag stores under the same id.
    return new VariableInfo[] {
		new VariableInfo( id, "java.util.ArrayList", true, VariableInfo.AT_BEGIN )
	};
  }

}
