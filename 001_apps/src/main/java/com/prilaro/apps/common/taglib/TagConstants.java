/*
 * Holds the string pieces that tag classes join into HTML and XHTML output: bare element and
 * attribute names, ready-made opening and closing tags, attribute values, CSS class and style
 * text, and script fragments. Elements come in up to three forms: a bare name such as "div" to be
 * wrapped in brackets, an open fragment such as "<div" that still takes attributes, and a complete
 * close tag such as "</div>". Two nested interfaces group Dojo widget attribute and type names and
 * the names used by generated client script. There is no state and no call order; the caller joins
 * pieces in markup order, e.g. TAG_BRACKET_OPEN + ELEMENT_SPAN + " " + ATTRIBUTE_NAME_CLASS +
 * EQUAL_SIGN + QUOTE + "x" + QUOTE + TAG_BRACKET_CLOSE gives <span class="x">.
 */
package com.prilaro.apps.common.taglib;

/**
 * Element, attribute and value names used when rendering markup from tags.
 */
public interface TagConstants {
	
    /**
     * Every field here is a compile-time constant, so each class that uses one gets the value
     * copied in when it is compiled; after changing a value, recompile every user or it keeps the
     * old text. Attribute values wrapped in this double quote must have any raw double quote
     * escaped as &quot; first.
     */
    public static final String QUOTE = "\"";
    
    /**
     * A bare line feed rather than the platform line separator, so joined output is the same on
     * every operating system, unlike println on a writer.
     */
    public static final String NEWLINE = "\n";

    /**
     * Ends CSS declarations and script statements when they are joined from other pieces.
     */
    public static final String SEMI_COLON = ";";

    public static final String TAB = "\t";

    /**
     * An entity, not a character: it becomes a space only where the output is parsed as HTML, and
     * inside a script block it stays as six literal characters.
     */
    public static final String NONBREAKING_SPACE = "&nbsp;";

    /**
     * Prefix this only to bare names; TAG_BRACKET_OPEN + ELEMENT_IMG gives "<img", while adding it
     * to an open fragment such as ELEMENT_DIV_OPEN would give "<<div".
     */
    public static final String TAG_BRACKET_OPEN = "<";

    /**
     * Ends an opening tag; void elements written as XHTML end with TAG_BRACKET_CLOSE_XHTML
     * instead.
     */
    public static final String TAG_BRACKET_CLOSE = ">";

    public static final String LEFT_CURLY_BRACE = "{";

    public static final String RIGHT_CURLY_BRACE = "}";
    
    /**
     * No close constant exists for img, so the tag is ended with TAG_BRACKET_CLOSE_XHTML, e.g.
     * <img src="a.gif" />.
     */
    public static final String ELEMENT_IMG = "img";

    /**
     * A complete self-closed tag, written as is and not wrapped in brackets.
     */
    public static final String ELEMENT_BREAK = "<br />";

    public static final String ELEMENT_INPUT = "input";

    /**
     * Bare anchor name; its close tag is the complete ELEMENT_LINK_CLOSE.
     */
    public static final String ELEMENT_LINK = "a";

    public static final String ELEMENT_LINK_CLOSE = "</a>";

    public static final String ELEMENT_ROW = "tr";

    /**
     * Closes with ELEMENT_HEADER_CLOSE, declared further down among the attribute names.
     */
    public static final String ELEMENT_HEADER = "th";

    public static final String ELEMENT_ROW_CLOSE = "</tr>";

    public static final String ELEMENT_DIV = "div";

    public static final String ELEMENT_SPAN = "span";

    public static final String ELEMENT_SPAN_CLOSE = "</span>";

    public static final String ELEMENT_FIELD_SET = "fieldset";

    public static final String ELEMENT_FIELD_SET_CLOSE = "</fieldset>";    

    /**
     * Bare name whose option and optgroup children go inside it; each option must be closed before
     * its optgroup, and each optgroup before ELEMENT_SELCT_CLOSE.
     */
    public static final String ELEMENT_SELCT = "select";

    public static final String ELEMENT_SELCT_CLOSE = "</select>";

    public static final String ELEMENT_OPTION = "option";

    public static final String ELEMENT_OPTION_CLOSE = "</option>";

    public static final String ELEMENT_OPTGROUP = "optgroup";    
    
    public static final String ELEMENT_OPTGROUP_CLOSE = "</optgroup>";

