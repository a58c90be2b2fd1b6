package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.sdk.i18n.AbstractI18NString;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;

/**
 * <p>
 * AbstractAppStringsHandler is the abstract class for all application String handlers
 * </p>
 */
public abstract class AbstractAppStringsHandler extends AbstractObjectManagerHandler
{
    /** The strings. */
    protected List<AbstractI18NString> strings = new ArrayList<AbstractI18NString>();
    
    /**
     * Instantiates a new abstract app strings handler.
     * 
     * @param session the session
     * @param documentLocator the document locator
     * @param handlerType the handler type
     */
    public AbstractAppStringsHandler(ObjectManagerSession session, Locator documentLocator, int handlerType )
    {
        super(session, documentLocator, handlerType);
    }   
    
    /**
     * Adds a string.
     * 
     * @param string the string
     */
    public void addString( AbstractI18NString string )
    {
        // Strings are only collected here. Nothing reaches the service until save() runs, so child
        // handlers may add many strings during one import.
        this.strings.add( string );
    }
    
    /* (non-Javadoc)
     * @see com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler#save()
     */
    @Override
    protected void save() throws Throwable
    {
        // An empty list skips the service call, so input with no string elements sends no update.
        if ( this.strings.size() > 0 )
        {
            getI18NService().updateStrings( this.strings );
        }
    }
}
