package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.LocaleNotFoundException;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Validates applicationString elements during a validate-mode parse. Each one needs a locale set
 * by an enclosing localeStrings element, and its key and category must be defined earlier in this
 * document or in the target system.
 */
public class ApplicationStringHandler extends AbstractObjectManagerHandler
{
    public static final String XML_APPLICATIONSTRING = "applicationString";

    public ApplicationStringHandler(ObjectManagerSession session, Locator documentLocator)
    {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    @Override
    public String getId()
    {
        return("");
    }
    
    @Override
    public String getDTDElement()
    {
        return("");
    }
    
    @Override
    public String getDTD()
    {
        return("");
    }
    
    @Override
    protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
    {
        // Outside validate mode this handler ignores every element and reports nothing.
        if (! isValidateMode())
        {
            return;
        }
        applicationStringValidation(qName, attrList);
    }

    
    
    public void applicationStringValidation (String qName, Attributes attrList)
    {
        // Elements with any other name pass through with no report.
        if (qName.equals(XML_APPLICATIONSTRING))
        {
            // The getIsValid() check below treats this fresh result as passing unless the locale
            // test marks it invalid.
            ValidationResult localeResult = new ValidationResult();
            
            // First, check to see if currentLocaleName is not null or empty
            // The currentLocaleName only gets set if the parent tag is localeStrings
            if(currentLocaleName == null || currentLocaleName.trim().equals(""))
            {
                localeResult.setIsValid(false);
                localeResult.setType(-1);
                localeResult.setMessage(ValidationServiceUtil.parentTagMissingMessage(
                        XML_APPLICATIONSTRING, 
                        "name", 
                        attrList.getValue("name"), 
                        "localeStrings"));
                sendToValidationReport(localeResult);
            }
            
            // A session, service or locale lookup failure ends the checks for this element. A
            // session or service failure is reported as a validation error.
            try
            {
                // Continue processing only if the element has valid parents
                if (!localeResult.getIsValid())
                {
                    return;
                }
                
                // First we need a localeId to look up information in the applicationStringKey 
                LocaleId localeId = session.getOpenpagesSession().getI18NService().getLocaleByName(currentLocaleName).getLocaleId();
                
                
                
                // The general attribute checks run before the dependency lookups. Every result
                // they return is forwarded to the report.
                List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);
                for (ValidationResult result : results)
                {
                    sendToValidationReport(result);
                }

                
                // If the applicationStringKey exists then continue to look up the relevant information via that string key name
                boolean keyInXML = false;
                // Keys are matched by exact, case-sensitive name. Only applicationStringKey
                // elements already collected in this document are seen, so a key declared later in
                // the file does not count here.
                String appStringKeyName = attrList.getValue("name");
                String appStringKeyCategoryName;
                for (AttributesImpl attrs : applicationStringKeysFromXML)
                {
                    if (attrs.getValue("name").equals(appStringKeyName))
                    {
                        keyInXML = true;
                        break;
                    }
                }
                // Check with the target OpenPages for the applicationStringKey name
                boolean keyInTarget = session.getOpenpagesSession().getI18NService().getApplicationString(appStringKeyName, localeId) != null;

                // If the applicationStringKey does not exist both in XML and Target, then report an error message
                if (!keyInXML && !keyInTarget)
                {
                    // Reported only when neither the document nor the target knows the key. The
                    // name attribute is echoed in the message.
                    ValidationResult result = new ValidationResult();
                    result.setIsValid(false);
                    result.setType(-1);
                    result.setMessage(ValidationServiceUtil.dependencyMissingMessage( 
                            XML_APPLICATIONSTRING, 
                            "name", 
                            appStringKeyName));
                    sendToValidationReport(result);
                }
                
                
                boolean keyCategoryInXML = false;
                // If the applicationStringKeyCategory exists then continue to look up any relevant information via the String Key Category Name
                appStringKeyCategoryName = attrList.getValue("category");
                // Matching uses the name attribute of the collected
                // applicationStringKeyCategory elements, compared exactly with this element's
                // category.
                for (AttributesImpl attrs : applicationStringKeyCategoriesFromXML)
                {
                    if (attrs.getValue("name").equals(appStringKeyCategoryName))
                    {
                        keyCategoryInXML = true;
                        break;
                    }
                }
                // Check with the target OpenPages for the applicationStringKeyCategory name
                boolean keyCategoryInTarget = session.getOpenpagesSession().getI18NService().getKeyCategory(appStringKeyCategoryName) != null;                

                // If the applicationStringKeyCategory does not exist both in XML and Target, then report an error message
               if (!keyCategoryInXML && !keyCategoryInTarget)
               {
                   // Reported only when no collected category matches and the target lookup also
                   // returned null.
                   ValidationResult result = new ValidationResult();
                   result.setIsValid(false);
                   result.setType(-1);
                   result.setMessage(ValidationServiceUtil.dependencyMissingMessage( 
                           XML_APPLICATIONSTRING, 
                           "category", 
                           appStringKeyCategoryName));
                   sendToValidationReport(result);
               }

            }
            catch (OpenpagesSessionException ose)
            {
                sendErrorToValidationReport(ose.toString());
            }
            catch (OpenpagesServiceException ose)
            {
                sendErrorToValidationReport(ose.toString());
            }
            catch (LocaleNotFoundException lnfe)
            {
                // The locale may be one the same file adds, so nothing is reported for it.
            }
        }
    }
}