    public static final String ELEMENT_LEGEND = "legend";

    public static final String ELEMENT_LEGEND_CLOSE = "</legend>";

    /**
     * A complete opening script tag carrying both language and type, ready to write;
     * ELEMENT_JAVASCRIPT_OPEN below is the form that still takes attributes such as src.
     */
    public static final String ELEMENT_JAVASCRIPT = "<script language=\"Javascript\" type=\"text/javascript\">";

    public static final String ELEMENT_JAVASCRIPT_OPEN = "<script";

    public static final String ELEMENT_JAVASCRIPT_CLOSE = "</script>";
    
    /**
     * Wrapped in script block comments so a browser parsing HTML skips the marker while an XML
     * parser treats the script body as CDATA, letting < and & appear unescaped; the order is
     * script open tag, this, code, ELEMENT_CDATA_CLOSE, ELEMENT_JAVASCRIPT_CLOSE.
     */
    public static final String ELEMENT_CDATA_OPEN = "/* <![CDATA[ */";
    
    /**
     * Must follow the script body and precede the close tag; without it an XML parser sees an
     * unterminated CDATA section.
     */
    public static final String ELEMENT_CDATA_CLOSE = "/* ]]> */";
    
    public static final String ELEMENT_NAME_SCRIPT = "script";

    public static final String ELEMENT_NAME_LIST_ITEM = "li";

    public static final String ELEMENT_LIST_ITEM = "<li>";

    /**
     * Still needs attributes and a bracket, e.g. ELEMENT_LIST_ITEM_OPEN + " class=\"x\"" +
     * TAG_BRACKET_CLOSE gives <li class="x">, whereas ELEMENT_LIST_ITEM leaves no room for
     * attributes.
     */
    public static final String ELEMENT_LIST_ITEM_OPEN ="<li";
    
    public static final String ELEMENT_LIST_ITEM_CLOSE = "</li>";

    public static final String ELEMENT_NAME_UNORDERED_LIST = "ul";

    public static final String ELEMENT_UNORDERED_LIST = "<ul>";

    /**
     * Same three-form pattern as the list item: bare name, attribute-free tag, and this open
     * fragment.
     */
    public static final String ELEMENT_UNORDERED_LIST_OPEN = "<ul";

    public static final String ELEMENT_UNORDERED_LIST_CLOSE = "</ul>";

    /**
     * Complements the bare ELEMENT_DIV; only the bare one takes TAG_BRACKET_OPEN.
     */
    public static final String ELEMENT_DIV_OPEN = "<div";

    public static final String ELEMENT_DIV_CLOSE = "</div>";

    /**
     * Not a void element: it must be closed with ELEMENT_TEXTAREA_CLOSE even when empty, since
     * HTML parsers ignore a self-closing slash here and read the following markup as its text.
     */
    public static final String ELEMENT_TEXTAREA = "textarea";

    public static final String ELEMENT_TEXTAREA_CLOSE = "</textarea>";

    /**
     * Names the link element that references a stylesheet, usually with ATTRIBUTE_NAME_REL set to
     * ATTRIBUTE_VALUE_STYLESHEET, ATTRIBUTE_NAME_TYPE set to ATTRIBUTE_VALUE_TEXT_CSS, and
     * ATTRIBUTE_NAME_HREF.
     */
    public static final String ELEMENT_EXTERNAL_LINK = "link";

    /**
     * A complete tag that cannot carry attributes, unlike the bare ELEMENT_H5 below.
     */
    public static final String ELEMENT_H4_OPEN = "<h4>";

    public static final String ELEMENT_H4_CLOSE = "</h4>";    

    public static final String ELEMENT_H5 = "h5";    

    public static final String ELEMENT_H5_CLOSE = "</h5>";
    
    /**
     * A complete void rule tag in XHTML form, written without brackets added.
     */
    public static final String ELEMENT_HR_XHTML = "<hr/>";    

    /**
     * The element name; ATTRIBUTE_VALUE_BUTTON holds the same text but is meant as an input type
     * value.
     */
    public static final String ELEMENT_BUTTON = "button";    

    public static final String ATTRIBUTE_NAME_ALIGN = "align";

    public static final String ATTRIBUTE_NAME_ROWID = "rowid";

    public static final String ATTRIBUTE_NAME_ALT = "alt";

    public static final String ELEMENT_HEADER_CLOSE = "</th>";

