/*
 * Reads and writes one translated hierarchy name per hierarchyString element. Each element is
 * nested in a localeStringSet, which sits inside a hierarchy strings handler picked by getId's
 * type codes. On load, readXML finds the hierarchy by name and by the grandparent handler's type
 * code. It then fetches the application string keyed "com.hierarchy." plus the hierarchy id for
 * the parent's locale, copies it with the file's value, and hands it up through
 * LocaleStringsHandler.addString. In validate mode it only sends problems to the validation
 * report. On dump, toXML writes the element for one hierarchy when the BOM includes its name under
 * parentDataModelName.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.LocaleId;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * This class provides the ability to dump and load Hierarchy i18n string info,
 * on a per-LocaleString value basis
 * 
 *
 */
public class HierarchyStringsHandler extends AbstractObjectManagerHandler {
    /**
     * Element name used for every hierarchy string, and also the id returned when the
     * grandparent's type code is none of 8, 12 or 4.
     */
    public static final String XML_CONFIG_HIERARCHY_STRING = "hierarchyString";
    public static final String XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS = "dateDimensionTypeStrings";
    public static final String XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS = "objectTypeDimensionStrings";

    public static final String XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS = "recursiveHierarchyStrings";
    
    public static final String VALUE = "value";

    public HierarchyStringsHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    @Override
	public String getDTD() {
        // Declares hierarchyString as an empty element with required name and value attributes.
        // Each line ends in CRLF, and a trailing blank line separates these declarations from the
        // next handler's.
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_HIERARCHY_STRING
                + " EMPTY>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HIERARCHY_STRING + " "
                + "name" + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_HIERARCHY_STRING + " "
                + VALUE + " CDATA #REQUIRED>" + "\r\n");

        sbDTDElements.append("" + "\r\n");
        
