package com.prilaro.apps.common.ui;

import com.prilaro.apps.common.fielddependency.FieldDependenciesBean;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.user.ActorWrapper;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.webapp.taglib.aurora.DojoEncode;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.repository.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.LabelValueBean;
import org.apache.struts.util.ResponseUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * This abstract class provides basic implementation of the IRenderer interface.
 * @see com.prilaro.apps.common.ui.IRenderer
 * 
 */
public abstract class AbstractRenderer implements IRenderer {

	// The maximum size that a multi select list can be before it scrolls
	protected static final int MAX_MULTI_SELECT_SIZE = 10;

	// a container of display data related to a property
	protected IDisplayDataContainer _container = null;

	// the name of the struts action form that holds field values
	protected String _formName = null;
	// the form property
	protected String _formFieldName = null;

	// the indexNumber related to the property
	protected int _indexNumber = -1;

	// the page mode of the parent screen
	protected String _pageMode = null;
	
	protected Map _pageStateContext = null;
	
	protected String _sectionId = null;
	
	protected boolean _collapsed = false;
	
	protected static final DojoEncode _dojoEncoder = new DojoEncode();

	// Creates a renderer for the given container, form and page mode
	protected AbstractRenderer(IDisplayDataContainer container,
							   String formName, String formFieldName, String pageMode)
	{
		setDisplayDataContainer(container);
		setFormName(formName);
		setFormFieldName(formFieldName);
		setPageMode(pageMode);
	}
	
	public void setDisplayDataContainer(IDisplayDataContainer container) {
		this._container = container;
	}
	
	protected IDisplayDataContainer getDisplayDataContainer() {
		return this._container;
	}

	protected String getFormName() {
		return this._formName;
	}

	public void setFormName(String formName) {
		this._formName = formName;
	}

	protected String getFormFieldName() {
		return this._formFieldName;
	}

	public void setFormFieldName(String formFieldName) {
		this._formFieldName = formFieldName;
	}
	
	protected boolean isIndexed() {
		if (this._indexNumber != -1) {
			return true;
		}
		return false;
	}
	
	protected int getIndexNumber() {
		return this._indexNumber;
	}
	
	public void setIndexNumber(int indexNumber) {
		this._indexNumber = indexNumber;
	}

	protected String getPageMode() {
		return this._pageMode;
	}

	public void setPageMode(String pageMode) {
		this._pageMode = pageMode;
	}
	
	public void setSectionId(String sectionId) {
		this._sectionId = sectionId;
	}
	
	public String getSectionId() {
		return this._sectionId;
	}
	
	public void setCollapsed(boolean collapsed) {
		this._collapsed = collapsed;
	}
	
	public boolean isCollapsed() {
		return this._collapsed;
	}

	public Map getPageStateContext() {
		return this._pageStateContext;
	}

	public void setPageStateContext(Map _pageStateContext) {
		this._pageStateContext = _pageStateContext;
	}

	/**
	 * This method render's the field 
	 * as text without a data field type - example selected user name  
	 * or its like a date field or enum field etc
	 * @return
	 * @throws Exception
	 */
	public abstract String renderField() throws Exception;

	/**
	 * This method calls renderLabel, renderField, renderFieldErrors and renderFieldGuidance
	 * and wraps their output in the widget container markup.
	 * @return
	 * @throws Exception
	 */
	public String render() throws Exception {
		String pageMode = getPageMode();
		// Only edit, create and view wrap the field in label, guidance and error markup. Any other
		// mode, null included, returns the bare field from renderField.
		if ("edit".equals(pageMode)
				|| "create".equals(pageMode)
				|| "view".equals(pageMode)) {

			//renders the label like pre captioned field 'External ID:'
			String label = renderLabel();

			//renders the field value
			String field = renderField();

			//renders the field errors
			String errors = renderFieldErrors();

			//render the field guidance
			String fieldGuidance = renderFieldGuidance();

			StringBuffer strBuf = new StringBuffer();
			// getWidgetContainerAttributes builds a new map on every call, so adding the
			// serialized dojo attributes here changes nothing held elsewhere.
			String dojoAttributes = WidgetUtil.serializeDojoAttributes(getDojoWidgetAttributes());
			Map<String, String> divAttributes = getWidgetContainerAttributes();
			divAttributes.put("dojoAttributes", dojoAttributes);
			HtmlStringUtil.writeElement("div", divAttributes, strBuf);

			// Output order is outer div, then a label div holding the label and its guidance
			// tooltip, then a span holding the field and its errors, then the closing tags.
			HtmlStringUtil.writeElementSingleAttribute("div", "class", "label propertyLabel", strBuf);
			strBuf.append(label);
			strBuf.append(fieldGuidance);
			strBuf.append("</div>");
			Map<String, String> spanAttributes = new HashMap<String, String>();

			Property property = getDisplayDataContainer().getProperty();
			// A property the user cannot read still renders its field, with the extra
			// "confidential" class on the span.
			if (property.getCanRead()) {
				spanAttributes.put("class", "field widgetFieldContainer");
			} else {
				spanAttributes.put("class", "field widgetFieldContainer confidential");
			}

			HtmlStringUtil.writeElement("span", spanAttributes, strBuf);
			strBuf.append(field);
			strBuf.append(errors);
			strBuf.append("</span>");
			strBuf.append("</div>");
			// This flag goes into the container's shared messages map, and only on the wrapped
			// path.
			getDisplayDataContainer().getMessages().put("initialLoadComplete", StringConstants.TRUE);
			return strBuf.toString();
		}
		return renderField();
	}