    public static final String ATTRIBUTE_NAME_BGCOLOR = "bgcolor";

    public static final String ATTRIBUTE_NAME_BORDER = "border";

    public static final String ATTRIBUTE_NAME_CLASS = "class";

    public static final String ATTRIBUTE_NAME_HREF = "href";

    public static final String ATTRIBUTE_NAME_ID = "id";

    /**
     * Holds the same text as ATTRIBUTE_NAME_MAXLENGTH, so either produces identical output.
     */
    public static final String ATTRIBUTE_NAME_MAXIMUM_LENGTH = "maxlength";

    public static final String ATTRIBUTE_NAME_NAME = "name";

    public static final String ATTRIBUTE_NAME_ONCLICK = "onclick";

    public static final String ATTRIBUTE_NAME_ONCHANGE = "onchange";
    
    public static final String ATTRIBUTE_NAME_ONKEYPRESS = "onkeypress";

    public static final String ATTRIBUTE_NAME_ONKEYUP = "onkeyup";    
    
    public static final String ATTRIBUTE_NAME_ONBLUR = "onblur";

    /**
     * A boolean attribute; XHTML needs it written with a value, such as readonly="readonly".
     */
    public static final String ATTRIBUTE_NAME_READONLY = "readonly";

    public static final String ATTRIBUTE_NAME_SIZE = "size";

    public static final String ATTRIBUTE_NAME_SRC = "src";

    public static final String ATTRIBUTE_NAME_TITLE = "title";

    public static final String ATTRIBUTE_NAME_TYPE = "type";

    public static final String ATTRIBUTE_NAME_VALIGN = "valign";

    public static final String ATTRIBUTE_NAME_VALUE = "value";

    public static final String ATTRIBUTE_NAME_STYLE = "style";

    public static final String ATTRIBUTE_NAME_SELECTED = "selected";

    public static final String ATTRIBUTE_NAME_MULTIPLE = "multiple";

    public static final String ATTRIBUTE_NAME_TAB_INDEX = "tabindex";
    
    public static final String ATTRIBUTE_NAME_COLS = "cols";

    public static final String ATTRIBUTE_NAME_ROWS = "rows";

    public static final String ATTRIBUTE_NAME_MAXLENGTH = "maxlength";

    public static final String ATTRIBUTE_NAME_REL = "rel";

    public static final String ATTRIBUTE_NAME_MEDIA = "media";

    public static final String ATTRIBUTE_NAME_DIR = "dir";
    
    public static final String ATTRIBUTE_NAME_TARGET = "target";

    /**
     * As an href, "#" jumps to the top of the page and adds # to the address;
     * ATTRIBUTE_VALUE_JAVASCRIPT_ANCHOR avoids both.
     */
    public static final String ATTRIBUTE_VALUE_ANCHOR = "#";

    /**
     * The expression yields undefined, so following the link leaves the page in place and only the
     * onclick handler acts.
     */
    public static final String ATTRIBUTE_VALUE_JAVASCRIPT_ANCHOR = "javascript:void(0)";

    public static final String ATTRIBUTE_VALUE_EMPTY = "";

    /**
     * Input type values, paired with ATTRIBUTE_NAME_TYPE, e.g. type="hidden".
     */
    public static final String ATTRIBUTE_VALUE_HIDDEN = "hidden";

    public static final String ATTRIBUTE_VALUE_TEXT ="text";

    public static final String ATTRIBUTE_VALUE_TEXT_CSS = "text/css";

    public static final String ATTRIBUTE_VALUE_FILE = "file";

    public static final String ATTRIBUTE_VALUE_BUTTON = "button";

    public static final String ATTRIBUTE_VALUE_TRUE = "true";

    public static final String ATTRIBUTE_VALUE_FALSE = "false";

    /**
     * The rel value for a stylesheet link element.
     */
    public static final String ATTRIBUTE_VALUE_STYLESHEET = "StyleSheet";
    
    public static final String ATTRIBUTE_VALUE_SHORT_TEXT = "shortText";
    
    public static final String ATTRIBUTE_VALUE_LABEL = "label";

    /**
     * Two class names separated by a space, so the element gets both label and propertyLabel.
     */
    public static final String ATTRIBUTE_VALUE_PROPERTY_LABEL = "label propertyLabel";

    public static final String ATTRIBUTE_VALUE_FIELD = "field";

