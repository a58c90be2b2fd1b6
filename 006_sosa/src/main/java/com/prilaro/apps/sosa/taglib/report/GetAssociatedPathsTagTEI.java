/*
 * Declares the page variable for its tag at translation time: an id attribute yields a new
 * java.util.ArrayList variable of that name, in scope from the start tag on; with no id, no
 * variable is declared.
 */
package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.aurora.common.logging.LoggerFactory;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

import org.apache.commons.logging.Log;

public class GetAssociatedPathsTagTEI extends TagExtraInfo {
	static Log logger = LoggerFactory.getLogger();

	public boolean isValid(TagData data) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entered isValid() ...");
		}
		// No attribute check happens at translation time; every use of the tag is accepted.
		return true;
	}

	public VariableInfo[] getVariableInfo(TagData data) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entered getVariableInfo() ...");
		}

		String id = data.getId();
		if (id == null) {
			return super.getVariableInfo(data);
		}
		return new VariableInfo[] { new VariableInfo(id, "java.util.ArrayList", true, VariableInfo.AT_BEGIN) };
	}
}
