/*
 * Reuses the move-selection tree loader for entity selection. The top-level tree resources come
 * unchanged from the parent loader. The table text is chosen by the primary object type named in
 * the form's page parameters.
 */
package com.prilaro.apps.sosa.scor;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.sosa.assessment.MoveSelectionTreeLoaderAction;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class EntitySelectionTreeLoaderAction extends MoveSelectionTreeLoaderAction
{

    @Override
    protected List loadTopLevelTreeResources( ComponentContext definition, HttpServletRequest request,
            ServletContext servletContext ) throws Exception
    {
        // Returns exactly what the parent loader returns.
        return super.loadTopLevelTreeResources(definition, request, servletContext);
    }

    @Override
    protected void setTableText( AbstractActionForm abstractForm, ComponentContext definition,
            HttpServletRequest request, ServletContext servletContext ) throws Exception
    {
        // The table text depends on the primary object type of the page parameters
        PageParameters params = abstractForm.getParameters();
        // The type name comes from the form's own page parameters rather than from the component
        // definition, and is handed on as the only type-specific input.
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(params);
        
        ComplianceObjectLoaderUtil.setTableText(objectTypeName,  abstractForm,  definition,  request,
            servletContext) ;
    }

}
