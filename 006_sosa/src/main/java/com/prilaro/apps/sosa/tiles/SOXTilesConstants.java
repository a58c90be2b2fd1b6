/*
 * Holds string keys and values shared by tile pages, menus, breadcrumbs and buttons, adding to
 * those inherited from TilesConstants. Nested interfaces keep related keys together, and code
 * reads them by qualified name, such as ButtonParameter.Mode.ADD.
 */
package com.prilaro.apps.sosa.tiles;

import com.prilaro.apps.common.tiles.TilesConstants;

public class SOXTilesConstants extends TilesConstants
{
    public static final String PAGE_PARAMETER_HOME_JUMPTO_BODY = "home.jumpto.body";
    public static final String PAGE_PARAMETER_MY_CHECKED_OUT_FILE_TABLE = "my.checkout.file.list.body";
    public static final String PAGE_PARAMETER_BROWSE_FILE_CHECKED_OUT_BY = "file.browse.field.checked.out.by";
   
    //home page "jump to" menu constants
    public static final String MENU_PARAMETER_HOME_JUMPTO_CHECKED_OUT_FILE_ITEM = "table.heading.my.checked.out.file.list";
    
    public static final String PARAMETER_INCLUDE_OBJECTS = "includeObjects";
    
    /**
     * The trailing dot lets a name be appended directly to form a dotted menu key.
     */
    public static final String DEFINITION_MENU_NAME_PREFIX = "sosa.menu.documentation.";
    
    public static final String PAGE_PARAMETER_REPORTING_PERIOD_SELECTOR = "select.reportingperiod.body";
    public static final String PAGE_PARAMETER_BUS_ENTITY_REPORTING_PERIOD_SELECTOR = "busEntity.select.reportingperiod.body";
    
    /**
     * Unlike the surrounding keys, this field and the two below it are not final, so any code may
     * reassign them and later reads see the new value.
     */
    public static String REPORTING_PERIOD = "reportingperiod";
    
    public static String REPORTING_PERIOD_ALL = "all";
    public static String REPORTING_PERIOD_CURRENT = "current";
    
    public static final String PARAMETER_OBJECT_TYPE = "objecttype";
    
    public static final String MENU_DEFINITION_INITIALIZED = "menu.initialized";
    public static final String TOPPANEL_TEXT_KEY = "toppanel.text.key";
    
    /**
     * Fields declared in an interface are implicitly public, static and final, so these behave
     * like the class constants above.
     */
    public interface BreadcrumbParameters
    {
        String SHOW_REPORTING_PERIOD = "show.reportingperiod";
        String TARGET_LINK = "target";
        String ACTION_FORMS = "breadCrumbForms";
        String LINK = "breadCrumbTarget";
    }
    
    public interface ButtonParameter {
        // Parameter key for any button.
        String MODE = "mode";

        String BUTTON_KEY = "key";
        
        String OBJECT_TYPE_NAME = "objectTypeName";
                       
        /**
         * Values grouped under ButtonParameter to be sent with its MODE key; nothing here checks
         * that a received mode is one of them.
         */
        interface Mode {
            String ADD_STANDALONE = "add.standalone";
            String ADD = "add";
            String COPY = "copy";
            String COPY_TO = "copyTo";
            String ASSOCIATE ="associate";
            String DISASSOCIATE = "disassociate";
            String ASSOCIATE_PARENT="associateParent";
            String DISASSOCIATE_PARENT = "disassociateParent";
        }
    }    
    

}
