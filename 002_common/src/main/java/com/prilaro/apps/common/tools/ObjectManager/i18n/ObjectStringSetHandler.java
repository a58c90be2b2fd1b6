/*
 * Dumps the query definition strings of every locale the BOM includes, each wrapped in a
 * localeStringSet, inside one objectStringSet element. For each included locale it fetches that
 * locale's object strings and writes the query definition strings through a new
 * QueryDefinitionStringHandler. It counts them for the progress display and the dumped total. On
 * load, addString passes each string to the base class and adds one to the processed count under
 * this handler's id.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.sdk.i18n.AbstractI18NString;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.I18NQueryDefinitionString;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.io.Writer;
import java.util.List;

import org.xml.sax.Locator;

/**
 * ObjectStringSetHandler dumps and loads the query definition strings
 * of each locale inside the objectStringSet element
 *
 */
public class ObjectStringSetHandler extends AbstractAppStringsHandler {

    public static final String XML_CONFIG_OBJECT_STRINGS = "objectStringSet";

    public ObjectStringSetHandler(ObjectManagerSession session, Locator documentLocator) {
        super(session, documentLocator, TYPE_OBJECT);

        super.startElements();

    }

    //---------------------------------------------
    // dump xml methods
    //---------------------------------------------
    @Override
    protected void toXML(Writer writer) throws Throwable {

    	// One counter for all locales, not one per locale. It counts every query definition string
    	// handed to the child handler, including ones that handler's own BOM check skips.
    	int localeObjects = 0;
    	int PROCESS_INTERVAL = 10;
    	
        int padIndex = 1;
        
        writeElementStart(writer, XML_CONFIG_OBJECT_STRINGS, padIndex, true);

        // get all the locales and string for each
        List<OpenpagesLocale> locales = getI18NService().getLocales(
                new I18NOptions());

        for (OpenpagesLocale locale:locales) 
        {
        	// if this locale isn't in the bom file, don't include it
			if (!session.getBOMUtil().isIncluded(XML_CONFIG_OBJECT_STRINGS,
						LocaleStringsHandler.XML_CONFIG_LOCALE_STRINGS,
						new String[] {LocaleStringsHandler.LOCALE_NAME, locale.getName()}))
			{
				continue;
			}
			
            LocaleId localeId = locale.getLocaleId();

            // Each locale gets its own options carrying only its locale id, so each
            // getObjectStrings call is scoped to that locale.
            I18NOptions options = new I18NOptions();
            options.setLocaleId(localeId);
            List<AbstractI18NString> strings = getI18NService().getObjectStrings(options);

            LocaleStringsHandler localeHandler = new LocaleStringsHandler(
                    session, documentLocator);
            // Opening at padIndex + 1 (2) and closing at padIndex (1) puts both tags at pad 2,
            // because the closing call adds one itself; the strings go one level deeper, at 3.
            localeHandler.toXML(writer, locale, true, padIndex + 1);
            

            for (AbstractI18NString string:strings) 
            {
                // Object strings of any other type are skipped.
                if (string instanceof I18NQueryDefinitionString) 
                {
                    QueryDefinitionStringHandler handler = new QueryDefinitionStringHandler(
                            session, documentLocator);
                    handler.toXML(writer, localeId, string, padIndex + 2);
                    // The post-increment passes the count before this string: 0 for the first, 1
                    // for the second, and so on.
                    showProcessing(localeObjects++, PROCESS_INTERVAL);
                   
                }
            }


            localeHandler.toXML(writer, locale, false, padIndex);
        }

        writeElementEnd(writer, XML_CONFIG_OBJECT_STRINGS, padIndex, true, true);

        showComplete(localeObjects);
        incrementDumpedObjectCount(localeObjects);
    }

    /**
     * Get DTD information for the object string set
     */
    @Override
	public String getDTD() {
        // Declares only the objectStringSet content model; the localeStringSet declarations are
        // not appended here.
        LocaleStringsHandler localeHandler = new LocaleStringsHandler(session,
                documentLocator);

        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_OBJECT_STRINGS + " ("
                + localeHandler.getDTDElement() + ")*>" + "\r\n");

        return sbDTDElements.toString();
    }
    
    @Override
    public String getDTDElement() {
        return XML_CONFIG_OBJECT_STRINGS;
    }
    
    @Override
    public String getId() {
        return XML_CONFIG_OBJECT_STRINGS;
    }

    @Override
	public boolean isShowProcessing() {
    	return true;
    }
    
    @Override
    public void addString(AbstractI18NString string) {

        super.addString(string);
        // Each loaded string adds one to the processed count keyed by this handler's id and type,
        // after the base class has taken the string.
        getCounts().addProcessedCount(getId(), getHandlerType(), 1);
    }

}