    public static final String ATTRIBUTE_VALUE_BREAK_WORD = "breakWord";

    public static final String ATTRIBUTE_VALUE_CONFIDENTIAL = "confidential";
    
    /**
     * A complete attribute, quotes included, to write inside the html opening tag:
     * TAG_BRACKET_OPEN + ELEMENT_HTML + " " + XML_NAME_SPACE + TAG_BRACKET_CLOSE.
     */
    public static final String XML_NAME_SPACE = "xmlns=\"http://www.w3.org/1999/xhtml\"";

    public static final String ELEMENT_HTML = "html";

    /**
     * Goes between an attribute name and the opening QUOTE, with no spaces around it.
     */
    public static final String EQUAL_SIGN = "=";

    public static final String ATTRIBUTE_NAME_LANGUAGE = "language";

    public static final String ATTRIBUTE_NAME_LANG = "lang";

    /**
     * XML parsers read xml:lang while HTML parsers read lang, so both are written with the same
     * value.
     */
    public static final String ATTRIBUTE_NAME_XML_LANG = "xml:lang";
    
    public static final String ATTRIBUTE_NAME_ACCEPT_CHARSET = "accept-charset";
    
    /**
     * A charset name that Java, HTTP and HTML all accept, so it serves both as the accept-charset
     * value and as an encoding name for Java calls.
     */
    public static final String CHARACTER_ENCODING_CONSTANT = "UTF-8";

    /** Attribute for the height of an element **/
    public static final String ATTRIBUTE_NAME_HEIGHT ="height";

    /** Attribute for the width of an element **/
    public static final String ATTRIBUTE_NAME_WIDTH ="width";

    /** Attribute for the horizontal space around an image **/
    public static final String ATTRIBUTE_NAME_HSPACE ="hspace";

    /** Attribute for the vertical space around an image **/
    public static final String ATTRIBUTE_NAME_VSPACE ="vspace";

    public static final String ATTRIBUTE_NAME_ISMAP ="ismap";

    /**
     * The usemap value is "#" followed by the map's name.
     */
    public static final String ATTRIBUTE_NAME_USEMAP ="usemap";

    /**
     * Quotes string literals inside script attribute values already wrapped in QUOTE, e.g.
     * onclick="f('x')".
     */
    public static final String SINGLE_QUOTE ="'";
    
    public static final String ATTRIBUTE_NAME_LOWSRC = "lowsrc";
    
    public static final String ELEMENT_NAME_LABEL  = "label" ;
    
    /**
     * The for value must equal the id of the control the label describes.
     */
    public static final String ATTRIBUTE_NAME_FOR  = "for" ;
    
    public static final String ELEMENT_LABEL_CLOSE = "</label>";
    
    public static final String ELEMENT_NAME_PARAGRAPH  = "p" ;
    
    public static final String ELEMENT_PARAGRAPH_CLOSE  = "</p>" ;
    
    /**
     * Begins with a space that keeps the slash apart from the last attribute value; "<input
     * type=\"text\"" + this gives <input type="text" />.
     */
    public static final String TAG_BRACKET_CLOSE_XHTML = " />";
    
    /** Value of attribute for anchor tag attribute to define Javascript internal anchor type **/
    public static final String ATTRIBUTE_VALUE_ANCHOR_TEXT = "anchor";

    /**
     * e.g. border="0".
     */
    public static final String ATTRIBUTE_VALUE_ZERO = "0";
    
    public static final String ATTRIBUTE_NAME_PAGE = "page";
    
    public static final String ATTRIBUTE_VALUE_SEARCH_FOR_ANCHOR = "search";
    
    /**
     * Holds the same text as ATTRIBUTE_NAME_SRC, and the next two match ATTRIBUTE_NAME_LANGUAGE
     * and ATTRIBUTE_NAME_TYPE.
     */
    public static final String ATTRIBUTE_JAVASCRIPT_SRC = "src";
    
    public static final String ATTRIBUTE_JAVASCRIPT_LANGUAGE = "language";
    
    public static final String ATTRIBUTE_JAVASCRIPT_TYPE = "type";	
    
    /**
     * Has no trailing space; one must be added before the variable name.
     */
    public static final String JAVASCRIPT_VAR = "var";
    
    public static final String VALUE_FIELD_NAME = "value";
    
    public static final String VALUES_FIELD_NAME = "values";
    
