package com.prilaro.apps.common.tools.ObjectManager;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds the fixed text pieces used to write the configuration XML by string concatenation. As a
 * SAX DefaultHandler it can also receive parse callbacks. The pieces come in three shapes. A
 * container tag is complete and ends in ">\r\n". An element opening such as "<page" has no closing
 * bracket, so attributes can follow. An attribute opening ends just after its opening double
 * quote. Every line ends in "\r\n", so text written between these pieces should use the same
 * ending or the file will mix line styles.
 */
public class ConfigurationManager extends DefaultHandler {
    /**
     * This is the same self-closing text as the other leaf finishes. It closes the tag begun by a
     * start piece, so it must come after the last attribute's closing quote, and no child content
     * can follow for that element.
     */
    private static final String XML_CONFIG_JSP_TIME_PARAMETER_TYPE_DETAIL_FINISH = "/>\r\n";
    private static final String XML_CONFIG_PAGE_TEMPLATE_FINISH = "                </pageTemplate>\r\n";

    /**
     * Element indentation grows by four spaces per level: channels at 4, channel at 8,
     * channelFolder at 12, page at 16 and jspParameterBinding at 20. A new nesting level should
     * keep that step of four.
     */
    private static final String XML_CONFIG_PAGE_START = "                <page";
    /**
     * Attribute openings are padded so the name lines up just after the element name on the line
     * above. "<page" sits at column 16 and "<page " is 6 characters, giving column 22. This
     * alignment only holds if each attribute starts on a new line.
     */
    private static final String XML_CONFIG_PAGE_DESCRIPTION_START = "                      description=\"";
        private static final String XML_CONFIG_PAGE_PAGE_TEMPLATE_START = "                      pageTemplate=\"";

    private static final String XML_CONFIG_JSP_PARAMETER_BINDING_START = "                    <jspParameterBinding";
    /**
     * The piece ends with an open double quote, so the caller must append the value and then a
     * closing quote. Under XML rules, a value holding a raw double quote, "<" or "&" must be
     * escaped first. Otherwise the attribute ends early and the file no longer parses.
     */
    private static final String XML_CONFIG_JSP_PARAMETER_BINDING_VALUE_START = "                                         value=\"";
    private static final String XML_CONFIG_JSP_PARAMETER_BINDING_FINISH = "/>\r\n";

    private static final String XML_CONFIG_PAGE_FINISH = "                </page>\r\n";
    private static final String XML_CONFIG_CHANNEL_FOLDER_FINISH = "            </channelFolder>\r\n";
    private static final String XML_CONFIG_CHANNEL_FINISH = "        </channel>\r\n";
    private static final String XML_CONFIG_CHANNELS_FINISH = "    </channels>\r\n";
    /**
     * Container tags like this one are complete, with ">" and the line ending included, and take
     * no attributes. The matching FINISH piece must be written after all children.
     */
    private static final String XML_CONFIG_RESOURCE_SETS_START = "    <resourceSets>\r\n";
    private static final String XML_CONFIG_RESOURCE_SET_START =
        "        <resourceSet";
    private static final String XML_CONFIG_RESOURCE_SET_DESCRIPTION_START =
        "                     description=\"";

