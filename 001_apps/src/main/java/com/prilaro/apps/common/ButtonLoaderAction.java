package com.prilaro.apps.common;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.i18n.I18NContentTypeString;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * This class populates a form with values that will be used to display a button
 * on the screen in the desired location with the desired name.
 */

public class ButtonLoaderAction extends AbstractLoaderAction {


	/**
	 * Logger for this class and subclasses
	 */
	private static final Log logger = LoggerFactory.getLogger();

	/*
	 * Values for button visibility and disabled mode.
	 */
	public static final String DENIED = "denied";
	protected static final String HIDDEN = "hidden";
	
	/**
	 * Tile attribute constants
	 */
	public static final String URL_PARAMETER_LIST_KEY = "url.parameters";
	private static final String ONCLICK_DEFINITION = "onclick.definition";
	private static final String ACTIVITY_VIEW_LIST_BUTTON = "ActivityViewListButton";
	/**
	 * A list containing Tile attributes that should be ignored
	 */
	static List<String> _ignorableParameters = null;

	/**
	 * Default Construtor: Calls init()
	 */
	public ButtonLoaderAction() {
		// The list is static and shared by all instances. The first constructor call fills it, and
		// isIgnoredAttribute fails with NullPointerException if it has not run.
		init();
	}

	/**
	 * Populate the form based on the attributes in the ComponentContext and set
	 * the fields.
	 */
	@Override
	public void doLoad(ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {

		ActionErrors errors = new ActionErrors();

		ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm) createActionForm();

		// The parameters are set before the form is saved, so the saved form already carries them.
		// The inner doLoad reuses them unless setObjectType replaces them.
		actionForm.setParameters(getParameters(componentContext, request));

        // The form is saved before loading, so it stays stored even if loading throws. addErrors
        // runs in both cases.
        try {
    		// Save the action form before it is loaded
    		saveActionForm(actionForm, componentContext, request);
            
            doLoad(actionForm, errors, componentContext, request, response,
                    servletContext);
        } catch (Exception ex) {
            ErrorHandler.handleError(ex, errors, true, request);
        }

        addErrors(errors, request);
	}

