/*
 * Handles the named sections of a field view, each with per-locale translations of the section
 * name. On export, toXML writes one element per section with a nested sectionNameTranslations
 * block produced by LocaleTranslatorsHandler. On import, readXML reads the name and starts an
 * empty locale map, which setSectionLocalesMap can replace. save then passes the name and the map
 * to the parent, which may be an ObjectProfileViewHandler or an
 * ObjectProfileSubActivityViewHandler. verifyContent checks that the parent's field view has a
 * section with that name.
 */
package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.common.tools.ObjectManager.common.IObjectManagerHandler;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileSection;
import com.prilaro.sdk.i18n.LocaleId;

import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class ObjectProfileViewSectionHandler extends
        AbstractObjectManagerHandler 
{
    public static final String XML_CONFIG_VIEW_SECTION = 
        "objectProfileViewSection";
    
    private String attrSectionName;
    /**
     * Stays null in validate mode; outside it, readXML gives each section element a fresh map.
     */
    private Map<LocaleId, String> sectionLocaleStrings = null;

    public ObjectProfileViewSectionHandler(ObjectManagerSession session,
            Locator documentLocator) 
    {
        super(session, documentLocator, TYPE_OBJECT);
    }
    
    @Override
    public String getDTD() 
    {
        StringBuffer sbDTDElements = new StringBuffer();
        // A section may hold any number of sectionNameTranslations children, whose declarations
        // come from LocaleTranslatorsHandler under that element name.
        sbDTDElements.append("<!ELEMENT " + XML_CONFIG_VIEW_SECTION + 
                " (sectionNameTranslations*)>\r\n");
        sbDTDElements.append("<!ATTLIST " + XML_CONFIG_VIEW_SECTION +
                " name CDATA #REQUIRED>\r\n");

        LocaleTranslatorsHandler localesHandler =
            new LocaleTranslatorsHandler(session, documentLocator);
        
        sbDTDElements.append(localesHandler.getDTD("sectionNameTranslations"));
        sbDTDElements.append("\r\n");

        return sbDTDElements.toString();
    }

    @Override
    public String getDTDElement() 
    {
        return XML_CONFIG_VIEW_SECTION;
    }

    @Override
    public String getId() 
    {
        return XML_CONFIG_VIEW_SECTION;
    }
    
    @Override
    protected void clearAll() 
    {
        this.attrSectionName = null;
        this.sectionLocaleStrings = null;
    }

    protected void toXML(ProfileObjectType objectType,
                         List<ProfileSection> profileSections,
                         Writer xmlOutput, int padIndex)
        throws Throwable 
    {
        for (ProfileSection section : profileSections) 
        {
            writeElementStart(xmlOutput, XML_CONFIG_VIEW_SECTION, padIndex,
                    false);

            writeAttribute(xmlOutput, "name", section.getName(), padIndex);
            writeElementEnd(xmlOutput, XML_CONFIG_VIEW_SECTION, padIndex, false, true);
            LocaleTranslatorsHandler localeTranslators = 
                new LocaleTranslatorsHandler(session, documentLocator);
            // Translations for this section are written one pad level inside the section element,
            // between its start and end tags.
            localeTranslators.toXML(section, xmlOutput, padIndex + 1);
            writeElementEnd(xmlOutput, XML_CONFIG_VIEW_SECTION, padIndex, true, true);
        }
    }
    
    @Override
    protected void readXML(
            String namespaceURI, 
            String localName,
            String qName, 
            Attributes attrList) 
    {
        readAndValidateXMLData(attrList);
        
        if (isValidateMode())
        {
            return;
        }
        
        // A new map per section element keeps one section's translations from carrying over into
        // the next.
        this.sectionLocaleStrings = new HashMap<LocaleId, String>();
    }
    
    @Override
    protected void save() 
    {
        try 
        {
            IObjectManagerHandler parentHandler=getParentHandler();
            // The parent's type decides which addToSectionsMap is called; with any other parent
            // type, nothing is saved and no error is raised.
            if (parentHandler instanceof ObjectProfileViewHandler)
            {
                // View handler
                getProfileViewHandler().addToSectionsMap(attrSectionName, sectionLocaleStrings);
            }
            else if (parentHandler instanceof ObjectProfileSubActivityViewHandler)
            {
                getSubActivityViewHandler().addToSectionsMap(attrSectionName, sectionLocaleStrings);
            }
        } 
        catch (Exception e) 
        {
            exceptionError(
                getMessage("com.om.error.general.exception",e.getMessage()), e);
        }
    }
    
    @Override
    protected void verifyContent()
    {
        try
        {
            IObjectManagerHandler parentHandler=getParentHandler();
            
            FieldView fieldView=null;
            boolean sectionExists=false;
            
            // If the parent is neither handler type, fieldView stays null, so sectionExists stays
            // false and a verification error follows.
            if (parentHandler instanceof ObjectProfileViewHandler)
            {
                // The generic view of the view handler must be cast to FieldView, while the
                // sub-activity handler returns it directly.
                fieldView=(FieldView)getProfileViewHandler().getView();
            }
            else if (parentHandler instanceof ObjectProfileSubActivityViewHandler)
            {
                fieldView=getSubActivityViewHandler().getView();
            }
            
            if (fieldView != null)
            {
                List<ProfileSection> sections = fieldView.getSections();
                for(ProfileSection section : sections)
                {
                    // Names are compared with exact, case-sensitive equality, and a single match
                    // anywhere in the list is enough.
                    if (section.getName().equals(this.attrSectionName))
                    {
                        sectionExists=true;
                    }
                }
            } 
            if (!sectionExists) 
            {
                // The message names the parent element, this element and the section name that was
                // not found.
                String[] args = { "objectProfileView",
                        XML_CONFIG_VIEW_SECTION, this.attrSectionName };
                verificationError(getMessage("com.om.verification.object.doesnot.verify", args));
            }
        } 
        catch (Exception e) 
        {
            exceptionError(getMessage(
                    "com.om.error.general.exception",
                    e.getMessage()), e);
        }
    }
    
    public String getSectionName()
    {
        return this.attrSectionName;
    }
    
    /**
     * Replaces the map created in readXML, so translations stored in the old map are no longer the
     * ones save passes on.
     */
    public void setSectionLocalesMap(Map sectionLocaleStrings)
    {
        this.sectionLocaleStrings = sectionLocaleStrings;
    }
    
    @Override
    protected boolean requiresValidParent()
    {
        return true;
    }
    
    private ObjectProfileViewHandler getProfileViewHandler()
    {
        return (ObjectProfileViewHandler) getParentHandler();
    }
    
    private ObjectProfileSubActivityViewHandler getSubActivityViewHandler()
    {
        return (ObjectProfileSubActivityViewHandler) getParentHandler();
    }
    
    private void readAndValidateXMLData(Attributes attrList) 
    {
        this.attrSectionName = 
            getStringAttr(attrList, "name", this.attrSectionName);
    }
}