        return sbDTDElements.toString();
    }
    
    @Override
    public String getDTDElement() {
        return XML_CONFIG_HIERARCHY_STRING;
    }
    
    @Override
	public boolean isShowProcessing() {
    	return true;
    }
    
    @Override
    public String getId() {
        // Walks two levels up the handler chain. The parent must be a LocaleStringsHandler and its
        // parent an AbstractHierarchyStringsHandler, or the casts throw ClassCastException.
        // Example: under ObjectTypeDimensionStringsHandler, getType returns 12, so the id is
        // objectTypeDimensionStrings, the same id that handler reports.
        int type = ((AbstractHierarchyStringsHandler) getLocaleStringsHandler().getAppStringHandler()).getType();
        // hierarchy type codes: 8 date, 12 object type, 4 recursive
        if (type == 8)
            return XML_CONFIG_DATE_DIMENSION_TYPE_STRINGS;
            else if (type == 12)
                return XML_CONFIG_OBJECT_TYPE_DIMENSION_STRINGS;
            else if (type == 4)
                return XML_CONFIG_RECURSIVE_HIERARCHY_STRINGS;
            else
                return XML_CONFIG_HIERARCHY_STRING;
    }

    public LocaleStringsHandler getLocaleStringsHandler() {
        return (LocaleStringsHandler) getParentHandler();
    }

    @Override
	protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList) {

        // Validate mode only reports problems; nothing is added to the parent's string set.
        if (isValidateMode()) 
        {
            hierarchyStringValidation(qName,attrList);
        }
        else 
        {
            String name = getValue(attrList, "name");
            // The name and value checks run only when bValidation is set; otherwise whatever
            // getValue returned is used as is.
            if (bValidation)
                if (!isValidValue(name))
                    invalidAttributeValue("name", name);
            
            String value = getValue(attrList, VALUE);
            if (bValidation) {
                if (!isValidValue(value)) {
                	invalidAttributeValue(VALUE, value);
                }
            }

            Hierarchy hierarchy = null;
        
            // Any failure while resolving the type or the hierarchy is reported as a missing
            // object, logged, and sets the validation error status. The hierarchy then stays null,
            // so the string step below is skipped.
            try {
                int type = ((AbstractHierarchyStringsHandler) getLocaleStringsHandler().getAppStringHandler()).getType();
                hierarchy = DataModelUtil.getHierarchy(getAdminService(), type, name);
            } catch (Exception e) {

                String[] args = {"name", name};
                validationError(getMessage("com.om.error.object.doesnot.exist", args ));
                
                logException("", e);
                setStatus(STATUS_VALIDATION_ERROR);
            }

            if (hierarchy != null) {
                try {
                    LocaleId localeId = getLocaleStringsHandler().getLocaleId();
                    // Example: hierarchy id 42 gives the key com.hierarchy.42, looked up in the
                    // locale that the enclosing localeStringSet resolved.
                    final String key = "com.hierarchy." + hierarchy.getHierarchyId();
                    I18NApplicationString appString = getI18NService().getApplicationString(key, localeId);
                    // The translation is set on a clone, so the object returned by the I18N
                    // service is not itself changed; the copy is what the parent handler collects.
                    appString = (I18NApplicationString) appString.clone();
                    appString.setTranslatedString(value);
                    getLocaleStringsHandler().addString(appString);
                } catch (Exception e) {
                    validationError(getMessage("com.om.error.locale.key.not.found"));
                    logException("", e);
                    setStatus(STATUS_VALIDATION_ERROR);
                }
            }
        }
    }
    
    /**
     * Unlike readXML, this resolves the hierarchy with the inherited parentDataModelType and reads
     * the key in parentLocaleId. The dimension handlers and LocaleStringsHandler assign those
     * fields in their validate-mode readXML. The generic attribute checks run only for a
     * hierarchyString element, but the hierarchy and key lookups run for any qName. Each failure
     * adds an invalid result with type -1 and the same name-invalid message, so a missing
     * hierarchy and a missing key read alike in the report.
     */
    public void hierarchyStringValidation(String qName,Attributes attrList)
    {
    	String name=null;
    	
    	if (qName.equals(XML_CONFIG_HIERARCHY_STRING)) 
        {
    		List<ValidationResult> entries=ValidationServiceManager.validateForObjectManager(qName, attrList);
    		for(ValidationResult vr:entries)
    		{
    			this.sendToValidationReport(vr);
    		}
    	
        }
    	
    	name=getValue(attrList, "name");
    	Hierarchy hierarchy=null;
    	
    	try 
		{
    		hierarchy = DataModelUtil.getHierarchy(getAdminService(), parentDataModelType, name);
		} 
    	catch (Exception e) 
		{
    		ValidationResult hierarchyStringValidationresult=new ValidationResult();
    		hierarchyStringValidationresult.setIsValid(false);
    		hierarchyStringValidationresult.setType(-1);
    		hierarchyStringValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_HIERARCHY_STRING, "name", name));
    		sendToValidationReport(hierarchyStringValidationresult);
		}
        
        if(hierarchy!=null)
        {
        	try 
    		{
        		String key= "com.hierarchy." + hierarchy.getHierarchyId();
        		// The fetched string is discarded; the call only checks that the key resolves
        		// without an exception.
        		getI18NService().getApplicationString(key, parentLocaleId);
        	} 
        	catch (Exception e) 
    		{
        		ValidationResult hierarchyStringValidationresult=new ValidationResult();
        		hierarchyStringValidationresult.setIsValid(false);
        		hierarchyStringValidationresult.setType(-1);
        		hierarchyStringValidationresult.setMessage(ValidationServiceUtil.valueInvalidMessage(XML_CONFIG_HIERARCHY_STRING, "name", name));
        		sendToValidationReport(hierarchyStringValidationresult);
        	}
        }
    	
    }


    protected void toXML(Writer writer, LocaleId localeId, Hierarchy hierarchy,
            int padIndex) throws Throwable {

        // Nothing is written unless the BOM includes this hierarchy's name under
        // parentDataModelName. The enclosing hierarchy strings handler sets that field to its own
        // id before dumping.
        if (session.getBOMUtil().isIncluded(parentDataModelName,
                XML_CONFIG_HIERARCHY_STRING,
                new String[] { "name", hierarchy.getName() })) {

            final String key = "com.hierarchy." + hierarchy.getHierarchyId();
            I18NApplicationString appString = getI18NService()
                    .getApplicationString(key, localeId);

            // Writes an empty element whose name and value attributes are the ones readXML reads
            // back.
            writeElementStart(writer, XML_CONFIG_HIERARCHY_STRING,
                    padIndex, false);
            writeAttribute(writer, "name", hierarchy.getName(), padIndex);
            writeAttribute(writer, VALUE, appString
                    .getTranslatedString(), padIndex);

            writeElementEnd(writer, XML_CONFIG_HIERARCHY_STRING, padIndex,
                    false, false);
        }
    }

}