	/**
	 * Returns container div attributes
	 * @return
	 * @throws Exception
	 */
	protected Map<String, String> getWidgetContainerAttributes() throws Exception {
		Map<String, String> attributes = new HashMap<String, String>();
		IDisplayDataContainer container = getDisplayDataContainer();
		// Context mode gets an empty map, so getDojoType and getDojoWidgetId return null there.
		if ("context".equals(getPageMode())) {
			return attributes;
		}
		attributes.put("dojoType", getDojoWidgetType());
		attributes.put("id", WidgetUtil.getWidgetContainerId(container));

		if ("Currency".equals(getDisplayDataContainer().getDisplayType())) {
			attributes.put("class", "currencyField");
		}
		return attributes;
	}

	protected String getDojoWidgetType() {
		return "openpages.widget.Widget";
	}

	/**
	 * Gathers all widget properties into a Map for serialization onto the page for dojo.parse
	 * @return
	 * @throws Exception
	 */
	protected  Map<String, Object> getDojoWidgetAttributes() throws Exception {
		Map<String, Object> dojoAttributes = new HashMap<String, Object>();
		dojoAttributes.put("resourceId", this._container.getResourceId());
		dojoAttributes.put("displayType", this._container.getDisplayType());
		// The client receives the inverse of the read-only flag.
		dojoAttributes.put("isEditable", !this._container.getIsReadOnly());
		// A null section id is left out of the map rather than sent as null.
		if (this._sectionId != null) {
			dojoAttributes.put("sectionId", this._sectionId);
		}
		dojoAttributes.put("collapsed", this._collapsed);
		addFieldGuidanceWidgetId(dojoAttributes);
		return dojoAttributes;
	}

	protected void addFieldGuidanceWidgetId(Map<String, Object> dojoWidgetAttributes) {
		if (getDisplayFieldGuidance()) {
			List<String> childWidgetIds = new ArrayList<String>();
			// This id must equal the tooltip span id built in renderFieldGuidance (guidance header
			// id + ".widgetId"), so change both together.
			childWidgetIds.add(getDisplayDataContainer().getFieldGuidanceHeaderId() + ".widgetId");
			dojoWidgetAttributes.put("childWidgetIds", childWidgetIds);
			dojoWidgetAttributes.put("isContainer", Boolean.TRUE);
		}
	}

	/**
	 * Each call rebuilds the whole attribute map.
	 */
	public String getDojoType() throws Exception {
		return getWidgetContainerAttributes().get("dojoType");
	}

	public String getDojoWidgetId() throws Exception {
		return getWidgetContainerAttributes().get("id");
	}

	protected boolean showRequiredIndicator() {
		// File Upload shows the indicator in every mode, even when read-only, because this check
		// comes before the mode and read-only checks. The display type must not be null.
		if (_container.getDisplayType().equals("File Upload")) {
			return true;
		}

		if ("display".equals(_pageMode) || "context".equals(_pageMode)
				|| _container.getIsReadOnly()) {
			return false;
		}

		return _container.getIsRequired();
		}

