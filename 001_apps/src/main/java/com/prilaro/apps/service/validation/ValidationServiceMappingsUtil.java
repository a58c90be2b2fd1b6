/*
 * Holds a fixed table from SAX element names (qNames) to fully qualified validation service class
 * names, filled once by the static initializer when the class is first initialized.
 * ValidationServiceManager.validateForObjectManager reads the table through
 * getValidationServiceMappings, looks up the qName from its callback handler, loads the named
 * class, creates it with its public no-argument constructor and invokes its validate(Attributes)
 * method. Keys match exactly and case-sensitively, so each element spelling needs its own entry. A
 * class name that cannot be loaded is not reported: the manager then returns an empty list, as if
 * the element had no failures.
 */
package com.prilaro.apps.service.validation;

import java.util.Properties;

/*
 * Contains the qName and its associated validation service Class.
 */
public class ValidationServiceMappingsUtil {
   
   /**
    * Shared by every caller. Properties is a Hashtable, so a second put with the same key replaces
    * the earlier class name instead of adding a second service for that element.
    */
   private static Properties validationServiceMappings = new Properties();
   
   static {
      
      // BUNDLETYPE
      validationServiceMappings.put("bundleType",
            "com.prilaro.apps.service.validation.metadata.bundletype.BundleTypeValidationService");

      // CONTENTTYPE
      validationServiceMappings.put("bundleTypeAssignment",
            "com.prilaro.apps.service.validation.metadata.contenttype.BundleTypeAssignmentValidationService");
      // contentTypeRelationshipSet and contentTypeRelationship are separate keys; lookup is by the
      // whole qName, never by prefix, so each gets its own class.
      validationServiceMappings.put("contentTypeRelationshipSet",
            "com.prilaro.apps.service.validation.metadata.contenttype.ContentTypeRelationshipSetValidationService");
      // Values are stored as String because the manager reads them with getProperty, which returns
      // null for any value that is not a String.
      validationServiceMappings.put("contentTypeRelationship",
            "com.prilaro.apps.service.validation.metadata.contenttype.ContentTypeRelationshipValidationService");
      // The named class must implement IValidationService: the manager casts the new instance to
      // it, and a ClassCastException is not among the exceptions it catches, so it would reach the
      // caller.
      validationServiceMappings.put("contentType",
            "com.prilaro.apps.service.validation.metadata.contenttype.ContentTypeValidationService");
      validationServiceMappings.put("fileTypeAssignment",
            "com.prilaro.apps.service.validation.metadata.contenttype.FileTypeAssignmentValidationService");
      // The class needs a public no-argument constructor; if getConstructor or newInstance fails,
      // the manager swallows the error and returns an empty list for this element.
      validationServiceMappings.put("fileUploadContentType",
            "com.prilaro.apps.service.validation.metadata.contenttype.FileUploadContentTypeValidationService");
      validationServiceMappings.put("jspBasedContentType",
            "com.prilaro.apps.service.validation.metadata.contenttype.JspBasedContentTypeValidationService");
      
      // DEPENDENCY
      validationServiceMappings.put("controllers",
            "com.prilaro.apps.service.validation.metadata.dependency.ControllersValidationService");
      // The manager creates a new instance of the mapped class on each call, so no instance field
      // carries data from one controller element to the next.
      validationServiceMappings.put("controller",
            "com.prilaro.apps.service.validation.metadata.dependency.ControllerValidationService");
      validationServiceMappings.put("controllerValue",
            "com.prilaro.apps.service.validation.metadata.dependency.ControllerValueValidationService");
      validationServiceMappings.put("controllingValue",
            "com.prilaro.apps.service.validation.metadata.dependency.ControllingValueValidationService");
      // An exception thrown inside the mapped service's validate is not swallowed: runtime
      // exceptions and errors are rethrown as they are, and checked ones are wrapped in
      // IllegalStateException naming the qName.
      validationServiceMappings.put("dependencySet",      
            "com.prilaro.apps.service.validation.metadata.dependency.DependencySetValidationService");
      validationServiceMappings.put("dependency",
            "com.prilaro.apps.service.validation.metadata.dependency.DependencyValidationService");
      validationServiceMappings.put("dependentPicklistSet",
            "com.prilaro.apps.service.validation.metadata.dependency.DependentPicklistSetValidationService");
      validationServiceMappings.put("dependentPicklist",
            "com.prilaro.apps.service.validation.metadata.dependency.DependentPicklistValidationService");
      // A service that extends AbstractValidationService and does not override
      // validate(Attributes) returns an empty list, so its element is always accepted.
      validationServiceMappings.put("dependent",
            "com.prilaro.apps.service.validation.metadata.dependency.DependentValidationService");
      validationServiceMappings.put("dependentValue",
            "com.prilaro.apps.service.validation.metadata.dependency.DependentValueValidationService");
      
      // PROFILE
      validationServiceMappings.put("associatedQueryDefinition",
            "com.prilaro.apps.service.validation.metadata.profile.AssociatedQueryDefinitionValidationService");
      validationServiceMappings.put("displayTypeProperty",
            "com.prilaro.apps.service.validation.metadata.profile.DisplayTypePropertyValidationService");
      validationServiceMappings.put("displayTypePropertyValue",
            "com.prilaro.apps.service.validation.metadata.profile.DisplayTypePropertyValueValidationService");
      validationServiceMappings.put("displayType",
            "com.prilaro.apps.service.validation.metadata.profile.DisplayTypeValidationService");
      validationServiceMappings.put("includedFieldGroup",
            "com.prilaro.apps.service.validation.metadata.profile.IncludedFieldGroupValidationService");
      validationServiceMappings.put("includedField",
            "com.prilaro.apps.service.validation.metadata.profile.IncludedFieldValidationService");
      validationServiceMappings.put("includedObjectType",
            "com.prilaro.apps.service.validation.metadata.profile.IncludedObjectTypeValidationService");
      validationServiceMappings.put("objectProfiles",
            "com.prilaro.apps.service.validation.metadata.profile.ObjectProfilesValidationService");
      // objectProfile and objectProfiles name different classes; adding or dropping the trailing s
      // changes which service runs.
      validationServiceMappings.put("objectProfile",
            "com.prilaro.apps.service.validation.metadata.profile.ObjectProfileValidationService");
      validationServiceMappings.put("objectTypeReference",
            "com.prilaro.apps.service.validation.metadata.profile.ObjectTypeReferenceValidationService");
      validationServiceMappings.put("overview",
            "com.prilaro.apps.service.validation.metadata.profile.OverviewValidationService");
      validationServiceMappings.put("view",
            "com.prilaro.apps.service.validation.metadata.profile.ViewValidationService");
      
      // PROPERTYTYPE
      validationServiceMappings.put("computationHandlerAttribute",
            "com.prilaro.apps.service.validation.metadata.propertytype.ComputationHandlerAttributeValidationService");
      validationServiceMappings.put("computationHandler",
            "com.prilaro.apps.service.validation.metadata.propertytype.ComputationHandlerValidationService");
      validationServiceMappings.put("enumType",
            "com.prilaro.apps.service.validation.metadata.propertytype.EnumTypeValidationService");
      validationServiceMappings.put("enumValue",
            "com.prilaro.apps.service.validation.metadata.propertytype.EnumValueValidationService");
      validationServiceMappings.put("propertyType",
            "com.prilaro.apps.service.validation.metadata.propertytype.PropertyTypeValidationService");
      
      // QUERYDEFINITION
      validationServiceMappings.put("queryDefinitions",
            "com.prilaro.apps.service.validation.metadata.querydefinition.QueryDefinitionsValidationService");
      // The plural wrapper key and the singular key map to different classes, and the manager
      // validates each qName it is given on its own.
      validationServiceMappings.put("queryDefinition",
            "com.prilaro.apps.service.validation.metadata.querydefinition.QueryDefinitionValidationService");

      // REGISTRY
      validationServiceMappings.put("registryEntry",
            "com.prilaro.apps.service.validation.metadata.registry.RegistryEntryValidationService");
      
      // RULESET
      validationServiceMappings.put("criteria",   
            "com.prilaro.apps.service.validation.metadata.ruleset.CriteriaValidationService");
      validationServiceMappings.put("criterion",
            "com.prilaro.apps.service.validation.metadata.ruleset.CriterionValidationService");
      validationServiceMappings.put("objectDeleteRule",
            "com.prilaro.apps.service.validation.metadata.ruleset.ObjectDeleteRuleValidationService");
      validationServiceMappings.put("objectDisassociateRule",
            "com.prilaro.apps.service.validation.metadata.ruleset.ObjectDisassociateRuleValidationService");
      validationServiceMappings.put("propertyUpdateRule",
            "com.prilaro.apps.service.validation.metadata.ruleset.PropertyUpdateRuleValidationService");
      validationServiceMappings.put("ruleSet",
            "com.prilaro.apps.service.validation.metadata.ruleset.RuleSetValidationService");
      validationServiceMappings.put("rule",
            "com.prilaro.apps.service.validation.metadata.ruleset.RuleValidationService");
      validationServiceMappings.put("bundle",
            "com.prilaro.apps.service.validation.metadata.ruleset.BundleValidationService");
      // The lookup uses the qName alone, so every element named property is validated by this one
      // ruleset class, whatever its parent element is.
      validationServiceMappings.put("property",
            "com.prilaro.apps.service.validation.metadata.ruleset.PropertyValidationService");
      validationServiceMappings.put("propertyValue",
            "com.prilaro.apps.service.validation.metadata.ruleset.PropertyValueValidationService");
      validationServiceMappings.put("nestedProperty",
            "com.prilaro.apps.service.validation.metadata.ruleset.NestedPropertyValidationService");
      
      // STRING
      validationServiceMappings.put("applicationString",
            "com.prilaro.apps.service.validation.metadata.string.ApplicationStringValidationService");
      // enumValueString and enumValue are distinct keys and load classes from different packages.
      validationServiceMappings.put("enumValueString",
            "com.prilaro.apps.service.validation.metadata.string.EnumValueStringValidationService");
      validationServiceMappings.put("errorString",
            "com.prilaro.apps.service.validation.metadata.string.ErrorStringValidationService");
      validationServiceMappings.put("fieldString",
            "com.prilaro.apps.service.validation.metadata.string.FieldStringValidationService");
      validationServiceMappings.put("localeStrings",
            "com.prilaro.apps.service.validation.metadata.string.LocaleStringsValidationService");
      validationServiceMappings.put("objectTypeString",
            "com.prilaro.apps.service.validation.metadata.string.ObjectTypeStringValidationService");
      validationServiceMappings.put("sectionString",
            "com.prilaro.apps.service.validation.metadata.string.SectionStringValidationService");
      validationServiceMappings.put("viewString",
            "com.prilaro.apps.service.validation.metadata.string.ViewStringValidationService");
     
      // VIEW
      validationServiceMappings.put("homePageReports",
            "com.prilaro.apps.service.validation.metadata.view.HomePageReportsValidationService");
      validationServiceMappings.put("homePageReport",
            "com.prilaro.apps.service.validation.metadata.view.HomePageReportValidationService");
      validationServiceMappings.put("innerObjectProfileView",
            "com.prilaro.apps.service.validation.metadata.view.InnerObjectProfileViewValidationService");
      validationServiceMappings.put("objectProfileViewAssociatedQueryDefinition",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewAssociatedQueryDefinitionValidationService");
      validationServiceMappings.put("objectProfileViewField",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewFieldValidationService");
      validationServiceMappings.put("objectProfileViewFilter",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewFilterValidationService");
      validationServiceMappings.put("objectProfileViewHierarchyPath",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewHierarchyPathValidationService");
      validationServiceMappings.put("objectProfileViewReferenceObjectType",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewReferenceObjectTypeValidationService");
      validationServiceMappings.put("objectProfileViewSection",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewSectionValidationService");
      validationServiceMappings.put("objectProfileViewsForObjectType",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewsForObjectTypeValidationService");
      validationServiceMappings.put("objectProfileViewSortCriteria",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewSortCriteriaValidationService");
      validationServiceMappings.put("objectProfileViews",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewsValidationService");
      validationServiceMappings.put("objectProfileView",
            "com.prilaro.apps.service.validation.metadata.view.ObjectProfileViewValidationService");
      validationServiceMappings.put("sectionNameTranslation",
            "com.prilaro.apps.service.validation.metadata.view.SectionNameTranslationValidationService");
      validationServiceMappings.put("viewNameTranslation",
            "com.prilaro.apps.service.validation.metadata.view.ViewNameTranslationValidationService");

      //DATEDIMENSIONTYPEASSOCIATION
      validationServiceMappings.put("dateDimensionTypeAssociation",
            "com.prilaro.apps.service.validation.metadata.dateDimensionTypeAssociation.DateDimensionTypeAssociationValidationService");
      // Class names are case-sensitive, so the mixed-case package segment
      // dateDimensionTypeAssociation must match the real package exactly or the class is not found
      // and the element goes unvalidated.
      validationServiceMappings.put("dateDimensionType",
            "com.prilaro.apps.service.validation.metadata.dateDimensionTypeAssociation.DateDimensionTypeValidationService");
      
    //DATAMODEL
      validationServiceMappings.put("hierarchy",
            "com.prilaro.apps.service.validation.metadata.datamodel.HierarchyValidationService");
      validationServiceMappings.put("hierarchyLevel",
            "com.prilaro.apps.service.validation.metadata.datamodel.HierarchyLevelValidationService");
      // Although it sits under the DATAMODEL heading, this class is in the string package; the
      // heading comments group entries only for reading, and the value alone decides which class
      // is loaded.
      validationServiceMappings.put("hierarchyString",
            "com.prilaro.apps.service.validation.metadata.string.HierarchyStringValidationService");
      validationServiceMappings.put("hierarchyLevelString",
            "com.prilaro.apps.service.validation.metadata.string.HierarchyLevelStringValidationService");
      validationServiceMappings.put("localeStringSet",
            "com.prilaro.apps.service.validation.metadata.string.LocaleStringSetValidationService");
        
     //Adding validation service entries for RLS operations
      validationServiceMappings.put("rlsRuleSet",
            "com.prilaro.apps.service.validation.admin.rls.RLSRuleSetValidationService");
      validationServiceMappings.put("rlsRule",
            "com.prilaro.apps.service.validation.admin.rls.RLSRuleValidationService");
     // The table is not limited to the metadata packages: the RLS and FLS entries load classes
     // from the admin.rls package.
     validationServiceMappings.put("rlsAccess",
           "com.prilaro.apps.service.validation.admin.rls.RLSAccessValidationService");    
     
     // flsRule and flsPropertyAccess also resolve to classes in the admin.rls package, not in a
     // separate FLS package.
     validationServiceMappings.put("flsRule",
           "com.prilaro.apps.service.validation.admin.rls.FLSRuleValidationService");    
     validationServiceMappings.put("flsPropertyAccess",
           "com.prilaro.apps.service.validation.admin.rls.FLSPropertyAccessValidationService");    

   }  

   /**
    * Returns the shared table itself, not a copy, so a put or remove by any caller changes the
    * lookups for every later validation; being a Hashtable, each single get or put is
    * synchronized.
    */
   public static Properties getValidationServiceMappings() {
      return validationServiceMappings;
   }

}
