/*
 * Before the menu is built, this replaces the tree context with a new one rooted at the request's
 * "start" value and tagged with its "target" type.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaMenuAction;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class AssessmentMenuAction extends SosaMenuAction {

	protected void updateTreeContext(ActionMapping mapping,HttpServletRequest request)
	  throws Exception {	
		String start = request.getParameter("start");		
	    // A missing or unusable start fails the request; target may be absent and is stored as
	    // given.
	    if (!StringUtil.isGood(start)) {
			List args = new ArrayList();
			args.add("start");
			throw new InvalidStateException(InvalidStateException.REQUEST_PARAMETER_NOT_FOUND,args);
		} 
		TreeContext treeContext = new TreeContext(start);
		String targetType = request.getParameter("target");
		treeContext.setTargetType(targetType);
		HttpContext.setTreeContext(treeContext,request);
	}
}
