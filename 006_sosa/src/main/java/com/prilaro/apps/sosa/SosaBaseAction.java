/*
 * Adds link handling and forward resolution based on the tree context to BaseAction. handleLink
 * rebuilds the tree context from request parameters and then forwards to "link" or to the current
 * node type. An AccessDeniedException becomes a file-access error that names the node, and the
 * default forward is returned. determineForward tries the current node type first and then the
 * tree's start value. It throws IllegalStateException when either value names a forward the
 * mapping lacks, and returns the default mapping when both are blank.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.AccessDeniedException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Custom base action for SOSA.
 * 
 * Overrides BaseAction to handle link failures with a permission-related error 
 * message.
 */
public class SosaBaseAction extends BaseAction
{
        /**
         * A single static logger is shared by every instance of this action.
         */
        static Log logger = LoggerFactory.getLogger();
        @Override
        protected ActionForward handleLink(
                        AbstractActionForm actionForm, 
                        ActionMapping mapping,
                        ActionErrors    errors,
                        HttpServletRequest    request
                ) 
                throws Exception
        {
                if (logger.isDebugEnabled())
                logger.debug("handle link...");
                
                // This forward stays in place if rebuilding the tree context is denied.
                ActionForward af = getDefaultMapping(mapping, request);
                
                try
                {
                        // The tree context is rebuilt before any forward lookup, so the lookups
                        // below run after the context has been updated from the request.
                        TreeContextUtil.rebuildTreeContextFromRequestParameters(
                                        request, true);
                        
                        af = mapping.findForward("link");
                        
                        // With no "link" forward, the forward named after the current node type is
                        // used, and it may be null.
                        if (af == null) 
                        {
                                String nodeType = TreeUtil.getCurrentNodeType(request);
                                af = mapping.findForward(nodeType);
                        }
                }
                catch (AccessDeniedException ade)
                {
                        // The message takes exactly one argument: the value of the
                        // "currentNodeName" request parameter.
                        String[] args = new String[1];
                        args[0] = RequestUtil.getValue(request, "currentNodeName");
                        
                        // Only access denial is caught here; every other exception from the
                        // rebuild propagates to the caller.
                        ErrorHandler.addError(errors, "exception.file.access", args);
                }
                
                return af;
                
        }

        
        protected ActionForward determineForward(ActionMapping mapping, ActionErrors errors,
    			HttpServletRequest request)
    	{
    		ActionForward af = getDefaultMapping(mapping, request);
    		
    		TreeContext   treeContext = HttpContext.getTreeContext(request);
    		String nodeTypeName = treeContext.getCurrentNodeType();
    		logger.debug("determineForward(): current node type name: "+nodeTypeName);
    		// A node type that passes the isGood check must have a matching forward, so a node
    		// type of "X" requires a forward named "X".
    		if (StringUtil.isGood(nodeTypeName)) 
    		{
    			af = mapping.findForward(nodeTypeName);
    			
    			 if (af == null)
    		      {
    		        // A missing forward is treated as a mapping configuration error rather than
    		        // silently falling back.
    		        throw new IllegalStateException("Could not find forward: " 
    		          + nodeTypeName
    		          + " in mapping: " 
    		          + mapping.getPath());
    		      }
    		}
    		else
    		{
    			String start = treeContext.getStart();
    			logger.debug("determineForward(): start: "+start);
    			
    			// The tree's start value is used only when there is no current node type, and it
    			// follows the same rule of a required matching forward.
    			if (StringUtil.isGood(start))
    			{
    				af = mapping.findForward(start);
    				
    				if (af == null) 
    				{
    					throw new IllegalStateException("Could not find forward: " 
    							+ start
    							+" in mapping: " 
    							+ mapping.getPath());
    				} 			
    			}

    		}
    		
    		// When neither the node type nor the start value passes the isGood check, the default
    		// mapping is returned.
    		return af;
    	} // determineForward
        
}