	/**
	 * If the AbstractActionForm is a ButtonLoaderActionForm, then populate it
	 * based on the attributes in the ComponentContext and set the fields.
	 */
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {

		ButtonLoaderActionForm actionForm = (ButtonLoaderActionForm) abstractActionForm;

		PageParameters parameters = null;

		// If a setObjectType tile attribute is present, use it as the primary
		// parameter
		String setObjectTypeName = (String) componentContext
				.getAttribute("setObjectType");

		// When setObjectType is present, "body.parameters" must also be set. A missing one throws
		// NullPointerException on getContext. The old primary parameter is passed as the fourth
		// constructor argument.
		if (StringUtil.isGood(setObjectTypeName)) {
			// Override the object type and form names
			PageParameters pageParameters = (PageParameters) componentContext
					.getAttribute("body.parameters");

			PageParameter primaryParameter = PageParameterUtil
					.assembleParameter(setObjectTypeName, request);
			parameters = new PageParameters(pageParameters.getContext(),
					primaryParameter, null, pageParameters.getPrimary());

			actionForm.setParameters(parameters);
		} else {
			// If we did not re-assemble the parameters so see if there is
			// already a set of parameters in the form
			parameters = actionForm.getParameters();

			// The outer doLoad has already stored parameters. This fallback covers callers that
			// pass in a form without them.
			if (parameters == null) {
				parameters = getParameters(componentContext, request);

				actionForm.setParameters(parameters);
			}
		}

		// Store the object type in the form (if available)
		String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
		actionForm.setObjectTypeName(objectTypeName);

		// Attribute order comes from the context, and later writes win. The "onclick.definition"
		// handler and a plain "onclick" attribute both set the onclick, and a "disabled" string
		// can override the disabling done for SOXExternalDocument. Keep setToolTipText after this
		// loop, because it reads the checked state set here.
		Iterator<String> iterator = componentContext.getAttributeNames();

		while (iterator.hasNext()) {
			String attributeName = iterator.next();
			Object attributeValue = componentContext
					.getAttribute(attributeName);

			if (attributeValue != null) {
				// This test must come before the instanceof String branch. The definition name is
				// itself a String and would otherwise go to mapToForm, which has no mapping for
				// it.
				if (ONCLICK_DEFINITION.equals(attributeName)) {
					actionForm.setOnClick(assembleOnClick(
							(String) attributeValue, parameters, request,
							servletContext));
				} else if (ACTIVITY_VIEW_LIST_BUTTON.equals(attributeName)) {
					// Boolean.valueOf gives true only for "true", in any case. Every other text,
					// including "yes", gives false.
					Boolean isActivityViewListButton = Boolean
							.valueOf((String) attributeValue);
					if (isActivityViewListButton) {
						// If the object type of the current profile node is SOX
						// external document then disable the button
						ProfileObjectTypeNode treeNode = ObjectProfileUtil.getProfileObjectTypeNode(request);
						ProfileObjectType objectType = treeNode.getProfileObjectType();

						if ("SOXExternalDocument".equals(objectType.getName())) {
							actionForm.setDisabled(true);
						}
					}
				} else if (attributeValue instanceof String) {
					// Every String-valued attribute ends here. So "checked" and "url.parameters"
					// are reached only when their values are not Strings. A "checked" given as the
					// text "true" is logged as unmapped.
					mapToForm(actionForm, attributeName, (String) attributeValue);
				} else if ("checked".equals(attributeName)) {
					// The value must be a Boolean object. Any other non-String type throws
					// ClassCastException, which the outer doLoad passes to ErrorHandler.
					actionForm.setChecked((Boolean) attributeValue);
				} else if (URL_PARAMETER_LIST_KEY.equals(attributeName)) {

					// The base constructUrl always returns null, so a URL is set only when a
					// subclass overrides it.
					String url = constructUrl(componentContext, request, servletContext);

					if (url != null ) {

						// Add this form's page parameters to the request
						url = url + PageParameterUtil.generateRequestParameters(actionForm.getParameters());
						url = addTreeContextParametersToUrl(actionForm.getParameters(), url, request);
						actionForm.setUrl(url);
					}

				} else if (!isIgnoredAttribute(attributeName)) {
					logger
							.warn("Unable to handle this type of attribute value:  '"
									+ attributeName
									+ " / "
									+ attributeValue.getClass().getName() + "'");

				}

			}
		}

		// This runs after the loop, so a localized confirmTextKey message replaces any
		// "confirmText" attribute mapped there.
		setLocalizedConfirmationText(actionForm, componentContext, request);

		// The id uses the raw "key" attribute, not the per-type key resolved below. Example:
		// toolbar.element.id "grid", key "add", associatedObjectType "Risk" give "grid.add.Risk".
		// Without a toolbar id the result is "add.Risk".
		String elementId = assembleButtonId(componentContext, request);

		if (!(componentContext.getAttribute("id") instanceof String)) {
			actionForm.setFormElementId(elementId);
		}
		String titleKey = null;


		// determine the title text based on object type and key attribute
        if ( StringUtil.isGood(actionForm.getObjectTypeName()) ){
           // A per-type key takes precedence. For object type "Risk", "key.Risk" is tried before
           // "key". The resolved key then replaces the key that mapToForm stored.
           titleKey = (String)componentContext.getAttribute("key."+actionForm.getObjectTypeName());
        }
        if ( !StringUtil.isGood(titleKey) ){
           titleKey = (String)componentContext.getAttribute("key");
        }

		// titleKey is still null here when neither attribute exists.
		String title = RequestUtil.getMessage( request, titleKey );
		actionForm.setTitleText(title);
		// Save the key set by the tile
		actionForm.setKey(titleKey);

		// The guard checks the name taken from the parameters. The lookup uses the form's name,
		// which an "objectType" attribute may have replaced in the loop. "folder" never gets a
		// content type label.
		if (StringUtil.isGood(objectTypeName) && !"folder".equals(objectTypeName)) {
            // Set the label for this object type (if available)
			try {
				ContentType objectType = HttpContext
						.getMetadataService(request).getContentType(
								actionForm.getObjectTypeName());

				String objectTypeLabel = I18NClient.getObjectTypeLabel(objectType,
						false, request);
				actionForm.setObjectTypeLabel(objectTypeLabel);
			} catch (ContentTypeNotFoundException ctnfe) {
				logger
						.info(
								"ObjectTypeName form attribute does not correspond to an Object Type."
										+ "  This is most likely expected behavior: the item being rendered "
										+ "is not based on a sdk.ContentType.",
								ctnfe);
			}
		}

		if (StringUtil.isGood(actionForm.getAssociatedObjectTypeName())) {
			try {
				ContentType parentObjectType = HttpContext.getMetadataService(
						request).getContentType(
						actionForm.getAssociatedObjectTypeName());

				String parentObjectTypeLabel = I18NClient.getObjectTypeLabel(parentObjectType,
						false, request);
				actionForm.setAssociatedObjectTypeLabel(parentObjectTypeLabel);
			} catch (ContentTypeNotFoundException ctnfe) {
				logger
						.info(
								"AssociatedObjectTypeName form attribute does not correspond to an Object Type."
										+ "  This is most likely expected behavior: the item being rendered "
										+ "is not based on a sdk.ContentType.",
								ctnfe);
			}
		}

		setToolTipText(actionForm, componentContext, request);

		// Null parts are concatenated as "null". Example: "child", "Risk", "riskList" give
		// "childRiskriskList". With no load.context set, the result begins with "null".
		actionForm.setSubscribeKey(actionForm.getLoadContext()
				+ actionForm.getAssociatedObjectTypeName()
				+ actionForm.getAssociatedObjectFormName());
	}

