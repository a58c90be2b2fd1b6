/*
 * Exports and imports localized hierarchy and hierarchy-level strings for one hierarchy type,
 * which the subclass picks through getType. On export, writeStrings lists the hierarchies of that
 * type with their levels and nests hierarchy and level string elements inside one element per
 * locale. On import, reconcile saves the strings gathered by the parent class and then empties the
 * lookup caches in DataModelUtil.
 */
package com.prilaro.apps.common.tools.ObjectManager.i18n;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.sdk.admin.datamodel.DataModelOptions;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.i18n.I18NOptions;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Locator;

public abstract class AbstractHierarchyStringsHandler extends AbstractAppStringsHandler
{   
    public AbstractHierarchyStringsHandler(ObjectManagerSession session,
            Locator documentLocator, int handlerType)
    {
        super(session, documentLocator, handlerType);
    }

    
    public boolean isShowProcessing()
    {
        return true;
    }
    
    
    /**
     * Hierarchy type code, such as 8 in DateDimensionTypeStringsHandler; it filters
     * listHierarchies here, and HierarchyLevelStringsHandler reads it through the locale handler
     * to resolve hierarchy names.
     */
    public abstract int getType();
    
    
    protected void writeStrings(Writer writer, int padIndex) throws Throwable 
    {
        // Counts locale and hierarchy pairs, not levels: 2 locales and 3 hierarchies give 6, which
        // feeds both the progress display and the dumped object count.
        int localeObjects = 0;
        int PROCESS_INTERVAL = 10;
        
        List<Integer> types = new ArrayList<Integer>();
        types.add(getType());
        DataModelOptions options = new DataModelOptions();
        options.setHierarchyType(types);
        // Levels must come back with each hierarchy, because the inner loop reads them through
        // getLevels instead of asking the service again.
        options.setRetrieveLevels(true);
        List<Hierarchy> hierarchies = getAdminService().listHierarchies(options);
        List<OpenpagesLocale>  locales = getI18NService().getLocales( new I18NOptions() );

        for(OpenpagesLocale locale : locales)
        {
            LocaleStringsHandler localeHandler = new LocaleStringsHandler( session, documentLocator );      
            // The true flag writes the locale's opening element and the false call after the loops
            // closes it, so every hierarchy and level string is nested inside its locale.
            localeHandler.toXML(writer, locale, true, padIndex );

            for(Hierarchy hierarchy: hierarchies)
            {
                HierarchyStringsHandler hierStrHandler = new HierarchyStringsHandler( session, documentLocator );
                hierStrHandler.toXML(writer, locale.getLocaleId(), hierarchy, padIndex+1);
                List<HierarchyLevel> levels = hierarchy.getLevels();
                
                for (HierarchyLevel level: levels)
                {
                    HierarchyLevelStringsHandler hierLevelStrHandler = new HierarchyLevelStringsHandler( session, documentLocator );
                    hierLevelStrHandler.toXML(writer, locale.getLocaleId(), hierarchy, level, padIndex+1);
                }
                showProcessing( localeObjects++, PROCESS_INTERVAL );
            }
            localeHandler.toXML(writer, locale, false, padIndex );
        }
        showComplete( localeObjects );
        incrementDumpedObjectCount(localeObjects);
    }
    
    
    @Override
    public void reconcile()
    {
        try
        { 
            // The caches are cleared only after a successful save; if save throws, they keep their
            // entries, the status becomes skipped, and super.reconcile still runs.
            save();  
            DataModelUtil.clearHierarchiesMap();
            DataModelUtil.clearHierarchyLevelsMap();
            
        }
        catch( Throwable t )
        {
            setStatus( STATUS_SKIPPED );
            printException( "", t );
        }
        
        super.reconcile();
    }
}
