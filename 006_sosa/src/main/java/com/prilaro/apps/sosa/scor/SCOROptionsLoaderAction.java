/*
 * Prepares the options page for starting a ruleset execution: it puts the list of available
 * rulesets into the tile context and sets the form's page parameters from the tree node attribute.
 * The form instance created here is a SCORTreeActionForm.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;

import java.util.ArrayList;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SCOROptionsLoaderAction extends AbstractBodyLoaderAction {
    
    static final String componentName = "SCOROptionsLoaderAction";
    static final String OPTIONS_RULESETS_KEY = "options.rulesets";

    protected void doLoad(
        AbstractActionForm abstractActionForm,
        ActionErrors errors,
        ComponentContext context,
        HttpServletRequest request,
        HttpServletResponse response,
        ServletContext servletContext
      )
      throws Exception {
        try {
            ArrayList rulesets = RuleClient.getRulesets(request);
            // Pages read the rulesets from the tile context under "options.rulesets".
            context.putAttribute(OPTIONS_RULESETS_KEY, rulesets);
            // The "tree.node" tile attribute holds the object type name; the assembled parameter
            // is passed as both arguments of PageParameters.
            String objectTypeName = (String)context.getAttribute("tree.node");
           	PageParameter contextParam = PageParameterUtil.assembleParameter(objectTypeName, request);
           	PageParameters parameters = new PageParameters(contextParam, contextParam);
            abstractActionForm.setParameters(parameters);
        }
        catch (Exception e) {
            // Any failure is rethrown with this prefix and the original message appended.
            throw new Exception("Could not retrive rulesets - " + e.getMessage());
        }
    }

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new SCORTreeActionForm();
    }
}
