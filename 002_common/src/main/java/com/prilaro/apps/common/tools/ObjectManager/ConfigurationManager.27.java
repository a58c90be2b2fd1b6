package com.prilaro.apps.common.tools.ObjectManager;

import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileCache;
import com.prilaro.sdk.i18n.I18NObjectStringCache;
import java.util.Properties;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler whose preProcessing and postProcessing calls pair up: a trigger setting changed
 * before a migrate is put back afterwards.
 */
public class ConfigurationManager extends DefaultHandler
{
    /** Tracks if the registry value that toggles Triggers was changed **/
    private          boolean         bWasRegistryTriggerValueChanged = false;

    /**
     * Post Processing Hook. Resets any changed configuration.
     */
    public void postProcessing()
    {
        try
        {
            //Toggle Triggers if they were changed
            if(bWasRegistryTriggerValueChanged)
            {
                // Cleared before the toggle, so a second call (such as the one from finalize) does
                // not flip the entry back again.
                bWasRegistryTriggerValueChanged = false;
                String disableTriggersRegEntry = objectManagerProps.getProperty("configuration.manager.migrate.configuration.disable.all.triggers");
                boolean disableTriggersRegValue = new Boolean(adminService.getEntryValue(disableTriggersRegEntry, "false")).booleanValue();
                // This inverts the current value rather than restoring a saved one. It restores
                // the prior state only if nothing else changed the entry after preProcessing.
                adminService.setEntryValue(disableTriggersRegEntry, new Boolean(!disableTriggersRegValue).toString());
            }
        }
        catch (Exception e)
        {
            //always print an error, but choose the correct log mode
            printException("Problem encountered while Toggling Triggers in PostProcessing.", e, mode);
        }

        //Clear the Profile Cache
        try
        {
			Object profileRefresh = null;
			if (opSession != null)
				profileRefresh = opSession.getAttribute("profile.cache.refresh");
			
            // Caches refresh only when the attribute is exactly Boolean.FALSE; a null session or a
            // missing attribute skips the refresh.
            if ((profileRefresh != null) && profileRefresh.equals(Boolean.FALSE))
			{
            	I18NObjectStringCache.getCache().doRefresh(0, null);

                ObjectProfileCache.refreshFullCache(true);
                
				// Clearing the attribute makes the refresh run once per flag set.
				opSession.setAttribute("profile.cache.refresh", null);
		    }
        }
        catch (Exception e)
        {
			//always print an error, but choose the correct log mode
		    printException("Problem encountered refreshing caches in PostProcessing.", e, mode);
		}
    }

    /**
     * Pre Processing Hook. Sets up any configuration to be performed on object migrate.
     */
    public void preProcessing()
    {
        try
        {
            String	disableTriggersRegistryLocation = objectManagerProps.getProperty("configuration.manager.migrate.configuration.disable.all.triggers");
            // A missing property or any text other than "true" (any case) reads as false.
            boolean disableTriggersPropertyValue	= new Boolean( objectManagerProps.getProperty("configuration.manager.disable.triggers") ).booleanValue();
            boolean disableTriggersRegistryValue	= new Boolean( adminService.getEntryValue(disableTriggersRegistryLocation, "false") ).booleanValue();

            // Determine if the registry flags disabling triggers needs to be changed.
            if ( disableTriggersPropertyValue != disableTriggersRegistryValue )
            {
                bWasRegistryTriggerValueChanged = true;
                adminService.setEntryValue(disableTriggersRegistryLocation, new Boolean(disableTriggersPropertyValue).toString());
            }
        }
        catch (Exception e)
        {
            //always print an error, but choose the correct log mode
            printException("Problem encountered while Toggling Triggers in PreProcessing", e, mode);
        }
    }

    private   Properties    objectManagerProps = null;
    private   boolean       processingRuleSets              = false;
    private   StringBuffer  cdata                           = new StringBuffer();   

    /**
     * Static, so every instance shares the same service and session.
     */
    static AdminService adminService;
    static OPAppSession opSession;
    private String mode= "";

    /**
     * Runs the post processing hook when the object is collected.
     */
    @Override
	protected void finalize()
    {
		postProcessing();
    }

    /**
     * Handle character data, basically we save any characters found for later use.
     */
    @Override
	public void characters( char[] ch, int start, int length)
    {
        // SAX may split one text node across several calls, so the chunks are accumulated.
        String cdatas = new String(ch, start, length);
        this.cdata.append(cdatas);
    }

    @SuppressWarnings("unused")
	private String getValidationMappingLookup (String element)
    {
        String lookup = element;
        if (processingRuleSets)
        {
            // For example, "rule" becomes "ruleSets_rule".
            lookup = new StringBuilder("ruleSets_").append(element).toString();
        }
        return lookup;
    }
    
}