    public static final String DISPLAY_NAME_FIELD_NAME = "displayName";
    
    public static final String CSS_CLASS_CURRENCY_DERIVED_VALUE = "currencyDerivedValue";
    
    public static final String CSS_CLASS_TEXT = "text";
    
    /**
     * Each style constant is a full declaration ending in a semicolon, so they can be joined in
     * one style attribute: this + CSS_STYLE_WHITE_SPACE_NO_WRAP gives "display: none;white-space:
     * nowrap;".
     */
    public static final String CSS_STYLE_DISPLAY_NONE = "display: none;";
    
    public static final String CSS_STYLE_WHITE_SPACE_NO_WRAP = "white-space: nowrap;";
    
    public static final String CSS_STYLE_WORD_WRAP_BREAK_WORD = "word-wrap:break-word;";
    
    /**
     * Written with ATTRIBUTE_VALUE_AUTOCOMPLETE_OFF to give autocomplete="off".
     */
    public static final String ATTRIBUTE_NAME_AUTOCOMPLETE = "autocomplete";
    
    public static final String ATTRIBUTE_VALUE_AUTOCOMPLETE_OFF = "off";
    
    public static final String CSS_STYLE_POSITION_ABSOULUTE = "position:absolute;";
    
    /**
     * Each of the three holds two space-separated class names, one pair per column.
     */
    public static final String CSS_TABLE_COLUMN_ONE = "oneuiMsgError16 errorMessagesCol1";
    
    public static final String CSS_TABLE_COLUMN_TWO = "messageTitles errorMessagesCol2";
    
    public static final String CSS_TABLE_COLUMN_THREE = "messagesContrast errorMessagesCol3";
    
    public static final String ATTRIBUTE_NAME_FULLPATH = "fullpath";
    
    public static final String ATTRIBUTE_NAME_RESOURCENAME = "resourcename";
    
    /**
     * A member interface's constants are not inherited by a class that implements only
     * TagConstants; they are reached as DojoConstants.NAME. A class implementing both cannot use
     * ATTRIBUTE_NAME_WIDTH, ATTRIBUTE_NAME_HEIGHT or ATTRIBUTE_NAME_TITLE unqualified, since both
     * interfaces declare them and the simple name is ambiguous.
     */
    public static interface DojoConstants { 

		/**
		 * Its values are the dotted widget type names declared further down, such as
		 * ATTRIBUTE_VALUE_FIELD_WIDGET.
		 */
		public static final String ATTRIBUTE_NAME_DOJO_TYPE = "dojoType";
	
		public static final String ATTRIBUTE_NAME_WIDGET_ID = "widgetId";
		
		public static final String ATTRIBUTE_NAME_IS_CONTAINER = "isContainer";
		
		public static final String ATTRIBUTE_NAME_INPUT_IDS = "inputIds";
		
		public static final String ATTRIBUTE_NAME_LABEL_ID = "labelId";
		
		public static final String ATTRIBUTE_NAME_FIELD_LABEL = "fieldLabel";
		
		public static final String ATTRIBUTE_NAME_EDITABLE_TEMPLATE_STRING = "editableTemplateString";
		
		public static final String ATTRIBUTE_NAME_READ_ONLY_TEMPLATE_STRING = "readOnlyTemplateString";
		
		public static final String ATTRIBUTE_NAME_IS_REQUIRED = "isRequired";
		
		public static final String ATTRIBUTE_NAME_IS_MULTI_VALUE = "isMultiValue";
		
		public static final String ATTRIBUTE_NAME_IS_EDITABLE = "isEditable";
		
		public static final String ATTRIBUTE_NAME_IS_VISIBLE = "isVisible";
		
		public static final String ATTRIBUTE_NAME_IS_HTML_FRAGMENT = "isHtmlFragment";
		
		public static final String ATTRIBUTE_NAME_IS_ACTOR_FIELD = "isActorField";
		
		public static final String ATTRIBUTE_NAME_IS_RADIO_CHECKBOX = "isRadioCheckbox";
		
		public static final String ATTRIBUTE_NAME_LONG_STRING_POPUP_ID = "longStringPopupId";
		
		public static final String ATTRIBUTE_NAME_ORIGINAL_VALUES = "originalValues";
		
		public static final String ATTRIBUTE_NAME_ON_VALUE_CHANGE = "onValueChange";
		
