/*
 * Extends the Struts Tiles I18nFactorySet so that code can add a ComponentDefinition at run time;
 * putDefinition places each added definition in the factory returned by getDefaultFactory.
 */
package com.prilaro.apps.common.tiles;

import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.DefinitionsFactoryException;
import org.apache.struts.tiles.xmlDefinition.DefinitionsFactory;
import org.apache.struts.tiles.xmlDefinition.I18nFactorySet;

public class OPTilesFactorySet extends I18nFactorySet {

    protected static Log log = LogFactory.getLog(OPTilesFactorySet.class);

    public OPTilesFactorySet() {
        super();
    }

    public OPTilesFactorySet(ServletContext context, Map properties) throws DefinitionsFactoryException {
        // Initialises from the servlet context and properties inside the constructor, so any
        // DefinitionsFactoryException surfaces here.
        super.initFactory(context, properties);
    }

    /**
     * Adds the definition to the default factory.
     * @param definition
     */
    public void putDefinition(ComponentDefinition definition) {
        DefinitionsFactory defn = super.getDefaultFactory();
        defn.putDefinition(definition);
    }

}
