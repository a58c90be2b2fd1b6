/*
 * Builds the security rules list page of object types. Each eligible content type becomes an
 * ObjectTypeForm with links to the security rule summary, a fixed icon, singular and plural
 * labels, and two flags. The flags say whether any RLS or FLS rules exist for the type and whether
 * any of them is enabled. The rules are fetched from SecurityRulesUtil by content type id, once
 * per listed type. A null result sets both flags false.
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeForm;
import com.prilaro.apps.common.objecttype.ObjectTypeListLoaderAction;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.sdk.admin.rls.FLSRule;
import com.prilaro.sdk.admin.rls.RLSContentTypeRules;
import com.prilaro.sdk.admin.rls.RLSRule;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.ContentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class SecurityRulesListLoaderAction extends ObjectTypeListLoaderAction {

    @Override
    protected ObjectTypeForm createObjectTypeActionForm(ContentType contentType,
            ComponentContext componentContext, ServletContext servletContext,
            HttpServletRequest request) throws Exception {
        ObjectTypeForm form = new ObjectTypeForm(contentType);
        // The tree link parameters for the summary target are merged with page parameters built
        // from this type's name. putAll lets the page parameters replace any key the two maps
        // share.
        Map<String, String> linkParams = TreeContextUtil.getLinkParameters(contentType, "securityRuleSummary", request);

        PageParameter parameter = PageParameterUtil.assembleParameter(contentType.getName(), request);
        // The same assembled parameter is passed as both constructor arguments.
        PageParameters parameters = new PageParameters(parameter, parameter);
        linkParams.putAll(PageParameterUtil.createMap(parameters));
        form.setLinkParameters(linkParams);

        List<String> icons = new ArrayList<String>();
        icons.add("/images/icon-objecttype.gif");
        form.setIcons(icons);

        // If the translation lookup returns null or throws, the form keeps its default object type
        // label.
        try {
            I18NApplicationString i18NString = I18NClient.getApplicationString("com.column.heading.object.type", request);
            if (i18NString != null)
                form.setObjectTypeLabel(i18NString.getTranslatedString());
        } catch (Exception ex) {
            //no translation available; the object type label is left unchanged.
        }
        return form;
    }

    @Override
    protected List<ObjectTypeForm> createObjectTypeActionForms(List<ContentType> contentTypes,
            ComponentContext componentContext, ServletContext servletContext,
            HttpServletRequest request) throws Exception {
        List<ObjectTypeForm> actionForms = new ArrayList<ObjectTypeForm>();
        // A null input gives an empty list rather than an exception.
        if (contentTypes == null)
        {
            return actionForms;
        }
        for (ContentType contentType : contentTypes)
        {	
        	// Types named SOXProject or of category 4 get no form at all, which matches the filter
        	// in SecurityRuleFieldPickerLoaderAction.
        	boolean skipRequired = false;
        	
        	//Skip "SOXProject" and object types of category 4
        	if ("SOXProject".equals(contentType.getName()) == true)
        	{
        		skipRequired = true;
        	}
        	else if (contentType.getCategoryId() == 4)
        	{
        		skipRequired = true;
        	}

        	if (skipRequired == true)
        		continue;

            ObjectTypeForm actionform = createObjectTypeActionForm(contentType, componentContext, servletContext, request);
            actionform.setSingularLabel(I18NClient.getObjectTypeLabel(contentType, false, request));
            actionform.setPluralLabel(I18NClient.getObjectTypeLabel(contentType, true, request));
            
            // Looked up once for every type that passes the filter.
            RLSContentTypeRules rules = SecurityRulesUtil.getObjectRLSRules(contentType.getContentTypeId(), request);
            
            if (rules == null)
            {
            	actionform.setIsRlsDefined(false);
            	actionform.setIsRlsEnabled(false);
            }
            else
            {
            	setExtraAttributes(rules, actionform);
            }

            actionform.setIsDisplayObjectTypeIcon(false);
            actionForms.add(actionform);
        }
        return actionForms;
    }
    
    /**
     * Sets "defined" when there is at least one RLS or FLS rule, and "enabled" when at least one
     * of those rules is enabled. For example, one disabled RLS rule and one enabled FLS rule gives
     * both defined and enabled.
     */
    private void setExtraAttributes(RLSContentTypeRules rules, ObjectTypeForm actionform)
    {
    	
    	// Both flags start false, so values already on the form never carry over.
    	actionform.setIsRlsDefined(false);
    	actionform.setIsRlsEnabled(false);
    	
    	// With no rules of either kind, the method returns here with both flags false.
    	if ((rules.getRules().size() > 0) || (rules.getFlsRules().size() > 0))
    	{
    		actionform.setIsRlsDefined(true);
    	}
    	else
    	{
    		return;
    	}

    	// Returns at the first enabled RLS rule, so the FLS loop runs only when no RLS rule is
    	// enabled.
    	if (rules.getRules().size() > 0)
    	{
    		Iterator<RLSRule> iter = rules.getRules().iterator();
    		while (iter.hasNext())
    		{
    			RLSRule rule = iter.next();
    			if (rule.getEnabled())
    			{
    	    		actionform.setIsRlsEnabled(true);
    				return;
    			}
    		}
    	}
    	
    	if ((rules.getFlsRules().size() > 0) && (!actionform.getIsRlsEnabled()))
    	{
    		Iterator<FLSRule> iter = rules.getFlsRules().iterator();
    		while (iter.hasNext())
    		{
    			FLSRule frule = iter.next();
    			if (frule.getEnabled())
    			{
    				actionform.setIsRlsEnabled(true);
    				return;
    			}
    		}
    	}
    	
    }
}