	/**
	 * Returns a ButtonLoaderActionForm instance.
	 */
	protected AbstractActionForm createActionForm() {
		return new ButtonLoaderActionForm();
	}

	/**
	 * This is where the ButtonLoaderActionForm is populated.
	 * @param form The ButtonLoaderActionForm
	 * @param attributeName This is the key in the tile definition
	 * @param attributeValue This is the value in the tile definition
	 */
	private void mapToForm(ButtonLoaderActionForm form, String attributeName,
			String attributeValue) {

		// These names are dropped on purpose. A warning would fire for them otherwise.
		if (attributeName.equals("form.name")
				|| attributeName.equals("form.scope")) {
			// ignore these. already handled by setting parameters
		} else if (attributeName.equals("mode")) {
			form.setMode(attributeValue);
		} else if (attributeName.equals("disabled")) {
			form.setDisabled(Boolean.valueOf(attributeValue));
		} else if (attributeName.equals("checkBoxMode")) {
			form.setCheckBoxMode(attributeValue);
		} else if (attributeName.equals("submitAction")) {
			form.setSubmitAction(attributeValue);
		} else if (attributeName.equals("key")) {
			form.setKey(attributeValue);
		} else if (attributeName.equals("reportingperiod")) {
			form.setReportingPeriod(attributeValue);
		} else if (attributeName.equals("permission")) {
			form.setPermission(attributeValue);
		} else if (attributeName.equals("onclick")) {
			form.setOnClick(attributeValue);
		} else if (attributeName.equals("confirmText")) {
			form.setConfirmText(attributeValue);
		} else if (attributeName.equals("id")) {
			form.setFormElementId(attributeValue);
		} else if (attributeName.equals("checkBoxType")) {
			form.setCheckBoxType(attributeValue);
		} else if (attributeName.equals("tree.node")) {
			form.setTreeNode(attributeValue);
		} else if (attributeName
				.equals("objectType")) {
			form.setObjectTypeName(attributeValue);
		} else if (attributeName
				.equals("associatedObjectType")) {
			form.setAssociatedObjectTypeName(attributeValue);
		} else if (attributeName.equals("operation")) {
			form.setOperation(attributeValue);
		} else if (attributeName
				.equals("association.list.form.name")) {
			form.setAssociatedObjectFormName(attributeValue);
		} else if (attributeName
				.equals("load.context")) {
			form.setLoadContext(attributeValue);
		} else if (attributeName
				.equals("requiresSAM")) {
			form.setRequiresSAM(Boolean.valueOf(attributeValue));
		} else if (!isIgnoredAttribute(attributeName)) {
			logger.warn("Unable to find mapping for attribute:  "
					+ attributeName + " / " + attributeValue);
		}

	}