    private static final String XML_CONFIG_RESOURCE_NODE_START = "            <resourceNode";
    private static final String XML_CONFIG_RESOURCE_NODE_CHILD_START = "                <resourceNodeChild";
    private static final String XML_CONFIG_RESOURCE_NODE_CHILD_PRIMARY_START = "                                   primary=\"";
    private static final String XML_CONFIG_RESOURCE_NODE_CHILD_FINISH = "/>\r\n";
    private static final String XML_CONFIG_RESOURCE_NODE_FINISH = "            </resourceNode>\r\n";
    private static final String XML_CONFIG_RESOURCE_SET_FINISH = "        </resourceSet>\r\n";
    private static final String XML_CONFIG_RESOURCE_SETS_FINISH = "    </resourceSets>\r\n";
    private static final String XML_CONFIG_RULE_SETS_START = "    <ruleSets>\r\n";
    /**
     * "<ruleSet" starts at column 8, and "<ruleSet " is 9 characters, so its attribute openings
     * are padded to column 17.
     */
    private static final String XML_CONFIG_RULE_SET_START =
        "        <ruleSet";
    private static final String XML_CONFIG_RULE_SET_DESCRIPTION_START =
        "                 description=\"";
    private static final String XML_CONFIG_RULE_SET_TYPE_START =
        "                 type=\"";
        /**
         * This is an attribute value, not markup. It goes bare between the quotes opened by
         * XML_CONFIG_RULE_SET_TYPE_START, and the inner space is part of the value.
         */
        private static final String XML_ATTR_VALUE_RULE_SET_TYPE_OBJECT_RESET = "Object Reset";
    private static final String XML_CONFIG_RULE_SET_CREATOR_START = "                 creator=\"";
    private static final String XML_CONFIG_RULE_SET_CREATION_DATE_START = "                 creationDate=\"";
    private static final String XML_CONFIG_RULE_SET_DEFUNCT_START = "                 defunct=\"";
    private static final String XML_CONFIG_RULE_START = "            <rule";
    private static final String XML_CONFIG_RULE_DESCRIPTION_START =
        "                  description=\"";
    private static final String XML_CONFIG_RULE_TYPE_START =
        "                  type=\"";
        /**
         * These are values for the rule type attribute, written bare between the quotes opened by
         * XML_CONFIG_RULE_TYPE_START. Each one names the same operation as one of the
         * objectDeleteRule, objectDisassociateRule and propertyUpdateRule openings below.
         */
        private static final String XML_ATTR_VALUE_RULE_TYPE_OBJECT_DELETE = "Object Delete";
        private static final String XML_ATTR_VALUE_RULE_TYPE_OBJECT_DISASSOCIATE = "Object Disassociate";
        private static final String XML_ATTR_VALUE_RULE_TYPE_PROPERTY_UPDATE = "Property Update";
    private static final String XML_CONFIG_OBJECT_DELETE_RULE_START = "                <objectDeleteRule";
    private static final String XML_CONFIG_OBJECT_DISASSOCIATE_RULE_START = "                <objectDisassociateRule";
    private static final String XML_CONFIG_OBJECT_DISASSOCIATE_RULE_CHILD_CONTENT_TYPE_START = "                                        childContentType=\"";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_START = "                <propertyUpdateRule";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_BUNDLE_START = "                    <bundle";
    /**
     * Property update rules nest three deep: bundle at 20, property at 24 and propertyValue at 28.
     * Bundle and property are closed by their FINISH tags, so their openings need ">" before
     * children are written. A propertyValue entry closes itself.
     */
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_START = "                        <property";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_USE_DEFAULT_VALUE_START = "                                  useDefaultValue=\"";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_VALUE_ENTRY_START = "                            <propertyValue";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_VALUE_ENTRY_FINISH = "/>\r\n";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_PROPERTY_FINISH = "                        </property>\r\n";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_BUNDLE_FINISH = "                    </bundle>\r\n";
    private static final String XML_CONFIG_PROPERTY_UPDATE_RULE_FINISH = "                </propertyUpdateRule>\r\n";





