/*
 * Loads the reporting period list page. doLoad finds or creates a LabelListActionForm in the tile
 * context, marks it incomplete and fetches every label. It turns each label into a
 * ReportingPeriodActionForm with formatted creation, modification and finalization dates, an icon
 * for the active period, the creator's name and tree link parameters. The form is marked
 * successful only after the whole list is built. Any exception along the way leaves the form
 * incomplete and adds a generic unknown-exception error; the errors are saved to the request in
 * either case.
 */
package com.prilaro.apps.sosa.reportingperiod;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.resource.LabelActionForm;
import com.prilaro.apps.common.resource.LabelListActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.repository.Label;
import com.prilaro.sdk.security.Actor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ReportingPeriodListLoaderAction extends AbstractBodyLoaderAction {
    /**
     * Shared logger, used in this class only for the label count debug message.
     */
    static Log logger = LoggerFactory.getLogger(); 
    protected void doLoad (AbstractActionForm abstractActionForm, 
                           ActionErrors errors,
                           ComponentContext context, 
                           HttpServletRequest request,
                           HttpServletResponse response, 
                           ServletContext servletContext) throws Exception
    {
        try
        {
            // Get action form from component.
            LabelListActionForm actionForm = (LabelListActionForm) findActionForm(
            		context, request);

            // Create action form if necessary.
            if (actionForm == null)
            {
                // The new form is saved before it is filled, so it is stored in the context even
                // if loading fails below.
                actionForm = new LabelListActionForm();
                saveActionForm(actionForm, context, request);
            }

            // The status stays incomplete if anything below throws, because setLoadStatusSuccess
            // is reached only at the end of the try block.
            actionForm.setLoadStatusIncomplete();

            // gets the list of all the Reporting Periods
            ArrayList labels = ResourceClient.getLabelsAll(request);

            // The guard avoids building the debug string when debug logging is off.
            if (logger.isDebugEnabled())
            	logger.debug("Number of labels:" + labels.size());
                   //gets an Array of LabelListActionForms                   
                   ArrayList actionForms = createReportingPeriodActionForms(labels, context,
                                                       servletContext, request);
                   actionForm.setLabelActionForms(actionForms);
            actionForm.setLoadStatusSuccess();
        }
        catch (Exception ce)
        {
            // The caught exception and its message are dropped and only a generic error key is
            // recorded. The form keeps whatever label list it already held, since
            // setLabelActionForms was not reached.
            ErrorHandler.addError(errors, "exception.unknown");
        }
        // This runs outside the try, so the errors reach the request on success and on failure
        // alike.
        saveErrors(request, errors);
    }

    // Creates an action form for each Reporting Period in the given list
    protected ArrayList createReportingPeriodActionForms(
                                       ArrayList labels, 
                                       ComponentContext context,
                                       ServletContext servletContext, 
                                       HttpServletRequest request) 
                                               throws Exception
    {
        ArrayList actionForms = new ArrayList();
        LabelActionForm actionForm = null;
        Label label = null;

        // A null list yields an empty result instead of an exception; an empty list gives the same
        // result through the loop.
        if (labels == null)
        	return actionForms;

        // pull out the Label objects from the labels Array above
        for (int i = 0; i < labels.size(); i++)
        {
            // The raw list is cast element by element, so an entry that is not a Label would throw
            // and end the whole load in doLoad's catch.
            label = (Label) labels.get(i);
        //create an array of LabelAction forms using each item from labels array
            actionForm = createReportingPeriodActionForm(label, context, 
            		servletContext, request);
            actionForms.add(actionForm);
        }

        return actionForms;
    }

    // creates an instance of ReportingPeriodActionForm
    // assigns the dates, the icon, the creator and the link parameters
    protected LabelActionForm createReportingPeriodActionForm(
    		
                        Label label, ComponentContext context,
                        ServletContext servletContext, HttpServletRequest request) 
                               throws Exception
    {
        // The form is constructed from the label itself; the setters below add the formatted and
        // display-only values.
        ReportingPeriodActionForm actionForm = new ReportingPeriodActionForm(label);
        actionForm.setDisplayName(label.getName());
        // Retrieve the Creation Date
        String creationDate = getFormattedDate(label.getCreationDate(), request);
        actionForm.setCreationDate(creationDate);
        // Retrieve the Last Modified Date
        String lastModifiedDate = getFormattedDate(
        		label.getLastModifiedDate(), request);
        actionForm.setLastModifiedDate(lastModifiedDate);
        // Retrieve the Finalized Date
        String finalizedDate = getFormattedDate(label.getFinalizedDate(), request);
        actionForm.setFinalizedDate(finalizedDate);

        // set icons
        if (label.getIsActive())
        {
            // Only the active period gets an icon list; other forms are left without one.
            List icons = new ArrayList();
            // use this icon
            icons.add("/images/icon-checked-out.gif");
            actionForm.setIcons(icons);
        }

        // Set Creator
        Actor actor = null;
        // A failed actor lookup is rethrown as a plain Exception carrying only the original
        // message, which ends the whole list load in doLoad's catch.
        try
        {
        	actor = UserClient.getActor(label.getActorId(), request);
        }
        catch (Exception e)
        {
            throw new Exception("Could not retrive Actor name - " 
                                + e.getMessage());
        }
        actionForm.setCreator(actor.getName());
        Map<String, String> linkParameters = 
        	TreeContextUtil.getLinkParameters(label, "label", request);
        actionForm.setLinkParameters(linkParameters);
        
    	return actionForm;
    }
    
    protected AbstractActionForm createActionFormInstance()
    {
    	// Returns the same form type that doLoad casts the found form to.
    	return new LabelListActionForm();
    }
}