	/**
	 * Overriding renderLabel
	 * @return
	 * @throws Exception
	 */
	public String renderLabel() throws Exception {
		StringBuffer strBuf = new StringBuffer();
		HtmlStringUtil.writeSpanWithClass("widgetLabelContainer", strBuf);

		Map<String, String> labelAttributes = new HashMap<String, String>();
		labelAttributes.put("for", prepareFormFieldId());
		labelAttributes.put("id", WidgetUtil.getWidgetLabelId(getDisplayDataContainer()));
		HtmlStringUtil.writeElement("label", labelAttributes, strBuf);

		String assembledLabel = getDisplayDataContainer().getLabel();
		if (showRequiredIndicator()) {
			// Only the first "{1}" in the label is replaced. replaceFirst reads the message as a
			// replacement string, so a '$' or '\' in it is treated specially. Example: when not
			// required, "Name{1}:" becomes "Name:".
			assembledLabel = assembledLabel.replaceFirst("\\{1\\}", getMessage("com.required.field.indicator"));
		} else {
			assembledLabel = assembledLabel.replaceFirst("\\{1\\}", "");
		}

		strBuf.append(assembledLabel);
		strBuf.append("</label>");
		strBuf.append("</span>");
		return strBuf.toString();
	}

	/**
	 * This method is used to render field errors if any for this field
	 * @return
	 * @throws Exception
	 */
	public final String renderFieldErrors() throws Exception {
		List<String> fieldErrors = getDisplayDataContainer().getFieldErrors();

		String html = "";
		// A null or empty error list renders as an empty string.
		if (fieldErrors != null && fieldErrors.size() != 0) {

			StringBuffer strBuf = new StringBuffer();
			strBuf.append(ErrorHandler.getHtmlStringForListOfErrors(fieldErrors));
			html = strBuf.toString();
		}
		return html;
	}

	/**
	 * This method is same as render but gives an option to append this html to a string buffer.
	 * @param sb
	 * @throws Exception
	 */
	public final void render(StringBuffer sb) throws Exception {
		sb.append(render());
	}

