package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.Environment;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.sdk.common.InvalidArgumentException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.struts.taglib.TagUtils;

public class HtmlStringUtil {

    public final static String HTML_TAG_REGEX = "<br>|</.+?>";
    public static final Pattern HTML_TAG_PATTERN = Pattern.compile(HTML_TAG_REGEX);

    public static String OBJECT_DETAIL_URL = "/view.resource.do";

    public static void writeSpanWithClass( final String cssClass, final StringBuffer buffer ) {
        writeSpanWithIdAndClass( null, cssClass, buffer );
    }

    public static void writeSpanWithIdAndClass( final String styleId, final String cssClass, final StringBuffer buffer ) {
        writeSpanWithIdClassAndTitle( styleId, cssClass, null, buffer );
    }

    public static void writeSpanWithIdClassAndTitle( final String styleId, final String cssClass, final String title,
            final StringBuffer buffer ) {
        writeElementWithIdClassAndTitle( "span", styleId, cssClass, title, buffer );
    }

    /**
     * This method low level method which writes markup for a single element.
     * This method may be called from within a JSP tag's method
     * <em>doStartTag(), doEndTag() and release()</em>
     * 
     * @param elementName The name of the element to write.
     * @param styleId The id attribute; skipped when null.
     * @param cssClass The class attribute; skipped when null.
     * @param title The title attribute; skipped when null.
     * @param buffer The buffer to write the element to.
     */
    public static void writeElementWithIdClassAndTitle( final String elementName, final String styleId,
            final String cssClass, final String title, final StringBuffer buffer ) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put( "id", styleId );
        attributes.put( "class", cssClass );
        attributes.put( "title", title );
        writeElement( elementName, attributes, buffer );
    }

    public static void writeOption( final String name, final String value, final String cssClass,
            final boolean selected, final StringBuffer buffer ) {
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put( "value", value );
        if( cssClass != null ) {
            attributes.put( "class", cssClass );
        }
        if( selected ) {
            attributes.put( "selected", "selected" );
        }

        writeElement( "option", attributes, buffer );

        buffer.append( StringUtil.htmlEscape(name) );
        buffer.append( "</option>" );
    }

    /**
     * @param namesAndValues list of {name, value} string pairs
     * @param selectedOptions values to mark as selected
     * @param buffer
     */
    public static void writeOptionList( final List namesAndValues, final String[] selectedOptions,
            final StringBuffer buffer ) {
        boolean testSelect = StringUtil.isGood( selectedOptions );
        List selections = null;
        if( testSelect ) {
            selections = Arrays.asList( selectedOptions );
        }
        String[] nameValue;
        String name;
        String value;
        Iterator itOptions = namesAndValues.iterator();
        while( itOptions.hasNext() ) {
            nameValue = (String[]) itOptions.next();
            name = nameValue[0];
            value = nameValue[1];
            buffer.append( "\n" );
            writeOption( name, value, "text", ( testSelect && selections.contains( value ) ), buffer );
        }
        buffer.append( "\n" );
    }

    public static void writeElement( final String elementName, final Map<String, String> attributes,
            final StringBuffer buffer ) {
        writeElement( elementName, attributes, false, buffer );
    }

    public static void writeElement( final String elementName, final Map<String, String> attributes,
            final boolean xhtmlClose, final StringBuffer buffer ) {

        if( !StringUtil.isGood( elementName ) ) {
            throw new InvalidArgumentException( -100, new ArgumentList( "elementName" ) );
        }

        buffer.append( "<" );
        buffer.append( elementName );

        String attributeName;
        String attributeValue;
        Iterator<String> itr = attributes.keySet().iterator();
        while( itr.hasNext() ) {
            attributeName = itr.next();
            attributeValue = attributes.get( attributeName );
            if( attributeValue != null ) {
                buffer.append( prepareAttribute( attributeName, attributeValue ) );
            }
        }
        buffer.append( ( xhtmlClose ) ? " />" : ">" );
    }

    public static String renderHtmlAttributeValue( final String attributeValue ) {
        String attValue = "";
        if( StringUtil.isGood( attributeValue ) ) {
            attValue = attributeValue.replaceAll( "\"", "&quot;" );
        }
        return attValue;
    }

    /**
     * This method low level method which writes markup for a single element.
     * This method may be called from within a JSP tag's method
     * <em>doStartTag(), doEndTag() and release()</em>
     * 
     * @param elementName The name of the element to write.
     * @param attributeName The name of the single attribute.
     * @param attributeValue The value of the single attribute.
     * @param buffer The buffer to write the element to.
     */
    public static void writeElementSingleAttribute( final String elementName, final String attributeName,
            final String attributeValue, final StringBuffer buffer ) {

        if( !StringUtil.isGood( elementName ) ) {
            throw new InvalidArgumentException( -100, new ArgumentList( "elementName" ) );
        }

        buffer.append( "<" );
        buffer.append( elementName );
        buffer.append( prepareAttribute( attributeName, attributeValue ) );
        buffer.append( ">" );

    }

    private static final String BLD_STR = "bld-" + Environment.getReleaseNumber().replaceAll( "[^0-9]", "" );

    public static void writeIcon( final String icon, final String altText, final StringBuffer buffer ) {

        StringBuffer iconBuf = new StringBuffer();
        iconBuf.append( icon ).append( "?" ).append( BLD_STR );

        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put( "src", iconBuf.toString() );
        attributes.put( "alt", altText );
        attributes.put( "border", "0" );

        writeElement( "img", attributes, true, buffer );
    }

    public static void writeUnorderedList( final List<String> listItems, final String listClassName,
            final String listItemClassName, final StringBuffer buffer ) {
        Map<String, String> listAttributes = new HashMap<String, String>();

        if( StringUtil.isGood( listClassName ) ) {
            listAttributes.put( "class", listClassName );
        }

        Map<String, String> listItemAttributes = new HashMap<String, String>();
        if( StringUtil.isGood( listItemClassName ) ) {
            listItemAttributes.put( "class", listItemClassName );
        }

        writeElement( "ul", listAttributes, buffer );
        for( String item : listItems ) {
            writeElement( "li", listItemAttributes, buffer );
            buffer.append( item );
            buffer.append( "</li>" );
        }
        buffer.append( "</ul>" );
    }

    public static String prepareAttribute( final String attribute, final String value ) {
        String rv = "";
        if( value != null ) {
            StringBuffer buffer = new StringBuffer();
            buffer.append( " " );
            buffer.append( attribute );
            buffer.append( "=" );
            buffer.append( "\"" );
            buffer.append( HtmlStringUtil.renderHtmlAttributeValue( value ) );
            buffer.append( "\"" );
            rv = buffer.toString();
        }
        return rv;
    }

    public static String prepareFormFieldNameAttribute( final String formFieldName, final int indexNumber,
            final String propertyName ) {
        return prepareAttribute( "name", prepareFormFieldName( formFieldName, indexNumber, propertyName ) );
    }

    public static String prepareFormFieldName( final String formFieldName, final int indexNumber,
            final String propertyName ) {
        StringBuffer nameValue = new StringBuffer( formFieldName );
        nameValue.append( "[" );
        nameValue.append( String.valueOf( indexNumber ) );
        nameValue.append( "]" );
        nameValue.append( "." );
        nameValue.append( propertyName );
        return ( nameValue.toString() );
    }

    public static String prepareParamNamePrefix( final String formFieldName, final int indexNumber ) {
        StringBuffer nameValue = new StringBuffer( formFieldName );
        nameValue.append( "[" );
        nameValue.append( String.valueOf( indexNumber ) );
        nameValue.append( "]" );
        nameValue.append( "." );
        return ( nameValue.toString() );
    }

    public static String prepareFormFieldName( final String formFieldName, final String propertyName ) {
        StringBuffer nameValue = new StringBuffer( formFieldName );
        nameValue.append( "." );
        nameValue.append( propertyName );
        return ( prepareAttribute( "name", nameValue.toString() ) );
    }

    /**
     * @param container
     * @return the container's form field id, or one built from its mode, bundle, property and resource id
     */
    public static String prepareFormFieldId( IDisplayDataContainer container ) {
        String formFieldId = container.getFormFieldId();
        if( !StringUtil.isGood( formFieldId ) ) {
            formFieldId = prepareFormFieldId( container.getMode(), container.getBundleName(),
                    container.getPropertyName(), container.getResourceId() );
        }
        return formFieldId;
    }

    /**
     * @param mode
     * @param bundleName
     * @param propertyName
     * @param resourceId
     * @return the dot separated form field id
     */
    public static String prepareFormFieldId( String mode, String bundleName, String propertyName, String resourceId ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append( mode );
        buffer.append( "." );
        buffer.append( bundleName.toLowerCase().replaceAll( "[\\p{Punct}&&[^-]&&[^_]]", "" ).replaceAll( " ", "___" ) );
        buffer.append( "." );
        buffer.append( propertyName.toLowerCase().replaceAll( "[\\p{Punct}&&[^-]&&[^_]]", "" ).replaceAll( " ", "___" ) );

        if( StringUtil.isGood( resourceId ) ) {
            buffer.append( "." );
            buffer.append( resourceId );
        }
        return buffer.toString();
    }

    public static String qualifyFormFieldId( final String formFieldId, final String propertyTypeId ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append( formFieldId );
        if( StringUtil.isGood( propertyTypeId ) ) {
            buffer.append( "." );
            buffer.append( propertyTypeId );
        }
        return buffer.toString();
    }

    /**
     * @param string
     * @return true if the string contains a break or closing tag
     */
    public static boolean isHtml( String string ) {
        return HTML_TAG_PATTERN.matcher( string ).find();
    }

    /**
     * @param string
     * @return the string with line feeds as breaks, carriage returns dropped and doubled spaces kept
     */
    public static String keepBreaks( String string ) {
        StringBuilder buf = new StringBuilder();
        int limit = string.length();
        char c;
        for( int i = 0; i < limit; i++ ) {
            c = string.charAt( i );
            switch ( c ) {
            case ' ':
                if( ( i + 1 ) < limit && string.charAt( i + 1 ) == ' ' ) {
                    buf.append( "&nbsp;" );
                } else {
                    buf.append( c );
                }
                break;
            case '\n':
                buf.append( "<br/>" );
                break;
            case '\r':
                buf.append( "" );
                break;
            default:
                buf.append( c );
            }
        }
        return buf.toString();
    }

    public static String stripBreaks( String string ) {
        return string.replaceAll( "[\\n\\r]", "" );
    }

    /**
     * Convert urls to hyperlinks
     * 
     * @param text string to be converted
     * @return converted string
     * @exception Exception
     */
    public static String convertUrls( String text, String contextPath ) throws Exception {

        if( !StringUtil.isGood( text ) ) {
            return "";
        }

        String temp = text;
        int pos = -1;

        pos = text.indexOf( "http://" );
        if( pos >= 0 ) {
            return convertUrl( temp, pos );
        }

        pos = text.indexOf( "https://" );
        if( pos >= 0 ) {
            return convertUrl( temp, pos );
        }

        pos = text.indexOf( "ftp://" );
        if( pos >= 0 ) {
            return convertUrl( temp, pos );
        }

        // This handles relative url
        pos = text.indexOf( HtmlStringUtil.OBJECT_DETAIL_URL );
        if( pos >= 0 ) {

            temp = temp.substring( 0, pos ) + contextPath + temp.substring( pos );
            return convertUrl( temp, pos, false );
        }

        return temp;
    }

    public static String convertUrl( String text, int position ) throws Exception {
        return convertUrl( text, position, true );
    }

    public static String convertUrl( String text, int position, boolean openInNewWindow ) throws Exception {

        int spacePos = text.indexOf( " ", position );
        int newlinePos = text.indexOf( "\n", position );
        if( newlinePos >= 0 && ( spacePos < 0 || newlinePos < spacePos ) ) {
            spacePos = newlinePos;
        }
        String url = "";

        if( spacePos < 0 ) {
            spacePos = text.indexOf( "\n", position );
            if( spacePos < 0 ) {
                url = text.substring( position );
                spacePos = text.length();
            } else {
                url = text.substring( position, spacePos );
            }
        } else {
            url = text.substring( position, spacePos );
        }

        StringBuffer textBuf = new StringBuffer( text );

        url =
            "<a href=\"" + renderHtmlAttributeValue( url ) + "\"" + ( openInNewWindow ? " target=\"_blank\"" : "" ) + ">" + url + "</a>";
        textBuf.replace( position, spacePos, url );

        return textBuf.toString();
    }

    // It assembles a String representation of a complete HTML label element.
    // On Entry:
    // - sLabel is internal field (form element ID) of the label (required; may NOT be blank)
    // - sClass is CSS class name (optional; MAY be blank)
    // - sOutput is inside-HTML-of-element (MAY be blank)
    // On Exit:
    // - return is assembled HTML label element.
    static public String displayLabel( String sLabel, String sClass, String sOutput ) {
        String strLabel = "";
        StringBuffer results = new StringBuffer();

        // STEP 1
        // Prepare left side of label element (this method knows how).
        strLabel = prepareOpenLabel( sLabel, sClass );
        results.append( strLabel ); // e.g.: <label for="my.id">

        // STEP 2
        // Append contents of element. Note that empty-string is a valid value.
        results.append( sOutput ); // e.g.: "Test Label #1:"

        // STEP 3
        // Append element closure
        results.append( "</label>" );

        // FINISHED
        strLabel = results.toString();
        // e.g.: strLabel = "<label for="my.id">Text For Label</label>";
        return strLabel;
    }

    static public String prepareOpenLabel( String labelVal, String sClassName ) {
        StringBuffer results = new StringBuffer();
        results.append( "<" );
        results.append( "label" );
        results.append( " " );
        results.append( "for" );
        results.append( "=" );
        results.append( "\"" );
        results.append( labelVal );
        results.append( "\"" );
        if( StringUtil.isGood( sClassName ) ) {
            results.append( " " );
            results.append( "class" );
            results.append( "=" );
            results.append( "\"" );
            results.append( sClassName );
            results.append( "\"" );
        }
        results.append( ">" );
        return results.toString();
    }

    static public String generatePopupOnClick( IOpenPagesNavigation openPagesNavigation ) {
        
        String originalOnClick = openPagesNavigation.getSuperOnclick();

        if( !StringUtil.isGood( originalOnClick ) ) {
            originalOnClick = "";
        }
        
        if( originalOnClick.indexOf( "openReport" ) != -1 ) {
            return originalOnClick;
        }
        
        String url = openPagesNavigation.getUrlOrFormId();
        
        if( url.indexOf( "javascript:" ) != -1 ) {
            LoggerFactory.getLogger().warn( "Don't use 'javascript:' in a url:  " + originalOnClick );
            return originalOnClick + url.replaceAll( "javascript:", "" );
        }

        String title = openPagesNavigation.getTitle();
        
        StringBuilder builder = new StringBuilder( originalOnClick );
        
        builder.append( "openReport" );
        
        if( StringUtil.isGood( title ) ) {
            builder.append( "('" ).append( url ).append( "','" ).append( title ).append( "')" );
        } else {
            builder.append( "('" ).append( url ).append( "')" );
        }
        
        return builder.toString();
    }

    static public String generateWrappedNavigateOnClick( IOpenPagesNavigation openPagesNavigation ) {

        String originalOnClick = openPagesNavigation.getSuperOnclick();
        if( !StringUtil.isGood( originalOnClick ) ) {
            originalOnClick = "";
        }
        
        if( usesNavigationWrapper( originalOnClick ) ) {
            return originalOnClick;
        }

        String targetContentNodeId = openPagesNavigation.getContentNodeId();
        if( StringUtil.isGood( targetContentNodeId ) ) {
            targetContentNodeId = "'" + targetContentNodeId + "'";
        } else {
            targetContentNodeId = "null";
        }

        String confirmationText = openPagesNavigation.getConfirmationText();

        String url = openPagesNavigation.getUrlOrFormId();
        
        if( url.indexOf( "javascript:" ) != -1 ) {
            LoggerFactory.getLogger().warn( "Don't use 'javascript:' in a url:  " + url );
            return originalOnClick + url.replaceAll( "javascript:", "" );
        }

        StringBuilder builder = new StringBuilder( originalOnClick );

        if( StringUtil.isGood( url ) ) {
            if( StringUtil.isGood( confirmationText ) ) {

                builder.append( assembleConfirmationDialog( url, confirmationText, targetContentNodeId ) );
            } else {

                builder.append( "openpages.html.navigate" );
                builder.append( "(event, this, '" );
                builder.append( url );
                builder.append( "', " );
                builder.append( targetContentNodeId );
                builder.append( ", false);" );
                builder.append( "openpages.html.handleHighLightChildListPane" );
                builder.append( "(this)" );
            }

        }

        return builder.toString();
    }
    
    static public String generateWrappedSubmitFormOnClick( IOpenPagesNavigation openPagesNavigation ) {

        String originalOnClick = openPagesNavigation.getSuperOnclick();
        // A missing onclick is treated as an empty one
        if( !StringUtil.isGood( originalOnClick ) ) {
            originalOnClick = "";
        }

        // This check assures that if some other JSP tag has already wrapped this onclick, we won't do it twice.
        if( usesNavigationWrapper(originalOnClick) ) {
            return originalOnClick;
        }

        String targetContentNodeId = openPagesNavigation.getContentNodeId();
        // If the target content node id is good, then wrap it with quotes to make sure it is properly escaped in a
        // string
        if( StringUtil.isGood( targetContentNodeId ) ) {
            targetContentNodeId = "'" + targetContentNodeId + "'";
        } else {
            // When the target content node id is not specified, then we want it be passed as a literal "null"
            targetContentNodeId = "null";
        }

        String confirmationText = openPagesNavigation.getConfirmationText();

        String formId = openPagesNavigation.getUrlOrFormId();
        // If the formId doesn't exactly equal "this.form.id", then wrap it with quotes to make sure it is properly
        // escaped in a string
        if( !"this.form.id".equals(formId) ) {
            formId = "'" + formId + "'";
        }

        boolean dontSuppressButtons = !openPagesNavigation.getDisableButtons();

        StringBuilder builder = new StringBuilder( originalOnClick );
        builder.append( generateSetSubmitActionOnClick( openPagesNavigation ) );
        if( StringUtil.isGood( confirmationText ) ) {

            builder.append( "openpages.widget.ConfirmationDialog" );
            builder.append( "(event, this, " );
            builder.append( formId );
            builder.append( ", " );
            builder.append( confirmationText );
            builder.append( ", " );
            builder.append( targetContentNodeId );
            builder.append( ");" );
        } else {
            builder.append( "openpages.html.submitForm" );
            builder.append( "(event, this, " );
            builder.append( formId );
            builder.append( ", " );
            builder.append( targetContentNodeId );
            builder.append( ", false, " );
            builder.append( dontSuppressButtons );
            builder.append( ");" );
        }

    return builder.toString();
    
    }

    public static String generateSetSubmitActionOnClick( final IOpenPagesNavigation openPagesNavigation ) {
    
        String formId = openPagesNavigation.getUrlOrFormId();
        if( !"this.form.id".equals(formId) ) {
            formId = "'" + formId + "'";
        }
        String submitAction = openPagesNavigation.getSubmitAction();
        if( StringUtil.isGood(submitAction) ) {
            StringBuilder builder = new StringBuilder();
            builder.append( "setSubmitAction" ).append( "(" ).append( "dojo.byId" ).append( "(" ).append( formId ).append("),'").append( submitAction ).append("');" );
            return builder.toString();
        }
    
        return "";
    }

    
    public static boolean usesNavigationWrapper( final String onclick ) {
	if( onclick.indexOf("openpages.html.submitForm") != -1 || 
		onclick.indexOf("openpages.html.navigate") != -1 || 
		onclick.indexOf("openpages.widget.ConfirmationDialog") != -1 ||
		onclick.indexOf("onChangeDependentPicklistStatus") != -1 ) {
	    return true;
	}
	
	return false;
    }
    
    static String assembleConfirmationDialog( String url, String confirmationText, String targetContentNodeId ) {
        StringBuilder sb = new StringBuilder();
        
        sb.append( "openpages.widget.ConfirmationDialog" );
        sb.append( "(event, this, '" );
        sb.append( url );
        sb.append( "', " );
        sb.append( confirmationText );
        sb.append( ", " );
        sb.append( targetContentNodeId );
        sb.append( ");" );
        
        return sb.toString();
    }

    // This function performs filtering on a text string in order to prepare the text
    // for HTML output. Therefore the typical characters <, >, &, double quote, and
    // single quote are filtered to the corresponding HTML entities such that subsequent
    // HTML rendering of the text does not alter the display of these special characters.
    public static String filter(String string)
    {
    	String filteredString = TagUtils.getInstance().filter(string);
        if (filteredString.contains("&#39;")) {
            filteredString = filteredString.replaceAll("&#39;","&amp;#39;");
        }

        return filteredString;
    }

    private static final String ATTRIBUTE_VALUE_RICH_TEXT_SPAN_CLASS = "richTextDisplay";

    public static String prepareRichTextForDisplay( String richText ) {
        StringBuffer buffer = new StringBuffer();
        buffer.append( "<" );
        buffer.append( "span" );
        buffer.append( prepareAttribute( "class", ATTRIBUTE_VALUE_RICH_TEXT_SPAN_CLASS ) );
        buffer.append( ">" );
        if( isHtml( richText ) ) {
            buffer.append( keepBreaks( richText ) );
        } else {
            // plain text is escaped and only its breaks/lines are kept
            buffer.append( keepBreaks( StringUtil.htmlEscape(richText) ) );
        }
        buffer.append( "</span>" );
        return buffer.toString();
    }

}