		public static final String ATTRIBUTE_NAME_CHILD_WIDGET_IDS = "childWidgetIds";
		
		public static final String ATTRIBUTE_NAME_DOJO_ATTRIBUTES = "dojoAttributes";
		
		public static final String ATTRIBUTE_NAME_TAG_NAME = "tagName";
	
		public static final String ATTRIBUTE_NAME_FORM_FIELD_NAME = "formFieldName";
		
		public static final String ATTRIBUTE_NAME_FIELD_SHADED_NODES = "fieldShadedNodes";
		
		public static final String ATTRIBUTE_NAME_TOGGLEOFFCONTAINER = "toggleOffContainer";
		
		public static final String ATTRIBUTE_NAME_TOGGLEONCONTAINER = "toggleOnContainer";
		
		public static final String ATTRIBUTE_NAME_BUTTON_NAME = "buttonName";
		
		public static final String ATTRIBUTE_NAME_DEPENDENCY_DEFINITION = "dependencyDefinition";
		
		public static final String ATTRIBUTE_NAME_DEPENDENCY_CONTROLLER_VALUES = "dependencyControllerValues";
	
		public static final String ATTRIBUTE_NAME_INSERT_AFTER = "insertAfter";
		
		public static final String ATTRIBUTE_NAME_WIDTH = "width";
		
		public static final String ATTRIBUTE_NAME_HEIGHT = "height";
		
		public static final String ATTRIBUTE_NAME_INITIAL_VALUE = "initialValue";
		
		public static final String ATTRIBUTE_NAME_CONNECT_ID = "connectId";

		public static final String ATTRIBUTE_NAME_PIN_TO_ID = "pinToId";
		
		/**
		 * Appended to an id, e.g. "field1" + ATTRIBUTE_VALUE_PIN_TO_ID_SUFFIX gives
		 * "field1.pinTo".
		 */
		public static final String ATTRIBUTE_VALUE_PIN_TO_ID_SUFFIX = ".pinTo";
	
		public static final String ATTRIBUTE_SHOW_CLOSE_ICON = "showCloseIcon";
		
		/**
		 * These dotted names are written as ATTRIBUTE_NAME_DOJO_TYPE values and must match the
		 * widget classes defined in client script.
		 */
		public static final String ATTRIBUTE_VALUE_WIDGET = "openpages.widget.Widget";
		
		public static final String ATTRIBUTE_VALUE_FIELD_WIDGET = "openpages.widget.FieldWidget";
		
		public static final String ATTRIBUTE_VALUE_DEPENDENT_FIELD_WIDGET = "openpages.widget.DependentFieldWidget";
		
		public static final String ATTRIBUTE_VALUE_FCK_FIELD_WIDGET = "openpages.widget.RichTextFieldWidget";
		
		public static final String ATTRIBUTE_VALUE_TOGGLE_BUTTON_WIDGET = "openpages.widget.ToggleButton";
		
		public static final String ATTRIBUTE_VALUE_POPUP_LIST_WIDGET = "openpages.widget.ReportFragmentDropdownMenu";
		
		public static final String ATTRIBUTE_VALUE_POPUP_LIST_WIDGET_MENU = "openpages.widget.ReportFragmentDropdownMenuPopup";
		
		public static final String ATTRIBUTE_VALUE_POPUP_LIST_WIDGET_ITEM = "openpages.widget.ReportFragmentDropdownMenuItem";
		
		public static final String ATTRIBUTE_VALUE_HOME_PAGE_TAB = "openpages.widget.HomePageTab";
	
		/**
		 * Class names only, without the class attribute around them.
		 */
		public static final String CSS_CLASS_WIDGET_LABEL_CONTAINER = "widgetLabelContainer";
		
		public static final String CSS_CLASS_WIDGET_FIELD_CONTAINER = "widgetFieldContainer";
		
		public static final String CSS_CLASS_EDITABLE_FIELD_WRAPPER = "editableFieldWrapper";
		
		public static final String CSS_CLASS_READONLY_FIELD_WRAPPER = "readonlyFieldWrapper";
		
		public static final String CSS_CLASS_COMPUTED = "computed";
		
		public static final String CSS_CLASS_HTML_FRAGMENT = "html_fragment";
		
		public static final String CSS_CLASS_DELAY_COMPUTATION = "delayComputation";
		
		public static final String ATTRIBUTE_NAME_CHECKED = "checked";
		