	/**
	 * Disable the button and deny permission if the resource is locked.
	 * 
	 * @param resource
	 * @param form
	 * @param request
	 * @throws InvalidArgumentException if resource is null
	 */
	protected void setButtonMode(ResourceSummary resource,
			ButtonLoaderActionForm form, HttpServletRequest request)
			throws Exception {

		// A null resource is rejected before the lock flag is read.
		if (resource == null) {
			throw new InvalidArgumentException(-127, new ArgumentList(
					"resource"));
		}

		// Process locked flag
		if (resource.getIsLocked()) {
			form.setDisabled(true);
			form.setPermission(DENIED);
		}

	}

	/**
	 * Set the confirmation message text corresponding to the localization keys
	 * "confirmTextKey" and "confirmTextParam" and set the display value for the
	 * javascript parameter on an AbstractLoaderFormBase instance.
	 * 
	 * @param actionForm
	 * @param componentContext
	 * @param request
	 */
	protected void setLocalizedConfirmationText(
			ButtonLoaderActionForm actionForm,
			ComponentContext componentContext, HttpServletRequest request) {

		String confirmTextKey = null;
		String confirmTextParam = null;

		if (componentContext.getAttribute("confirmTextKey") != null) {
			confirmTextKey = componentContext.getAttribute(
					"confirmTextKey").toString();
		}

		// Without a key, confirmTextParam is ignored and any mapped confirmText is kept.
		if (confirmTextKey == null) {
			return;
		}

		if (componentContext.getAttribute("confirmTextParam") != null) {
			confirmTextParam = componentContext.getAttribute(
					"confirmTextParam").toString();
		}

		actionForm.setConfirmText(MessageHelper.constructJSConfirmText(request,
				confirmTextKey, confirmTextParam));

	}

	/**
	 * Construct an id for this button dynamically. The id prefix can be passed
	 * in by using the "toolbar.element.id" attribute. The element's key
	 * and the associated object type will be used as a suffix.
	 * 
	 * @param componentContext
	 * @param request
	 * @return the assembled id
	 */
	protected String assembleButtonId(ComponentContext componentContext,
			HttpServletRequest request) {

		StringBuffer id = new StringBuffer();

		String toolbarId = (String) componentContext
				.getAttribute("toolbar.element.id");

		if (StringUtil.isGood(toolbarId)) {
			// The id attribute was passed in
			id.append(toolbarId);
			id.append(".");
		}

		String key = (String) componentContext
				.getAttribute("key");

		if (StringUtil.isGood(key)) {
			id.append(key);
		}

		String associatedObjectTypeName = (String) componentContext
				.getAttribute("associatedObjectType");

		if (StringUtil.isGood(associatedObjectTypeName)) {
			id.append(".").append(associatedObjectTypeName);
		}

		return id.toString();
	}

	/**
	 * Construct a URL using parameters from the Component Context and form (if
	 * needed). Subclasses override this; the default returns null.
	 * 
	 * @param componentContext
	 *            contains the tile attributes such as PageParameters
	 * @param request
	 * @param servletContext -
	 *            used to get referenced tiles
	 * 
	 * @return a URL, or null if no URL parameters need to be assembled
	 * 
	 * @throws Exception
	 */
	protected String constructUrl(ComponentContext componentContext,
			HttpServletRequest request, ServletContext servletContext)
			throws Exception {
		return null;
	}

	/**
	 * Determines the "Parent" object type name based on the "load context" of
	 * the grid panel
	 * 
	 * @param parameters -
	 *            *should never* be null
	 * @param componentContext -
	 *            used to get the "load.context" parameter of the grid panel
	 * @param request
	 * 
	 * @return the "Parent" object type name
	 */
	protected String getParentObjectTypeName(PageParameters parameters,
			ComponentContext componentContext, HttpServletRequest request) {

		String loadContext = (String) componentContext
				.getAttribute("load.context");

		// Determine which page parameter name to use based on the load context
		if (!"associated"
				.equals(loadContext)
				&& !"child"
						.equals(loadContext)
				&& !"childHierarchy"
						.equals(loadContext)
				&& !"childHierarchyDetails"
						.equals(loadContext)) {

			// Use primary
			return PageParameterUtil.getPrimaryTypeName(parameters);

		} else {
			// Use parent
			return PageParameterUtil.getParentTypeName(parameters);
		}
	}

