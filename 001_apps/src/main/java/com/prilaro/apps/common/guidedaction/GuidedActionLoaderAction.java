package com.prilaro.apps.common.guidedaction;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractLoaderAction;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * Class GuidedActionLoaderAction is the class which initializes the guided action tiles.
 * These are parameters which have to be set in configuration:
 * titlekey - specifies the message key for the page title.
 * currentstep - name of the tiles definition of the current step. Steps before it are
 * marked as done, steps after it as normal. Steps are numbered starting from 1.
 * guidedActionList - list of the tiles definition names of the steps.
 * @see GuidedActionActionForm
 */
public class GuidedActionLoaderAction extends AbstractLoaderAction {
	
	/* (non-Javadoc)
	 * @see com.prilaro.apps.common.AbstractLoaderAction#doLoad(org.apache.struts.tiles.ComponentContext, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
	 */
	@Override
	public void doLoad( ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext ) 
												throws Exception
	{
		// Errors are collected locally and always added to the request at the end. A failed load
		// therefore still renders, with an error message, instead of propagating.
		ActionErrors errors = new ActionErrors();
		try		// exception handling starts from here
		{					
            GuidedActionActionForm actionForm = (GuidedActionActionForm)findActionForm( componentContext, request );
            // A form already stored for this tile is reused. Otherwise one is created and saved
            // before loading, so the tile can find it later.
            if( actionForm == null )
            {
            	actionForm = (GuidedActionActionForm)createActionForm();
            	saveActionForm( actionForm, componentContext, request );
            }
			doLoad( actionForm, errors, componentContext, request, response, servletContext );
		}
		catch( final Exception ex )
		{
			MessageHelper.construct( "com.exception.generic.label", request );
			// Any exception from loading becomes the generic unknown-error message, and the
			// exception itself is not kept.
			ErrorHandler.addError( errors, "com.exception.unknown", request );
		}
		addErrors( errors, request );
	}
	
	/**
	 * doLoad executes base loading initialization needed by Guided Action tiles. 
	 * @param form is the parameter storage.
	 * @param errors is the error container.
	 * @param componentContext is Tiles context.
	 * @param request is the HttpServletRequest.
	 * @param response is the HttpServletResponse.
	 * @param servletContext is the application context.
	 * @throws Exception in case error happens.
	 */
	protected void doLoad( AbstractActionForm form, ActionErrors errors, ComponentContext componentContext, 
										HttpServletRequest request, HttpServletResponse response, 
										ServletContext servletContext  ) throws Exception
	{
		GuidedActionActionForm actionForm = (GuidedActionActionForm)form;
		// set actionform title
		String titletext = getPageTitle( componentContext, request, servletContext );
		actionForm.setPageTitle( titletext );
		// Loading fails only when neither the page title nor the assembled title is usable.
		String assembledTitle = assembleTitle( titletext, form, componentContext, request );		
		
		if( !StringUtil.isGood( titletext ) && !StringUtil.isGood( assembledTitle ) )
			throw new IllegalStateException( "title text is not specified" );
		actionForm.setTitle( assembledTitle );
		// set actionform step list
		boolean bafterStep = false;
		String requestParameter = (String)componentContext.getAttribute( "currentstep" );
		// Without a currentstep attribute no steps are added.
		if( StringUtil.isGood( requestParameter ) )
		{
			// When currentstep is set, guidedActionList must be present. Its definitions are
			// processed in list order and numbered from 1.
			List actionTiles = (ArrayList)componentContext.getAttribute( "guidedActionList" );
			actionForm.getSteps();
			int numberStep = 1;
			int tilesNum = actionTiles.size();
			for( int index = 0, size = tilesNum; index < size; index++ )
			{
				String stepTitleDefName = (String)actionTiles.get( index );
				ComponentDefinition stepTitleDef = TilesUtil.getDefinition( stepTitleDefName, request, servletContext );
				String title = assembleStepText( numberStep, stepTitleDef, componentContext, request, servletContext );
				String style = "";
				// A step's style depends on its position relative to the current step. For the
				// list [a, b, c] with currentstep b, the styles are doneStep, currentStep,
				// normalStep. If no name matches, every step is doneStep.
				if( requestParameter.equals( stepTitleDefName ) )
				{
					style = "currentStep";
					String stepForwardAction = (String)stepTitleDef.getAttribute( "step.forward.action" );
					String stepFormId = (String)stepTitleDef.getAttribute( "step.form.id" );
					// The forward action and form id are copied only when the current step defines
					// a forward action. The form id is taken as it is, even if it is missing.
					if( StringUtil.isGood( stepForwardAction ) ) {
						actionForm.setStepForwardAction( stepForwardAction );
						actionForm.setStepFormId( stepFormId );
					}					
					bafterStep = true;
				}
				else if( !bafterStep )
					style = "doneStep";
				else
					style = "normalStep";
				// Steps are appended to whatever the form's list already holds.
				actionForm.addStep( title, String.valueOf( numberStep), style );
				numberStep++;
			}
		}

	}
	
	/**
	 * getPageTitle provides the page title from the message key given by the titlekey attribute.
	 * @param componentContext is Tiles context.
	 * @param request is the HttpServletRequest.
	 * @param servletContext is the application context.
	 * @return java.lang.String is the page title. 
	 * @throws java.lang.Exception.
	 */
	protected String getPageTitle( ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext ) throws Exception		
	{
		String requestKey = (String)componentContext.getAttribute( "titlekey" );
		return RequestUtil.getMessage( request, requestKey );
	}
	
	/**
	 * assembleStepText method provides the step title text from the message key given by the
	 * step.title.key attribute of the step definition.
	 * @param stepNumber is the current step number.
	 * @param stepTitleDef is the tiles definition of the step.
	 * @param request is the HTTP request wrapper object.
	 * @return java.lang.String is the result string with step title text.
	 * @throws java.lang.Exception
	 */
	protected String assembleStepText( int stepNumber, ComponentDefinition stepTitleDef, ComponentContext context, HttpServletRequest request, 
												ServletContext servletContext) throws Exception
	{
		String messageKey = (String)stepTitleDef.getAttribute( "step.title.key" );
		return RequestUtil.getMessage( request, messageKey );
	}
	
	/**
	 * Used when no stored form is found for the tile.
	 */
	protected AbstractActionForm createActionForm()
	{
		return new GuidedActionActionForm();
	}
}