    private static final String XML_CONFIG_RULE_CRITERIA_START = "                <criteria";
    /**
     * Unlike most attribute openings, this one has no leading padding. Whatever comes before it
     * must supply at least one whitespace character. Otherwise the text runs into the element name
     * as "<criterialogicalOperator=", which is not well-formed XML.
     */
    private static final String XML_CONFIG_RULE_CRITERIA_LOGICAL_OPERATOR_START = "logicalOperator=\"";
    private static final String XML_CONFIG_RULE_CRITERION_START = "                    <criterion";
        /**
         * This opening is also unpadded, so a separator must come before it. The property and
         * operator openings that follow carry their own alignment padding.
         */
        private static final String XML_CONFIG_RULE_CRITERION_BUNDLE_START = "bundle=\"";
        private static final String XML_CONFIG_RULE_CRITERION_PROPERTY_START = "                               property=\"";
        private static final String XML_CONFIG_RULE_CRITERION_OPERATOR_START = "                               operator=\"";
    private static final String XML_CONFIG_RULE_CRITERION_PROPERTY_VALUE_ENTRY_START = "                        <propertyValue";
    private static final String XML_CONFIG_RULE_CRITERION_PROPERTY_VALUE_ENTRY_FINISH = "/>\r\n";
    private static final String XML_CONFIG_RULE_CRITERION_FINISH = "                    </criterion>\r\n";
    private static final String XML_CONFIG_RULE_CRITERIA_FINISH = "                </criteria>\r\n";
    private static final String XML_CONFIG_RULE_FINISH = "            </rule>\r\n";
    private static final String XML_CONFIG_RULE_SET_FINISH = "        </ruleSet>\r\n";
    private static final String XML_CONFIG_RULE_SETS_FINISH = "    </ruleSets>\r\n";
    // Rule Set Execute Sessions
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSIONS_START =
        "    <ruleSetExecuteSessions>\r\n";
    /**
     * "<ruleSetExecuteSession " is 23 characters and starts at column 8, so every session
     * attribute below is padded to column 31.
     */
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_START =
        "        <ruleSetExecuteSession";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_DESCRIPTION_START =
        "                               description=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_RULE_SET_START =
        "                               ruleSet=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CHECK_ACLS_START =
        "                               checkAcls=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_IGNORE_LOCKS_START =
        "                               ignoreLocks=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CONTINUE_ON_ERROR_START =
        "                               continueOnError=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOGGING_LEVEL_START =
        "                               loggingLevel=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CREATOR_START =
        "                               creator=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_CREATION_DATE_START =
        "                               creationDate=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_START_TIME_START =
        "                               startTime=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_END_TIME_START =
        "                               endTime=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_ELAPSED_TIME_START =
        "                               elapsedTime=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_STATUS_START =
        "                               status=\"";
    // Source Resource
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_SOURCE_RESOURCE_START =
        "            <sourceResource";
    /**
     * The source resource is a single tag with no children: the opening, its attributes, then this
     * self-closing end.
     */
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_SOURCE_RESOURCE_FINISH =
        "/>\r\n";
    // Log Entries
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_START =
        "            <logEntry";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_TYPE_START =
        "                      type=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_MESSAGE_START =
        "                      message=\"";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_LOG_ENTRY_FINISH =
        "/>\r\n";
    // Finish
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSION_FINISH =
        "        </ruleSetExecuteSession>\r\n";
    private static final String XML_CONFIG_RULE_SET_EXECUTE_SESSIONS_FINISH =
        "    </ruleSetExecuteSessions>\r\n";
    // Registry
    private static final String XML_CONFIG_REGISTRY_START =
        "    <registry>\r\n";
    private static final String XML_CONFIG_REGISTRY_ENTRY_START =
        "        <registryEntry";
    private static final String XML_CONFIG_REGISTRY_ENTRY_DESCRIPTION_START =
        "                       description=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_VALUE_START =
        "                       value=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_HIDDEN_START =
        "                       hidden=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_ENCRYPTED_START =
        "                       encrypted=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_PROTECTED_START =
        "                       protected=\"";
    private static final String XML_CONFIG_REGISTRY_ENTRY_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_REGISTRY_FINISH =
        "    </registry>\r\n";

    // Object Profiles
    private static final String XML_CONFIG_OBJECT_PROFILE_START =
        "        <objectProfile";
    private static final String XML_CONFIG_OBJECT_PROFILE_DESCRIPTION_START =
        "                       description=\"";
    private static final String XML_CONFIG_OBJECT_PROFILE_DEFAULT_SELECTION_START =
        "                       defaultSelection=\"";
    private static final String XML_CONFIG_OBJECT_PROFILE_FALLBACK_START =
        "                       fallback=\"";
    private static final String XML_CONFIG_OBJECT_PROFILE_ENABLED_START =
        "                       enabled=\"";
        // Included Object Types
        private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_START =
            "            <includedObjectType";
        private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_DISPLAY_ORDER_START =
            "                                displayOrder=\"";
            // Overview
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_START =
                "                <overview";
            /**
             * This opening is unpadded like the logicalOperator opening, so a space must come
             * between "<overview" and it.
             */
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_SHOW_DESCRIPTION_START =
                "showDescription=\"";
                // Object Type References
                private static final String XML_CONFIG_OVERVIEW_OBJECT_TYPE_START =
                    "                    <objectTypeReference";
                private static final String XML_CONFIG_OVERVIEW_OBJECT_TYPE_FINISH =
                    "/>\r\n";
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_OVERVIEW_FINISH =
                "                </overview>\r\n";
            // Filtered List View
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FILTERED_LIST_VIEW_START =
                "                <filteredListView>\r\n";
                // Associated Query Definition
                private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINTION_START =
                    "                    <associatedQueryDefinition";
                private static final String XML_CONFIG_ASSOCIATED_QUERY_DEFINTION_FINISH =
                    "/>\r\n";
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FILTERED_LIST_VIEW_FINISH =
                "                </filteredListView>\r\n";
            // Home Page View
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_HOME_PAGE_VIEW_START =
                "                <homePageView>\r\n";
            private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_HOME_PAGE_VIEW_FINISH =
                "                </homePageView>\r\n";