	/**
	 * This method is used to prepare field name that will be used to embed in html page
	 * @param isMultivalued
	 * @return property name
	 */
	protected String prepareFormFieldName(boolean isMultivalued) {

		//By default assume single field properties
		String propertyName = "value";

		// Multi-valued fields post to "values" and single fields to "value", under the form field
		// name and index.
		if (isMultivalued) {//for multi values properties
			propertyName = "values";
		}
		return HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), propertyName);

		}

	/**
	 * This method is used to prepare field id that will be used to embed in html page
	 * @return field id
	 */
	protected String prepareFormFieldId() {
		return HtmlStringUtil.prepareFormFieldId(getDisplayDataContainer());
	}

	protected String getMessage(String key) {
		// Returns null when the key is absent.
		return getDisplayDataContainer().getMessages().get(key);
	}

	protected boolean getDisplayFieldGuidance() {
		// Guidance shows only when the container allows it and there is either custom guidance
		// text or a dependency guidance list.
		if (!getDisplayDataContainer().getDisplayFieldGuidance()){
			return false;
		} else if (!StringUtil.isGood(getDisplayDataContainer().getFieldGuidance()) && (
						getDisplayDataContainer().getDependencyDefinition() == null ||
						getDisplayDataContainer().getDependencyDefinition().getGuidance() == null)) {
			return false;
		}

		return true;
	}

	/**
	 * Builds the input attributes from the container; no disabled attribute is included.
	 * @return
	 */
	protected Map<String, String> getAttributesFromContainer() {
		Map<String, String> attributes = new HashMap<String, String>();
		IDisplayDataContainer container = getDisplayDataContainer();
		String type = container.getDisplayType();
		String name = prepareFormFieldName(container.getIsMultiValued());
		attributes.put("name", name);
		attributes.put("id", prepareFormFieldId());

		//Add value if needed
		if (("Text".equals(type) || "Integer".equals(type)
				|| "Decimal".equals(type) || "URL".equals(type))
				&& container.getValue() != null) {

			String value = ResponseUtils.filter(container.getValue());
			attributes.put("value", value);
		}

		//Add cols if needed
		if (("Text Area".equals(type) || "Rich Text".equals(type))
				&& StringUtil.isGood(container.getColumnSize())) {

			attributes.put("cols", container.getColumnSize());
		}

		//Add size if needed
		if (("Text".equals(type) || "Date".equals(type)
				|| "Integer".equals(type) || "Decimal".equals(type)
				|| "URL".equals(type))
				&& StringUtil.isGood(container.getColumnSize())) {

			attributes.put("size", container.getColumnSize());
		}

		//Add rows if needed
		if ("Text Area".equals(type) && StringUtil.isGood(container.getRowSize())) {
			attributes.put("rows", container.getRowSize());
		}

		//Add maxlength if needed
		if (("Text".equals(type) || "URL".equals(type))
				&& StringUtil.isGood(container.getMaximumFieldLengthString())) {

			attributes.put("maxlength", container.getMaximumFieldLengthString());
		}

		return attributes;
	}

	/**
	 * This method is used to write <options> list from given list of enumVal wrappers
	 * on to a given string buffer. This method in turn calls writeOptionList method and passes
	 * selected values as well.
	 *
	 * @param enumValWrappers
	 * @param selectedValues
	 * @param pair
	 */
	protected void writeEnumOptionList(List enumValWrappers, String[] selectedValues,
			StringBuffer pair) {
		// Uses enum value style 1.
		writeEnumOptionList(enumValWrappers, selectedValues, 1, pair);
	}

	protected void writeEnumOptionList(List enumValWrappers,  String[] selectedValues, int enumValStyle,
			StringBuffer pair) {

		List<String[]> namesAndValues = new ArrayList<String[]>();
		for (Iterator itr = enumValWrappers.iterator(); itr.hasNext();) {
			EnumValWrapper enumValWrapper = (EnumValWrapper)itr.next();
			// The submitted value depends on enumValStyle. The shown text is always the enum
			// label.
			String value = PropertyFormUtil.getInputFieldValueForEnum(enumValWrapper, enumValStyle);
			String label = enumValWrapper.getEnumLabel();
			// Each pair is {label, value}, in list order.
			namesAndValues.add(new String[] {label, value});
		}

		HtmlStringUtil.writeOptionList(namesAndValues, selectedValues, pair);
	}

	/**
	 * This method is used to write <options> list from given list of actor wrappers
	 * on to a given string buffer. This method in turn calls writeOptionList method
	 * and passes selected values as well.
	 *
	 * @param actorWrappers
	 * @param selectedValues
	 * @param pair
	 */
	protected void writeActorOptionList(List actorWrappers, String[] selectedValues,
			StringBuffer pair) {

		List<String[]> namesAndValues = new ArrayList<String[]>();
		for (Iterator itr = actorWrappers.iterator(); itr.hasNext();) {
			ActorWrapper actorWrapper = (ActorWrapper)itr.next();
			// Shows the display name and submits the actor name.
			namesAndValues.add(new String[] {actorWrapper.getDisplayName(), actorWrapper.getName()});
		}

		HtmlStringUtil.writeOptionList(namesAndValues, selectedValues, pair);
	}

	/**
	 * This method is used to write <options> list from given list of <labelValueBeans>
	 * on to a given string buffer. This method uses writeOptionList method
	 * and passes selected values as well.
	 *
	 * @param labelValueList
	 * @param selectedValues
	 * @param pair
	 */
	protected void writeLabelOptionList(List labelValueList, String[] selectedValues, StringBuffer pair){

		List<String[]> namesAndValues = new ArrayList<String[]>();
		for (Iterator itr = labelValueList.iterator(); itr.hasNext();) {
			LabelValueBean labelValue = (LabelValueBean)itr.next();
			namesAndValues.add(new String[] {labelValue.getLabel(), labelValue.getValue()});
		}

		HtmlStringUtil.writeOptionList(namesAndValues, selectedValues, pair);
	}

	/**
	 * This method is used to write a single select list
	 *
	 * @param wrappers
	 * @param selectedValue
	 * @param styleId
	 * @param styleClass
	 * @param propertyName
	 * @param size
	 * @param strBuf
	 * @throws Exception
	 */
	protected void writeSingleSelectList(List wrappers,
			 String selectedValue,
			 String styleId,
			 String styleClass,
			 String propertyName,
			 String size,
			 StringBuffer strBuf) throws Exception {

		Map<String, String> afs = new HashMap<String, String>();
		afs.put("name", HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), propertyName));
		afs.put("id", styleId);
		afs.put("class", styleClass);

		//only write out the size attribute if the size string is set
		if (StringUtil.isGood(size)){
			afs.put("size", size);
		}
		strBuf.append("\n");
		HtmlStringUtil.writeElement("select", afs, strBuf);
		String[] selectedValues = null;
		// A blank selection is passed as null, not as an array holding an empty string.
		if (StringUtil.isGood(selectedValue)) {
			selectedValues = new String[]{selectedValue};
		}

		if (wrappers != null && wrappers.size() > 0) {
			// The option type is decided from the first element only, so the list must hold one
			// type. Anything that is neither an EnumValWrapper nor a LabelValueBean is cast to
			// ActorWrapper.
			if (wrappers.get(0) instanceof EnumValWrapper) {
				writeEnumOptionList(wrappers, selectedValues, getDisplayDataContainer().getEnumValStyle(),
						strBuf);
			} else if (wrappers.get(0) instanceof LabelValueBean) {
				writeLabelOptionList(wrappers, selectedValues, strBuf);
			} else {
				writeActorOptionList(wrappers, selectedValues, strBuf);
			}
		}
		strBuf.append("</select>");
	}



	/**
	 * This method is used to write a multi select list
	 *
	 * @param wrappers
	 * @param selectedValues
	 * @param styleId
	 * @param styleClass
	 * @param propertyName
	 * @param strBuf
	 * @throws Exception
	 */
	protected void writeMultiSelectList(List wrappers,
			 String[] selectedValues,
			 String styleId,
			 String styleClass,
			 String propertyName,
			 StringBuffer strBuf) throws Exception {



		// wrappers must not be null, because its size is read before any check.
		int enumListSize = wrappers.size();
		boolean bDoesItScroll  = false;
		// Example: 25 options give size 10, a scrolling list and a trailing break. 4 options give
		// size 4. An empty list gives size "0".
		if (enumListSize > AbstractRenderer.MAX_MULTI_SELECT_SIZE ) {
			enumListSize = MAX_MULTI_SELECT_SIZE;
			bDoesItScroll = true;

		}
		Map<String, String> afs = new HashMap<String, String>();

		afs.put("name", HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), propertyName));
		afs.put("id", styleId);
		// styleId must not be null. The "_hidden_RESERVED" suffix hides the list with an inline
		// style.
		if (styleId.endsWith("_hidden_RESERVED")) {
			afs.put("style", "display: none;");
		}
		afs.put("class", styleClass);
		afs.put("multiple", "multiple");
		afs.put("size", String.valueOf(enumListSize));

		strBuf.append("\n");
		HtmlStringUtil.writeElement("select", afs, strBuf);
		if (wrappers != null && wrappers.size() > 0) {
			if (wrappers.get(0) instanceof EnumValWrapper) {
				writeEnumOptionList(wrappers, selectedValues, getDisplayDataContainer().getEnumValStyle(),
						strBuf);
			} else {
				writeActorOptionList(wrappers, selectedValues, strBuf);
			}
		}
		strBuf.append("</select>");
		if (bDoesItScroll ){
			strBuf.append("\n").append("<br />");

		}
	}

	/**
	 * This method renders anchor tag to set value to the logged in user's uid
	 * for the given property.
	 *
	 * @param container
	 * @param strBuf
	 */
	protected void writeRuntimeUserWidget(IDisplayDataContainer container, StringBuffer strBuf)
			throws Exception {

		// Both names use the same form field name and index, so the script sets this property's
		// own value and display name fields.
		String valueFieldName = HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), "value");
		String displayNameFieldName = HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(),"displayName");

		String displayName = getMessage("filter.logged.in.user.display");
		strBuf.append("<a href=\"javascript:setUserValues(");
		strBuf.append("'").append(getFormName()).append("'").append(", ")
		.append("'").append(valueFieldName).append("'").append(", ")
		.append("'").append(displayNameFieldName).append("'").append(", ")
		.append("'");
		// System-type properties receive -1. All others receive the literal "##{logged in user}##"
		// token.
		if (container.getIsSystemType()) {
			strBuf.append(-1);
		} else {
			strBuf.append("##{logged in user}##");
		}
		strBuf.append("'").append(", ")
		.append("'").append(displayName).append("'")
		.append(");\">");
		strBuf.append(displayName)
		.append("</a>");
	}

	/**
	 * This method writes hidden input field for a given property
	 *
	 * @param strBuf
	 * @param valueAvailable if set to true then the value for this field is written otherwise not
	 * @throws JspException
	 */
	protected void writeHiddenInputField(StringBuffer strBuf,
										boolean valueAvailable) throws JspException {

		Map<String, String> afs = new HashMap<String, String>();
        afs.put("type", "hidden");
		// The hidden input always uses the single-valued "value" name.
		afs.put("name", prepareFormFieldName(false));

		//send empty value unless the value is to be included
		String value = "";
		// The value attribute is written even when empty.
		if (valueAvailable) {
			value = getDisplayDataContainer().getValue();
		}
		afs.put("value", value);
		afs.put("id", prepareFormFieldId());
		HtmlStringUtil.writeElement("input", afs, true, strBuf);
	}

	protected String renderFieldGuidance() throws Exception {
		if (getDisplayFieldGuidance()) {
			StringBuffer strBuf = new StringBuffer();

			Map<String, String> spanAttributes = new HashMap<String, String>();
			// The tooltip starts hidden and attaches to the label id. Its own id matches the child
			// widget id added in addFieldGuidanceWidgetId.
			spanAttributes.put("dojoType", "idx.widget.HoverHelpTooltip");
			spanAttributes.put("style", "display: none;");
			spanAttributes.put("id", getDisplayDataContainer().getFieldGuidanceHeaderId() + ".widgetId");
			spanAttributes.put("showCloseIcon", "false");

			Map<String, Object> dojoAttributes = new HashMap<String, Object>();
			dojoAttributes.put("connectId", Arrays.asList(WidgetUtil.getWidgetLabelId(getDisplayDataContainer())));
			spanAttributes.put("dojoAttributes", WidgetUtil.serializeDojoAttributes(dojoAttributes));

			HtmlStringUtil.writeElement("span", spanAttributes, strBuf);

			// When the registry entry is unset, this defaults to showing system guidance.
			boolean defGuidanceFlag = Registry.getBooleanValue(
					SHOW_SYSTEM_GUIDANCE, true);



			if (StringUtil.isGood(getDisplayDataContainer().getFieldGuidance())) {
				strBuf.append(getDisplayDataContainer().getFieldGuidance());
			}

			if (defGuidanceFlag) {
				if (getDisplayDataContainer().getDependencyDefinition() != null &&
						getDisplayDataContainer().getDependencyDefinition().getGuidance() != null) {
					// The rule is drawn only when custom text and a dependency list both appear.
					if (StringUtil.isGood(getDisplayDataContainer().getFieldGuidance())) {
						strBuf.append("<hr/>");
					}
					strBuf.append("<ul>");
					for (String fdg : getDisplayDataContainer().getDependencyDefinition().getGuidance()) {
						strBuf.append("<li>");
						strBuf.append(fdg);
						strBuf.append("</li>");
					}
					strBuf.append("</ul>");
				}
			}

			strBuf.append("</span>");
			return strBuf.toString();
		}

		return "";
	}

	protected List<String> getWidgetInputIds() {
		return WidgetUtil.getWidgetInputIds(getDisplayDataContainer());
	}

	public static final String LOADING_IMAGE = "images/rev/global/loading.gif";
	public static final String SHOW_SYSTEM_GUIDANCE =
		"/OpenPages/Applications/Common/Configuration/Show System Generated Field Guidance";




	public Map<String, Object> addRTFDojoWidgetAttributes(Map<String, Object> attributes) throws Exception {
		attributes.put("insertAfter", prepareFormFieldId());

		// Width and height come straight from the column and row size strings.
		attributes.put("width", getDisplayDataContainer().getColumnSize());
		attributes.put("height", getDisplayDataContainer().getRowSize());

		String value = getDisplayDataContainer().getValue();
		if (StringUtil.isGood(value)) {
			// HTML keeps its markup but loses its breaks. Plain text is escaped before keepBreaks
			// so the inserted breaks are not escaped. Both paths are filtered last. A blank or
			// null value passes through unchanged.
			if (HtmlStringUtil.isHtml(value)) {
				//It is already HTML.  Just strip breaks and filter
				value = HtmlStringUtil.stripBreaks(value);
				value = HtmlStringUtil.filter(value);
			} else {
				//It is not HTML, so HTML-escape it, keep its breaks, then filter
				value = HtmlStringUtil.keepBreaks(StringUtil.htmlEscape(value));
				value = HtmlStringUtil.filter(value);
			}
		}

		attributes.put("initialValue", value);

		return attributes;
	}

	
	protected Map<String, Object> getFieldDependencyAttributes(IDisplayDataContainer container) throws Exception {
		Map<String, Object> fdAttributes = new HashMap<String, Object>();
		FieldDependenciesBean dependencyDefinitions = container.getDependencyDefinition();
		// Without a dependency definition the map is empty. Otherwise both keys are set, each
		// holding a JSON string rather than an object.
		if (dependencyDefinitions != null){
			ObjectMapper objectMapper = new ObjectMapper();
			fdAttributes.put("dependencyDefinition", objectMapper.writeValueAsString(dependencyDefinitions));
			fdAttributes.put("dependencyControllerValues",
					objectMapper.writeValueAsString(container.getDependencyControllerValues()));
		}
		return fdAttributes;
	}
}
