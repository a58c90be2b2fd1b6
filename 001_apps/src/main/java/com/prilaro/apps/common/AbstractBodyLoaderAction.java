package com.prilaro.apps.common;

import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * A convenience action class for load actions invoked by the body tile
 * definition.
 *
 */
public abstract class AbstractBodyLoaderAction extends AbstractLoaderAction {
	static final Log logger = LoggerFactory.getLogger();

	/**
	 * Top level method to perform initial load actions specific to action
	 * class implementations.
	 *
	 * @param context
	 * @param request
	 * @param response
	 * @param servletContext
	 */
	@Override
	public final void doLoad(final ComponentContext context,
			final HttpServletRequest request, final HttpServletResponse response,
			final ServletContext servletContext) throws Exception {
		// Errors are collected here across the whole load and attached to the request at the end,
		// even when an exception cut the load short.
		final ActionErrors errors = new ActionErrors();
		AbstractActionForm actionForm = null;

		try {
			// retrieve the existing form bean
			actionForm = findActionForm(context, request);

			// create a new form bean
			if (actionForm == null) {
				// A new form is created only when none is found, and it is saved straight away, so
				// later invocations reuse the same bean and its state.
				actionForm = createActionFormInstance();

				// save it into the appropriate scope
				saveActionForm(actionForm, context, request);
			}

			// Subsequent invocations will now use existing form bean

			// A "closeOnReload" context skips the load
			if ("closeOnReload".equals(actionForm.getActionContext())) {
				// This return skips the subclass load and also the addErrors call at the end, so
				// no errors reach the request on this path.
				actionForm.setLoadStatusSuccess();
				return;
			}

			// Get operation
			final String operation = (String) context.getAttribute("operation");
			// The operation is null when the tile defines no "operation" attribute.
			actionForm.setOperation(operation);

			// Mark page load as not completed
			actionForm.setLoadStatusIncomplete();

			// Set the object type name
			actionForm.setObjectTypeName(PageParameterUtil.getPrimaryTypeName(actionForm.getParameters()));

			// Retrieve and set the body text (title, description, empty table
			// message, anchor, instructions and form element id)
			this.setTableText(actionForm, context, request, servletContext);

			// Handle setting of checkbox parameters
			this.setCheckboxParameters(actionForm, context, request, servletContext);

			// The subclass load runs after the table text and checkbox settings are applied, so it
			// can override them. It reports problems through errors rather than by throwing.
			doLoad(actionForm, errors, context, request, response,
					servletContext);

			// set after the subclass load
			actionForm.setNameLabel(getNameLabel(request));

			// The final status depends only on the collected errors. A thrown exception goes to
			// handleException instead and never reaches this branch.
			if (errors.isEmpty()) {
				actionForm.setLoadStatusSuccess();
			} else {
				actionForm.setLoadStatusFailed();
			}
		} catch (final Exception e) {
			// actionForm is still null here if finding or creating the form threw.
			handleException(e, actionForm, errors, request);
		}

		addErrors(errors, request);
	}

	/**
	 * Retrieves the "name" column header for a list page template
	 * implementation.
	 * @param request
	 * @return String
	 * @throws Exception
	 */
	protected String getNameLabel(final HttpServletRequest request)
	throws Exception {
		final String labelText =
			RequestUtil.getMessage(request,
					"com.column.heading.name");
		return labelText;
	}