            // Included Field Groups
            private static final String XML_CONFIG_INCLUDED_FIELD_GROUP_START =
                "                <includedFieldGroup";
                // Included Fields
                private static final String XML_CONFIG_INCLUDED_FIELD_START =
                    "                    <includedField";
                private static final String XML_CONFIG_INCLUDED_FIELD_READ_ONLY_START =
                    "                                   readOnly=\"";
                private static final String XML_CONFIG_INCLUDED_FIELD_REQUIRED_START =
                    "                                   required=\"";
                // Included Display Type
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_START =
                    "                        <displayType";
                /**
                 * displayType holds children, unlike the self-closing leaves. Its opening must be
                 * closed with ">" before displayTypeProperty children are written, and this
                 * closing tag must come after them. The same applies to displayTypeProperty and
                 * its value entries.
                 */
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_FINISH =
                    "                        </displayType>\r\n";
                // Display Type Properties
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_START =
                    "                            <displayTypeProperty";
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_FINISH =
                    "                            </displayTypeProperty>\r\n";
                // Display Type Property Values
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_VALUE_START =
                    "                                <displayTypePropertyValue";
                private static final String XML_CONFIG_INCLUDED_FIELD_DISPLAY_TYPE_PROPERTY_VALUE_FINISH =
                    "/>\r\n";
                // Views
                private static final String XML_CONFIG_INCLUDED_FIELD_VIEW_START =
                    "                        <view";
                    /**
                     * "<view" sits at column 24 and "<view " is 6 characters, so displayOrder is
                     * padded to column 30.
                     */
                    private static final String XML_CONFIG_INCLUDED_FIELD_VIEW_DISPLAY_ORDER_START =
                        "                              displayOrder=\"";
                private static final String XML_CONFIG_INCLUDED_FIELD_VIEW_FINISH =
                    "/>\r\n";
                private static final String XML_CONFIG_INCLUDED_FIELD_FINISH =
                    "                    </includedField>\r\n";
            private static final String XML_CONFIG_INCLUDED_FIELD_GROUP_FINISH =
                "                </includedFieldGroup>\r\n";
        private static final String XML_CONFIG_INCLUDED_OBJECT_TYPE_FINISH =
            "            </includedObjectType>\r\n";
        private static final String XML_CONFIG_OBJECT_PROFILE_FINISH =
            "        </objectProfile>\r\n";
    private static final String XML_CONFIG_OBJECT_PROFILES_FINISH =
        "    </objectProfiles>\r\n";

