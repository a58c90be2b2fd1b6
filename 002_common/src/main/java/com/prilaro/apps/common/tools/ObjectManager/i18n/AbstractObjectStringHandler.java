package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.i18n.AbstractI18NObjectString;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * <p>
 * AbstractObjectStringHandler is the abstract class for all handlers for object
 * type dimension values.
 * </p>
 */
public abstract class AbstractObjectStringHandler extends
        AbstractObjectManagerHandler {
    
    /**
     * Instantiates a new abstract object string handler.
     * 
     * @param session the session
     * @param documentLocator the document locator
     */
    public AbstractObjectStringHandler(ObjectManagerSession session,
            Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);
    }

    /**
     * Gets the locale strings handler.
     * 
     * @return the locale strings handler
     */
    public LocaleStringsHandler getLocaleStringsHandler() {
        // Assumes the parent handler is a LocaleStringsHandler. Any other parent throws
        // ClassCastException.
        return (LocaleStringsHandler) getParentHandler();
    }

    /**
     * Gets the strings handler.
     * 
     * @return the strings handler
     */
    public AbstractAppStringsHandler getStringsHandler() {
        return getLocaleStringsHandler().getStringsHandler();
    }

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#readXML(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    protected void readXML(String namespaceURI, String localName, String qName,
            Attributes attrList) {

        // A missing attribute yields null, which Boolean turns into false. Only a case-insensitive
        // "true" sets the flag.
        boolean isOverriddenByUser = new Boolean(attrList.getValue("overriddenByUser")).booleanValue();

        try {
            AbstractI18NObjectString objectString = readString(attrList);
            objectString.setIsOverridenByUser(isOverriddenByUser);
            getStringsHandler().addString(objectString);
        } catch (Exception e) {
            validationError(e.getMessage());
            logException("", e);
            setStatus(STATUS_VALIDATION_ERROR);
        }
    }

    /**
     * Read string from XML.
     * 
     * @param attrList the attr list
     * @return the abstract i18 n object string
     * @throws Exception the exception
     */
    protected abstract AbstractI18NObjectString readString(Attributes attrList)
            throws Exception;

    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#isShowProcessing()
     */
    public boolean isShowProcessing() {
        return true;
    }
}