	/**
	 * Abstract method called so that action classes may perform their own
	 * initialization.
	 *
	 * @param actionForm
	 * @param errors
	 * @param context
	 * @param request
	 * @param response
	 * @param servletContext
	 * @throws Exception
	 */
	protected abstract void doLoad(AbstractActionForm actionForm,
			ActionErrors errors, ComponentContext context,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception;

    /**
     * Abstract method to create a form bean
     * @return AbstractActionForm AbstractActionForm
     */
    @Override
	protected abstract AbstractActionForm createActionFormInstance();

    /**
     * Primary method to retrieve and set the various form bean text values
     * to be displayed in the body portion of the page.
     * These include the table title, table description, empty table message,
     * instruction text, anchor text and form element id.
     * @param actionForm
     * @param context
     * @param request
     * @param servletContext
     * @throws Exception
     */
    protected void setTableText(final AbstractActionForm actionForm, final ComponentContext context,
                                final HttpServletRequest request, final ServletContext servletContext) throws Exception {

    	// get table title value
        String titleKey = (String) context.getAttribute("table.title.key");
        // Defaults to an empty string rather than null, so the page shows a blank title when no
        // key is configured.
        String tableTitle = "";

        if (StringUtil.isGood(titleKey)) {
            tableTitle = RequestUtil.getMessage(request, titleKey);
        }

        // set table title. table summary defaults to the same value
        actionForm.setTitleText(tableTitle);

        // get table summary value
        String tableSummary = tableTitle;
        // The summary keeps the resolved title unless a separate description key is given.
        String descriptionKey = (String) context.getAttribute("table.description.key");

        if (StringUtil.isGood(descriptionKey)) {
            tableSummary = RequestUtil.getMessage(request, descriptionKey);
        }

        // set table summary
        actionForm.setDescriptionText(tableSummary);

        // get empty table text
        String emptyTablekey = (String) context.getAttribute("table.empty.key");
        String emptyTableText = "";

        if (StringUtil.isGood(emptyTablekey)) {
            emptyTableText = RequestUtil.getMessage(request, emptyTablekey);
        }

        // set empty table text
        actionForm.setEmptyTableText(emptyTableText);

        // get form heading anchor text
        if (StringUtil.isGood(titleKey)) {
            // The anchor and the form element id take the raw title key, not the resolved text.
            // Without a title key they keep whatever value the form already had.
            actionForm.setAnchorText(titleKey);
        }

        // get instruction text
        String instructionKey = (String) context.getAttribute("table.instruction.key");
        String instructionText = "";

        if (StringUtil.isGood(instructionKey)) {
            instructionText = RequestUtil.getMessage(request, instructionKey);
        }

        // set instruction text
        actionForm.setInstructionText(instructionText);

        // get anchor element id
        if (StringUtil.isGood(titleKey)) {
            actionForm.setFormElementId(titleKey);
        }
    }

    /**
     * Retrieves mode used to alter page render.
     * @param actionForm AbstractActionForm
     * @param context ComponentContext
     * @param request HttpServletRequest
     * @return String string containing mode value
     */
    protected final String getMode(final AbstractActionForm actionForm, final ComponentContext context,
                                   final HttpServletRequest request) {

        final String mode = (String) context.getAttribute("mode");

        return mode;
    }

    /**
     * Method to retrieve any "checkbox" type parameters.
     * @param actionForm AbstractActionForm
     * @param context ComponentContext
     * @param request HttpServletRequest
     * @param servletContext ServletContext
     * @throws Exception exception
     */
    protected void setCheckboxParameters(final AbstractActionForm actionForm, final ComponentContext context,
                                         final HttpServletRequest request, final ServletContext servletContext) throws Exception {

        String canMultiSelect = (String) context.getAttribute("checkbox.canMultiSelect");

        // The flag is only changed when the attribute is present. Otherwise the form keeps its
        // current setting.
        if (StringUtil.isGood(canMultiSelect)) {
            actionForm.setCheckBoxCanMultiSelect(StringUtil.stringToBoolean(canMultiSelect));
        }
    }

	/**
	 * Method to assemble properly formatted field guidance header text for page
	 * heading.
	 *
	 * @param request
	 * @param fieldLabel
	 * @return String
	 */
	protected String assembleFieldGuidanceHeaderText(
			final HttpServletRequest request, final String fieldLabel) {
		// fieldLabel is passed as the argument for the message pattern.
		final String guidanceHeader =
			RequestUtil.getMessage(request,
					"com.object.field.guidance.header.prefix", fieldLabel);
		return guidanceHeader;
	}

	/**
	 * Generate parameters based on pageParams to apply to the link.
	 *
	 * @param pageParams
	 * @param context
	 * @param request
	 * @return Map;
	 * @throws Exception
	 */
	protected Map<String, String> createLinkParameters(
			final PageParameters pageParams,
			final ComponentContext context, final HttpServletRequest request)
	throws Exception {

		final Map<String, String> linkParams = new HashMap<String, String>();
		final long objectId = pageParams.getPrimary().getObjectId();

		// map the primary object id to the fileId parameter
		linkParams.put("fileId", String.valueOf(objectId));

		// These entries are put first, so a "fileId" or "submitAction" key returned by createMap
		// replaces them. For example, a map holding submitAction=save overrides "link".
		linkParams.put("submitAction", "link");

		// add all the parameters
		linkParams.putAll(PageParameterUtil.createMap(pageParams));

		return linkParams;
	}

}