    /**
     * Each locale is a single self-closing element whose attributes carry all its data, so the
     * list has no deeper nesting.
     */
    private static final String XML_CONFIG_LOCALES_START =
        "    <locales>\r\n";
    private static final String XML_CONFIG_LOCALE_START =
        "        <locale";
    private static final String XML_CONFIG_LOCALE_DESCRIPTION_START =
        "                description=\"";
    private static final String XML_CONFIG_LOCALE_ENABLED_START =
        "                enabled=\"";
    private static final String XML_CONFIG_LOCALE_ISO_LANGUAGE_CODE_START =
        "                isoLanguageCode=\"";
    private static final String XML_CONFIG_LOCALE_ISO_TERRITORY_CODE_START =
        "                isoTerritoryCode=\"";
    private static final String XML_CONFIG_LOCALE_NLS_LANGUAGE_START =
        "                nlsLanguage=\"";
    private static final String XML_CONFIG_LOCALE_NLS_TERRITORY_START =
        "                nlsTerritory=\"";
    private static final String XML_CONFIG_LOCALE_NLS_SORT_START =
        "                nlsSort=\"";
    private static final String XML_CONFIG_LOCALE_LAST_MODIFIED_ON_START =
        "                lastModifiedOn=\"";
    private static final String XML_CONFIG_LOCALE_LAST_MODIFIED_BY_START =
        "                lastModifiedBy=\"";
    private static final String XML_CONFIG_LOCALE_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_LOCALES_FINISH =
        "    </locales>\r\n";
    /**
     * Categories and keys are flat lists of self-closing entries. A key's category attribute holds
     * a category name as text, so the name written there must match a category entry exactly.
     */
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORIES_START =
        "    <applicationStringKeyCategories>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_START =
        "        <applicationStringKeyCategory";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_DESCRIPTION_START =
        "                                      description=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORIES_FINISH =
        "    </applicationStringKeyCategories>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEYS_START =
        "    <applicationStringKeys>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_START =
        "        <applicationStringKey";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_DESCRIPTION_START =
        "                              description=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_ENABLED_START =
        "                              enabled=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_CATEGORY_NAME_START =
        "                              category=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_VALUE_START =
        "                              value=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_SUPPLIED_BY_VENDOR_START =
        "                              suppliedByVendor=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_OVERRIDDEN_BY_USER_START =
        "                              overriddenByUser=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_KEY_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_KEYS_FINISH =
        "    </applicationStringKeys>\r\n";
    /**
     * localeStrings sits at column 8 and the string entries below sit at column 12. That
     * indentation places applicationString, errorString, objectTypeString, fieldString and
     * enumValueString entries inside a localeStrings element, which is opened with its attributes
     * and ">" and ended with its FINISH tag.
     */
    private static final String XML_CONFIG_LOCALE_STRINGS_START =
        "        <localeStrings";
    private static final String XML_CONFIG_LOCALE_STRINGS_FINISH =
        "        </localeStrings>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRINGS_START =
        "    <applicationStrings>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRING_START =
        "            <applicationString";
    private static final String XML_CONFIG_APPLICATION_STRING_CATEGORY_NAME_START =
        "                               category=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_VALUE_START =
        "                               value=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_SUPPLIED_BY_VENDOR_START =
        "                               suppliedByVendor=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_OVERRIDDEN_BY_USER_START =
        "                               overriddenByUser=\"";
    private static final String XML_CONFIG_APPLICATION_STRING_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_APPLICATION_STRINGS_FINISH =
        "    </applicationStrings>\r\n";
    private static final String XML_CONFIG_ERROR_STRINGS_START =
        "    <errorStrings>\r\n";
    private static final String XML_CONFIG_ERROR_STRING_START =
        "            <errorString";
    private static final String XML_CONFIG_ERROR_STRING_VALUE_START =
        "                         value=\"";
    private static final String XML_CONFIG_ERROR_STRING_SUPPLIED_BY_VENDOR_START =
        "                         suppliedByVendor=\"";
    private static final String XML_CONFIG_ERROR_STRING_OVERRIDDEN_BY_USER_START =
        "                         overriddenByUser=\"";
    private static final String XML_CONFIG_ERROR_STRING_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_ERROR_STRINGS_FINISH =
        "    </errorStrings>\r\n";
    private static final String XML_CONFIG_OBJECT_STRINGS_START =
        "    <objectStrings>\r\n";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_START =
        "            <objectTypeString";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_SINGULAR_VALUE_START =
        "                              singularValue=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_PLURAL_VALUE_START =
        "                              pluralValue=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_SUPPLIED_BY_VENDOR_START =
        "                              suppliedByVendor=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_OVERRIDDEN_BY_USER_START =
        "                              overriddenByUser=\"";
    private static final String XML_CONFIG_OBJECT_TYPE_STRING_FINISH =
        "/>\r\n";
    private static final String XML_CONFIG_FIELD_STRING_START =
        "            <fieldString";
    private static final String XML_CONFIG_FIELD_STRING_FIELD_GROUP_START =
        "                         fieldGroup=\"";
    private static final String XML_CONFIG_FIELD_STRING_SINGULAR_VALUE_START =
        "                         singularValue=\"";
    private static final String XML_CONFIG_FIELD_STRING_PLURAL_VALUE_START =
        "                         pluralValue=\"";
    private static final String XML_CONFIG_FIELD_STRING_GUIDANCE_START =
        "                         guidance=\"";
    private static final String XML_CONFIG_FIELD_STRING_SUPPLIED_BY_VENDOR_START =
        "                         suppliedByVendor=\"";
    private static final String XML_CONFIG_FIELD_STRING_OVERRIDDEN_BY_USER_START =
        "                         overriddenByUser=\"";
    private static final String XML_CONFIG_FIELD_STRING_FINISH =
        "/>\r\n";
    /**
     * The enum value string openings carry no finish of their own here. The entry still has to be
     * ended with a self-closing "/>\r\n" after its last attribute, like the other string entries.
     */
    private static final String XML_CONFIG_ENUM_VALUE_STRING_START =
        "            <enumValueString";
    private static final String XML_CONFIG_ENUM_VALUE_STRING_FIELD_START =
        "                             field=\"";
    private static final String XML_CONFIG_ENUM_VALUE_STRING_FIELD_GROUP_START =
        "                             fieldGroup=\"";
    private static final String XML_CONFIG_ENUM_VALUE_STRING_VALUE_START =
        "                             value=\"";

}
