/*
 * Handles the localeStringSet element, which groups the translated strings of one locale between
 * an app strings handler and the per-string handlers. On load, readXML resolves the locale name to
 * a LocaleId that child handlers fetch through getLocaleId. Each child's string reaches the parent
 * AbstractAppStringsHandler through addString. In validate mode it instead reports problems and
 * sets the inherited parentLocaleId. On dump, toXML is called twice per locale, once to open the
 * element and once to close it, and the child strings are written in between.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * LocaleStringsHandler adds and manages a localeStringSet XML element. This XML
 * element handles all the subelement strings. It has the additional name
 * attribute to identify the locale.
 * 
 * 
 */
public class LocaleStringsHandler extends AbstractObjectManagerHandler {

    public static final String XML_CONFIG_LOCALE_STRINGS = "localeStringSet";

    public static final String LOCALE_NAME = "name";

    /**
     * Name of the locale from the last element read; set in both load and validate mode.
     */
    private String localeName;

    /**
     * Set only by load-mode readXML. It stays null until a locale name resolves and keeps its
     * previous value if a later lookup fails.
     */
    private LocaleId localeId;

    public LocaleStringsHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    @Override
	public String getDTD() {
        // Builds the content model from the element names of new child handlers: any mix, in any
        // order, of hierarchy, hierarchy level and query definition strings. It then appends each
        // child's own declarations, separated by blank lines.
        StringBuffer sbDTDElements = new StringBuffer();

        HierarchyLevelStringsHandler hierarchyLevelStringsHandler = new HierarchyLevelStringsHandler(
                session, documentLocator);
        HierarchyStringsHandler hierarchyStringsHandler = new HierarchyStringsHandler(
                session, documentLocator);
        QueryDefinitionStringHandler qdsHandler = new QueryDefinitionStringHandler(
                session, documentLocator);

        sbDTDElements.append("<!ELEMENT "
                + XML_CONFIG_LOCALE_STRINGS
                + " ("
                + hierarchyStringsHandler.getDTDElement()
                + " | "
                + hierarchyLevelStringsHandler.getDTDElement()
                + " | "
                + qdsHandler.getDTDElement()
                + ")*>"
                + "\r\n");

        sbDTDElements.append("<!ATTLIST "
                + XML_CONFIG_LOCALE_STRINGS + " "
                + LOCALE_NAME + " CDATA #REQUIRED>"
                + "\r\n");

        sbDTDElements.append(""
                + "\r\n");

        sbDTDElements.append(hierarchyStringsHandler.getDTD());

        sbDTDElements.append(""
                + "\r\n");

        sbDTDElements.append(hierarchyLevelStringsHandler.getDTD());

        sbDTDElements.append(""
                + "\r\n");

        sbDTDElements.append(qdsHandler.getDTD());

        return sbDTDElements.toString();

    }

    @Override
    public boolean isShowProcessing() {
    	return true;
    }
    
    @Override
    public String getDTDElement() {
        return XML_CONFIG_LOCALE_STRINGS;
    }

    @Override
    public String getId() {
        return XML_CONFIG_LOCALE_STRINGS;
    }

    /**
     * Children call this instead of reaching the app strings handler themselves. The parent cast
     * throws ClassCastException if this handler is not nested under an AbstractAppStringsHandler.
     */
    public void addString(I18NApplicationString string) {
        getAppStringHandler().addString(string);

    }

    public AbstractAppStringsHandler getAppStringHandler() {
        return (AbstractAppStringsHandler) getParentHandler();
    }
    
    /**
     * Same parent cast and result as getAppStringHandler.
     */
    public AbstractAppStringsHandler getStringsHandler() {
        return (AbstractAppStringsHandler) getParentHandler();
    }

    @Override
	protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList) {
        
        // Validate mode has to set parentLocaleId, because hierarchy string validation reads its
        // key in that locale rather than through getLocaleId.
        if (isValidateMode()) 
        { 
        	LocaleStringSetValidation(qName,attrList);
        }
        else 
         {
            localeName = getValue(attrList, "name");

            if (bValidation)
                if (!isValidValue(localeName))
                    invalidAttributeValue(LOCALE_NAME, localeName);

            try {

                // A name that matches no locale makes the lookup fail. The error is logged and the
                // status set, and localeId keeps its earlier value (null on first use), which
                // child strings then look up against.
                OpenpagesLocale locale = getI18NService()
                        .getLocaleByName(localeName);
                localeId = locale.getLocaleId();

            } catch (Exception e) {
                validationError(getMessage("com.om.error.locale.not.found"));
                logException("", e);
                setStatus(STATUS_VALIDATION_ERROR);

            }
         }

    }
    
    public void LocaleStringSetValidation(String qName,Attributes attrList)
    {
    	// The generic attribute checks run only for a localeStringSet element; the locale lookup
    	// below runs for any qName.
    	if (qName.equals(XML_CONFIG_LOCALE_STRINGS)) 
        {
    		List<ValidationResult> entries = ValidationServiceManager.validateForObjectManager(qName,attrList);
    		
    		for(ValidationResult vr:entries)
    		{
    			sendToValidationReport(vr);
    		}
        }
    	
    	localeName = getValue(attrList, "name");
    	
    	try 
		{
    		OpenpagesLocale locale = getI18NService().getLocaleByName(localeName);
			parentLocaleId=locale.getLocaleId();
    		
		}
    	catch (Exception e) 
		{
    		// A failed lookup adds an invalid result with type -1 that names the name attribute,
    		// and parentLocaleId keeps its previous value.
    		ValidationResult localeStringValidationresult=new ValidationResult();
    		localeStringValidationresult.setIsValid(false);
    		localeStringValidationresult.setType(-1);
    		localeStringValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_LOCALE_STRINGS, LOCALE_NAME, localeName));
    		sendToValidationReport(localeStringValidationresult);
    		
		}
    	
    }

    protected void toXML(Writer xmlOutput, OpenpagesLocale locale,
            boolean isOpen, int padIndex) throws Throwable {

        // The start tag text, with the locale name XML-encoded, is built by hand and passed as the
        // element name. Both calls add one to padIndex for the end tag. ObjectStringSetHandler
        // opens with 2 and closes with 1, so the start tag and the closing tag both land at pad 2.
        if (isOpen) {
            writeElementStart(xmlOutput, XML_CONFIG_LOCALE_STRINGS + " "
                    + LOCALE_NAME + " =\"" + getXmlEncoding(locale.getName()) + "\"", padIndex,
                    false);
            writeElementEnd(xmlOutput, XML_CONFIG_LOCALE_STRINGS, padIndex + 1,
                    false, true);
        } else {
            writeElementEnd(xmlOutput, XML_CONFIG_LOCALE_STRINGS, padIndex + 1,
                    true, true);
        }

    }

    public LocaleId getLocaleId() {
        return localeId;
    }
}