		public static final String ATTRIBUTE_NAME_TOOLTIP_SELECTED_TEXT = "toolTipSelectedText";
		
		public static final String ATTRIBUTE_NAME_TOOLTIP_UNSELECTED_TEXT = "toolTipUnselectedText";
		
		public static final String ATTRIBUTE_NAME_COMPUTE_ID = "computeID";
		
		public static final String ATTRIBUTE_NAME_TITLE = "title";
		
		public static final String ATTRIBUTE_NAME_CAPTION = "caption";
		
		public static final String ATTRIBUTE_NAME_TIMEOUT = "timeout";
		
		public static final String ATTRIBUTE_NAME_MAX_WIDTH = "maxWidth";
		
		public static final String ATTRIBUTE_NAME_MAX_HEIGHT = "maxHeight";

		public static final String ATTRIBUTE_NAME_MIN_WIDTH = "minWidth";
		
		public static final String ATTRIBUTE_NAME_MIN_HEIGHT = "minHeight";
	
		public static final String ATTRIBUTE_NAME_IS_LOADED = "isLoaded";
		
		public static final String ATTRIBUTE_NAME_IS_IFRAME = "isIFrame";		
		
		public static final String ATTRIBUTE_NAME_SANDBOX = "sandbox";		
		
		public static final String ATTRIBUTE_NAME_TAB_URL = "tabUrl";
		
		public static final String ATTRIBUTE_NAME_TAB_IS_DEFAULT = "isDefault";
	
	}
	
	/**
	 * Holds names used by generated script: some are bare keys such as MESSAGES, others dotted
	 * function paths such as FORM_SUBMISSION that are written as calls.
	 */
	public static interface ScriptConstants {
		
		/** Reserved namespace for system and application messages **/
		public static final String MESSAGES = "messages";
		
		/** Reserved namespace for application registry entries **/
		public static final String REGISTRY_ENTRIES = "registryEntries";
		
		/** Reserved namespace for user preferences data **/
		public static final String USER_PREFERENCES = "userPreferences";
		
		/** Reserved namespace for server-side page state information **/
		public static final String PAGE_STATE = "pageState";
		
		/** Reserved namespace to store notifications queued on the server side **/
		public static final String ON_LOAD_NOTIFICATIONS = "onLoadNotifications";
		
		public static final String CURRENCY = "currency";
		
		
		/** Reserved namespace for submitting a form programmatically **/
		public static final String FORM_SUBMISSION = "openpages.html.submitForm";

		public static final String ON_NAV_SELECTION = "openpages.html.navigate";
		
		/** Reserved namespace for submit confirmation dialog **/
		public static final String SUBMIT_CONFIRMATION_DIALOG = "openpages.widget.ConfirmationDialog";

		public static final String ON_CHANGE_DEPENDENT_PICKLIST_STATUS = "onChangeDependentPicklistStatus";
		
		/** Reserved namespace for opening a report **/
		public static final String POPUP_REPORT = "openReport";
	
		/**
		 * A dotted function path, while SET_SUBMIT_ACTION below is the bare name with the same
		 * final part.
		 */
		public static final String FORM_SET_SUBMIT_ACTION = "openpages.html.setSubmitAction";
		
		
		public static final String SET_SUBMIT_ACTION = "setSubmitAction";
		
		/**
		 * dojo.byId returns a DOM node, while dijit.byId below returns a widget object; calling a
		 * widget method on the node's result fails.
		 */
		public static final String DOCUMENT_GET_ELEMENT_BY_ID = "dojo.byId";
		
		public static final String DOCUMENT_GET_WIDGET_BY_ID = "dijit.byId";
		
		/**
		 * Prefixed to script used as an href, e.g. JAVASCRIPT_PREFIX + FORM_SUBMISSION + "()".
		 */
		public static final String JAVASCRIPT_PREFIX = "javascript:";
		
		/**
		 * Evaluated in an event handler where this is the element: the id of its enclosing form,
		 * written unquoted as an argument.
		 */
		public static final String THIS_FORM_ID = "this.form.id";
		
		/**
		 * The element's current value, e.g. onchange="f(this.value)".
		 */
		public static final String THIS_VALUE = "this.value";
		
		public static final String ON_HANDLE_HIGHLIGHT_CLP_ITEM = "openpages.html.handleHighLightChildListPane";
	}
}