	/**
	 * Determines the "Child" object type name based on the "load context" of
	 * the grid panel
	 * 
	 * @param parameters -
	 *            *should never* be null
	 * @param componentContext -
	 *            used to get the "load.context" parameter of the grid panel
	 * @param request
	 * 
	 * @return the "Child" object type name
	 */
	protected String getChildObjectTypeName(PageParameters parameters,
			ComponentContext componentContext, HttpServletRequest request) {

		String loadContext = (String) componentContext
				.getAttribute("load.context");

		// Determine which page parameter name to use based on the load context
		if ("associatedParents"
				.equals(loadContext)) {
			// Use "children" (for "associatedParents" load context only)
			return PageParameterUtil.getChildTypeName(parameters);

		} else {
			// Use "primary"
			return PageParameterUtil.getPrimaryTypeName(parameters);
		}
	}

	/**
	 * Determines if a Tile attribute should be ignored.
	 * 
	 * @param attributeName
	 * @return True if the attribute should be ignored.
	 */
	private boolean isIgnoredAttribute(String attributeName) {
		if (_ignorableParameters.contains(attributeName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Initialize the private members. This method will only fill the list
	 * the first time the object is loaded.
	 */
	private void init() {
		// The list is filled only while it is still null, so later constructor calls leave it
		// unchanged.
		if (_ignorableParameters == null) {
			_ignorableParameters = new ArrayList<String>();
			// all the parameters here won't be logged in doLoad
			// they are handled or should explicitly NOT be handled
			_ignorableParameters.add("dojoType");
			_ignorableParameters.add("isRepeated");
			_ignorableParameters.add("partialPageRefresh");
			_ignorableParameters.add("linkTargetId");
			_ignorableParameters.add("load.context");
			_ignorableParameters.add("form.forward");
			_ignorableParameters.add("toolbar.element.id");
			_ignorableParameters.add("confirmTextParam");
			_ignorableParameters.add("confirmTextKey");
			_ignorableParameters
					.add("validObjectTypes");
			_ignorableParameters
					.add("invalidObjectTypes");
			_ignorableParameters.add("isLastItem");
			_ignorableParameters
					.add("association.list.form.scope");
			_ignorableParameters.add("addDojoWidgetId");
			_ignorableParameters.add("conditionalObjectTypes");
			_ignorableParameters.add("body.parameters");
			_ignorableParameters.add("alt.key");
			_ignorableParameters.add("tooltip.selected.text");
			_ignorableParameters.add("tooltip.unselected.text");
			_ignorableParameters.add("buttonText");
			_ignorableParameters.add("buttonName");
			_ignorableParameters.add("toggleOffContainer");
			_ignorableParameters.add("toggleOnContainer");
		}
	}

	/**
	 * Assemble the Javascript "onclick" tag based on a definition defined within
	 * the tile definition. The definition must be a tile definition of the following
	 * nature:
	 * 
	 * <div class="xml">
	 * <pre>{@code
	 * <definition name="createCustomFormDefinition">
	 * <set-property name="type" value="createCustomForm" />
	 * <set-property name="url" value="/test.do" />
	 * <set-property name="submitAction" value="manage" />
	 * </definition>
	 * }</pre>
	 * </div>
	 * 
	 * The following attributes <i>may</i> be defined meaningfully in the definition:
	 * <ul>
	 * <li>linkParametersJS - custom parameters passed to openWindow</li>
	 * <li>url - base url</li>
	 * <li>scrollbars - scrollbars setting of the resulting window</li>
	 * <li>height - height of the resulting window</li>
	 * <li>width - width of the resulting window</li>
	 * <li>title -  title of the resulting window</li>
	 * <li>type - the type of Javascript action to be performed.
	 * <ul>
	 * <li>openWindow - will perform a Javascript "open window" action</li>
	 * <li>appendParameters - will append a parameter string to the form via
	 * openpages.html.appendParameters</li>
	 * <li>createCustomForm - sets the form's submit action to submitAction and
	 * calls the Javascript <i>createCustomForm</i> function with the url</li>
	 * </ul>
	 * </li>
	 * </ul>
	 * All supplied attributes should be String-type.
	 * 
	 * @param definitionName - the tile definition name wherein the definition attributes are defined
	 * @param parameters - the {@link PageParameters} for this action
	 * @param request
	 * @param servletContext
	 * @return The Javascript used to perform the action, or the definition name
	 *  itself if no such definition exists.
	 * @throws Exception
	 */
	private String assembleOnClick(String definitionName,
			PageParameters parameters, HttpServletRequest request,
			ServletContext servletContext) throws Exception {

		ComponentDefinition definition = TilesUtil.getDefinition(
				definitionName, request, servletContext);

		StringBuffer sb = new StringBuffer();

		// With no matching definition, the attribute value is returned unchanged and used as the
		// onclick Javascript.
		if (definition == null) {
			// No referenced tile: the value is the onclick Javascript itself
			return definitionName;
		}

		String type = (String) definition
				.getAttribute("type");
		// A missing or unknown type falls through and returns an empty string, which leaves the
		// onclick empty.
		if ("openWindow".equals(type)) {

			// Example output: openWindow('/x.do?params','800','600','Title',extra,'yes');
			sb.append("openWindow('");
			String url = getAttribute(definition,
					"url");
			sb.append(url).append("?").append(
					PageParameterUtil.generateRequestParameters(parameters))
					.append("',");

			sb
					.append("'")
					.append(
							getAttribute(definition,
									"width")).append("','")
					.append(
							getAttribute(definition,
									"height")).append("',");

			sb.append("'").append(
					getAttribute(definition, "title"))
					.append("',");

			// linkParametersJS is not quoted, so it goes in as a Javascript expression rather than
			// a string.
			sb
					.append(
							getAttribute(definition,
									"linkParametersJS"))
					.append(",");

			sb
					.append("'")
					.append(
							getAttribute(definition,
									"scrollbars"))
					.append("');");

		} else if ("appendParameters".equals(type)) {

			sb.append("openpages.html.appendParameters(");
			sb.append("this.form,'");
			sb
					.append(PageParameterUtil
							.generateRequestParameters(parameters));
			sb.append("');");

		} else if ("createCustomForm".equals(type)) {

			// setSubmitAction is emitted first, so the submit action is set before
			// createCustomForm runs.
			String submitAction = getAttribute(definition,
					"submitAction");
			sb.append("setSubmitAction(this.form, '").append(submitAction)
					.append("');");

			sb.append("createCustomForm(this.form,'");

			String url = getAttribute(definition,
					"url");
			sb.append(url).append("?").append(
					PageParameterUtil.generateRequestParameters(parameters))
					.append("');");

		}

		return sb.toString();
	}

	/**
	 * Return the String value of an attribute in a ComponentDefinition.
	 * 
	 * @param definition
	 * @param attributeName
	 * @return The attribute's String value or ""
	 */
	private String getAttribute(ComponentDefinition definition, String attributeName) {

		String value = (String) definition.getAttribute(attributeName);
		// Missing or empty values become "", so the assembled Javascript never contains the text
		// "null".
		if (!StringUtil.isGood(value)) {
			value = "";
		}

		return value;
	}

	/**
	 * Sets the HTML tooltip text for the component.  Depending on the
	 * checked state of the form, sets the text to the selected or
	 * unselected text.
	 * 
	 * @param actionForm
	 * @param componentContext
	 * @param request
	 */
	private void setToolTipText(ButtonLoaderActionForm actionForm,
			ComponentContext componentContext, HttpServletRequest request) {

		String toolTipSelectedText = (String) componentContext
				.getAttribute("tooltip.selected.text");

		String toolTipUnselectedText = (String) componentContext
				.getAttribute("tooltip.unselected.text");

		// The checked state picks the tooltip shown now. Both texts are stored so the other one is
		// still available.
		if (actionForm.isChecked()) {
			actionForm.setToolTip(toolTipSelectedText);
		} else {
			actionForm.setToolTip(toolTipUnselectedText);
		}
		actionForm.setToolTipSelectedText(toolTipSelectedText);
		actionForm.setToolTipUnselectedText(toolTipUnselectedText);
	}

	protected void setMenuText(ButtonLoaderActionForm actionForm,
			HttpServletRequest request) throws Exception {
		String objectTypeName = PageParameterUtil.getPrimaryTypeName(actionForm
				.getParameters());

		String objectTypeSingularLabel = objectTypeName;
		String objectTypePluralLabel = objectTypeName;
		if (StringUtil.isGood(objectTypeName) && !"folder".equals(objectTypeName)) {
			I18NContentTypeString objectTypeString = I18NClient
					.getObjectTypeString(objectTypeName, request);
			if (objectTypeString != null) {
				// Get the singular and plural label of the object type
				objectTypeSingularLabel = objectTypeString.getSingularLabel();
				objectTypePluralLabel = objectTypeString.getPluralLabel();
			}
		}

		// The arguments are singular, singular, plural. With "folder", no type, or no translation,
		// the raw type name fills all three.
		String menuText = RequestUtil.getMessage(request, 
		                                         actionForm.getKey(), 
		                                         new String[] {objectTypeSingularLabel, 
		                                                       objectTypeSingularLabel, 
		                                                       objectTypePluralLabel});

		actionForm.setmenuText(menuText);
	}
	
	/**
	 * This method decides whether to show the ValueSelectionDialog in the query region
	 * or do a submit. 
	 * 
	 * @param context - The component context 
	 * @param buttonForm - The form to set is submit button flag and onClick handler
	 * @param profileIdString - The object profile id. Needed to refresh the browser 
	 * window on dismiss
	 * @param request - the request
	 */
	protected void doLiveSearch(ComponentContext context,
			ButtonLoaderActionForm buttonForm, 
			String profileIdString, 
			HttpServletRequest request) {
		
		// The registry value defaults to false when unset. True replaces the onclick with the
		// search dialog. False keeps the existing onclick and adds setSubmitAction after it.
		boolean doLiveSearch = Registry.getBooleanValue("/OpenPages/Applications/Common/Administration/Users and Groups/Use Actor Search Only", false);
		
		buttonForm.setIsSubmitButton(!doLiveSearch);
		
		if (doLiveSearch) {
			String callback = getCallbackForLiveSearch(profileIdString, request);
			// profileIdString is inserted unquoted, so a null id appears as the Javascript literal
			// null.
			String showDialogString = "openpages.widget.ValuesSelectionDialog.showSearchDialog(this, " + callback + ", this.form, 'associate', " + profileIdString + ");";
			buttonForm.setOnClick(showDialogString);
		} else {
			String clicky = buttonForm.getOnClick();
			
			// Append call to setSubmitAction and then assign
			// that value to the form's onclick property
			clicky += ("setSubmitAction(this.form,'associate'); ");
			buttonForm.setOnClick(clicky);			
		}				
	}
	
	/**
	 * Construct a javascript function that will be called when the user clicks on the "submit" button
	 * inside the query region.
	 *  
	 * @param profileId
	 * @param request
	 * @return the javascript callback function
	 */
	private String getCallbackForLiveSearch(String profileId, HttpServletRequest request) {
		
		StringBuilder js = new StringBuilder("function(uri) { ");
		// With a profile, the browser goes to the list page with the tree context parameters.
		// Without one, it only reloads.
		if (profileId != null) {
			// doing search with profile defined...changing the profile...
			// need to refresh page in order to do new search on the new profile
				js.append("window.location.href = '");
				js.append(request.getContextPath() + "/object.profiles.list.do?");

				TreeContext treeContext = HttpContext.getTreeContext(request);
				Map<String, String> parameters = TreeUtil.createLinkMap(treeContext);		
				for (String param : parameters.keySet()) {
					js.append(param + "=" + parameters.get(param) + "&");
				}
				// This removes the trailing "&". Example: {a=1, b=2} gives "...?a=1&b=2". With an
				// empty map it removes the "?" instead. Parameter order follows the map's key
				// order.
				js.deleteCharAt(js.length() -1);

				js.append("';");
				
		} else {
			js.append("window.location.reload(false);");
		}
		js.append(" }");
			
		return js.toString();
	}
	
	/**
	 * This method is called when a URL is being assembled in doLoad.
	 * It should be overridden to change a URL's parameters depending on the type of request.
	 * @param params
	 * @param url
	 * @param request
	 * @return the url
	 * @throws Exception
	 */
	public String addTreeContextParametersToUrl(PageParameters params, String url, HttpServletRequest request) throws Exception {
		// The default leaves the URL unchanged. Subclasses override this to add tree context
		// parameters.
		return url;
	}
}
