package com.prilaro.apps.common.tools.ObjectManager.metadata.querydefinition;

import com.prilaro.sdk.search.ActorInGroupCondition;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SimpleCondition;

/**
 * This class contains some utility functions for the
 *  OpenPages ObjectManager tool - related to the management
 *  of queryDefinitions.
 */
public class QueryDefinitionUtil {
   // XML element and attribute names.
   public static final String XML_QUERYDEFINITION             = "queryDefinition";
   public static final String XML_QUERYDEFINITIONS            = "queryDefinitions";
   public static final String XML_CRITERIA_LIST               = "criteriaList";
   public static final String XML_CONDITIONS                  = "conditions";
   public static final String XML_CONDITION                   = "condition";
   public static final String XML_CONDITION_GROUP             = "conditionGroup";
   // Single search values & sets of search values.
   public static final String XML_SEARCH_VALUE                = "searchValue";
   public static final String XML_SEARCH_VALUES               = "searchValues";

   public static final String XML_SORT_ORDERS                 = "sortOrders";
   public static final String XML_SORT_ORDER                  = "sortOrder";
   public static final String EXPLICIT                        = "explicitListing";

   public static final String LAST_MODIFIED_ON                = "lastModifiedOn";
   public static final String LAST_MODIFIED_BY                = "lastModifiedBy";
   public static final String CREATOR                         = "creator";
   public static final String CREATION_DATE                   = "creationDate";
   public static final String DIRECTION                       = "direction";
   public static final String VISIBILITY                      = "visibility";
   public static final String CHECK_ACL                       = "checkAcl";
   public static final String EXPRESSION                      = "expression";
   public static final String LOGICAL_OPERATOR                = "logicalOperator";
   public static final String NOT                             = "not";
   public static final String CONTENT_TYPE                    = "contentType";
   public static final String AND                             = "and";
   public static final String OR                              = "or";
   public static final String SEARCH_TYPE                     = "searchType";
   public static final String BUNDLE_TYPE                     = "bundleType";
   public static final String PROPERTY_TYPE                   = "propertyType";
   public static final String SEARCH_OPERATOR                 = "searchOperator";

   public static final String LABEL                           = "label";

   /**
    * These labels are the display forms of search types. getSearchTypeClassNameString and
    * getQueryDefinitionSearchTypeString convert them to and from SDK condition class names.
    */
   public static final String SEARCH_TYPE_SIMPLE      = "Simple Condition";
   public static final String SEARCH_TYPE_IN          = "In Condition";
   public static final String SEARCH_TYPE_RANGE       = "Range Condition";
   public static final String SEARCH_TYPE_INGROUP     = "ActorInGroup Condition";
   
   /**
    * Operator names map to the codes 1 through 10 in the order listed here, so lessThan is 3 and
    * notIn is 10. getSearchOperator and getSearchOperatorString must keep the same numbering.
    */
   public static final String SEARCH_OPERATOR_EQUAL_TO                  = "equalTo";
   public static final String SEARCH_OPERATOR_NOT_EQUAL_TO           = "notEqualTo";
   public static final String SEARCH_OPERATOR_LESS_THAN                 = "lessThan";
   public static final String SEARCH_OPERATOR_LESS_THAN_OR_EQUAL        = "lessThanOrEqual";
   public static final String SEARCH_OPERATOR_GREATER_THAN              = "greaterThan";
   public static final String SEARCH_OPERATOR_GREATER_THAN_OR_EQUAL     = "greaterThanOrEqual";
   public static final String SEARCH_OPERATOR_LIKE                      = "like";
   public static final String SEARCH_OPERATOR_BETWEEN                   = "between";
   public static final String SEARCH_OPERATOR_IN                        = "in";
   public static final String SEARCH_OPERATOR_NOT_IN                    = "notIn";
   
   public static final String SEARCH_CONDITION_VALUE             = "searchConditionValue";
   public static final String SEARCH_LOW_VALUE                   = "searchLowValue";
   public static final String SEARCH_HIGH_VALUE                  = "searchHighValue";
   
   /**
    * Type and visibility use the same codes with opposite meanings. As a type, 8 is Personal and 4
    * is System. As a visibility, 8 is Public and 4 is Private.
    */
   public static final String TYPE_PERSONAL              = "Personal";
   public static final String TYPE_SYSTEM                = "System";
   /**
    * ACL codes are -1 for Denied, 1 for Granted and 0 for Not Granted, in both directions of the
    * lookup.
    */
   public static final String ACL_DENIED      = "Denied";
   public static final String ACL_GRANTED     = "Granted";
   public static final String ACL_NOT_GRANTED    = "Not Granted";
   public static final String VISIBILITY_PRIVATE   = "Private";
   public static final String VISIBILITY_PUBLIC       = "Public";
   
   // Sort Direction Values.
   private static final String VALUE_ASC      = "Ascending";
   private static final String VALUE_DSC     = "Descending";



   /**
    * Retrieves the String value from the specified conditionsLogicalOperator.
    * 
    * @param conditionsLogicalOperator
    * @return the String value from the specified conditionsLogicalOperator
    */
   public static String getConditionsLogicalOperatorString(Integer conditionsLogicalOperator) {
      // A null argument throws NullPointerException here, as in every Integer-to-String lookup
      // below. Codes other than 1 and 2 give a label such as "Unknown (ID: 3)". The reverse lookup
      // maps that label to null rather than back to 3.
      if (conditionsLogicalOperator.intValue() == 1) return AND;
      else if (conditionsLogicalOperator.intValue() == 2) return OR;
      else return "Unknown (ID: " + conditionsLogicalOperator.intValue() + ")";
   }


   /**
    * Retrieves the Integer value from the specified conditionsLogicalOperatorString.
    * 
    * @param conditionsLogicalOperatorString
    * @return the Integer value from the specified conditionsLogicalOperatorString
    */
   public static Integer getConditionsLogicalOperator(String conditionsLogicalOperatorString) {
      Integer conditionsLogicalOperator = null;
      // Unlike the other String-to-Integer lookups, this matching ignores case, so "AND" gives 1.
      // Any other text returns null, and a null argument throws.
      if (conditionsLogicalOperatorString.equalsIgnoreCase(AND)) conditionsLogicalOperator = new Integer(1);
      if (conditionsLogicalOperatorString.equalsIgnoreCase(OR)) conditionsLogicalOperator = new Integer(2);
      return conditionsLogicalOperator;
   }


   /**
    * Retrieves the searchType from the specified queryDefinitionSearchType.
    * 
    * @param queryDefinitionSearchType
    * @return the queryDefinition's searchType class name
    */
   public static String getSearchTypeClassNameString(String queryDefinitionSearchType) {
      // Expects the display label, not a class name. An unmatched label returns null, and matching
      // is case-sensitive.
      String queryDefinitionSearchTypeClassName = null;
      if (queryDefinitionSearchType.equals(SEARCH_TYPE_SIMPLE))
         queryDefinitionSearchTypeClassName = SimpleCondition.class.getName();
      if (queryDefinitionSearchType.equals(SEARCH_TYPE_IN))
         queryDefinitionSearchTypeClassName = InCondition.class.getName();
      if (queryDefinitionSearchType.equals(SEARCH_TYPE_RANGE))
         queryDefinitionSearchTypeClassName = RangeCondition.class.getName();
      if (queryDefinitionSearchType.equals(SEARCH_TYPE_INGROUP))
         queryDefinitionSearchTypeClassName = ActorInGroupCondition.class.getName();
      return queryDefinitionSearchTypeClassName;
  }
   
   
   /**
    * Retrieves the Integer value from the specified searchOperatorString.
    * 
    * @param searchType and searchOperatorString
    * @return the Integer value from the specified searchOperatorString
    */
   public static Integer getSearchOperator(String searchType, String searchOperatorString) {
      Integer searchOperator = null;
      // For the ActorInGroupCondition class name the default is 0, but a recognised operator
      // string still overrides it. Here searchType is a class name, whereas
      // getSearchOperatorString takes the display label. For example, that class name with ""
      // gives 0, while any other type with "" gives null.
      if (searchType.equals(ActorInGroupCondition.class.getName())) searchOperator = new Integer(0);
      if (searchOperatorString.equals(SEARCH_OPERATOR_EQUAL_TO)) searchOperator = new Integer(1);
      if (searchOperatorString.equals(SEARCH_OPERATOR_NOT_EQUAL_TO)) searchOperator = new Integer(2);
      if (searchOperatorString.equals(SEARCH_OPERATOR_LESS_THAN)) searchOperator = new Integer(3);
      if (searchOperatorString.equals(SEARCH_OPERATOR_LESS_THAN_OR_EQUAL)) searchOperator = new Integer(4);
      if (searchOperatorString.equals(SEARCH_OPERATOR_GREATER_THAN)) searchOperator = new Integer(5);
      if (searchOperatorString.equals(SEARCH_OPERATOR_GREATER_THAN_OR_EQUAL)) searchOperator = new Integer(6);
      if (searchOperatorString.equals(SEARCH_OPERATOR_LIKE)) searchOperator = new Integer(7);
      if (searchOperatorString.equals(SEARCH_OPERATOR_BETWEEN)) searchOperator = new Integer(8);
      if (searchOperatorString.equals(SEARCH_OPERATOR_IN)) searchOperator = new Integer(9);
      if (searchOperatorString.equals(SEARCH_OPERATOR_NOT_IN)) searchOperator = new Integer(10);
      return searchOperator;
   }
   


   /**
    * Retrieves the Integer value from the specified queryDefinitionTypeString.
    * 
    * @param queryDefinitionTypeString
    * @return the Integer value from the specified queryDefinitionTypeString
    */
   public static Integer getQueryDefinitionType(String queryDefinitionTypeString) {
      // Returns null for anything but an exact "Personal" or "System".
      Integer queryDefinitonType = null;
      if (queryDefinitionTypeString.equals(TYPE_PERSONAL)) queryDefinitonType = new Integer(8);
      if (queryDefinitionTypeString.equals(TYPE_SYSTEM)) queryDefinitonType = new Integer(4);
      return queryDefinitonType;
   }  


   /**
    * Retrieves the String value from the specified queryDefinitionType.
    * 
    * @param queryDefinitionType
    * @return the String value from the specified queryDefinitionType
    */
   public static String getQueryDefinitionTypeString(Integer queryDefinitionType) {
      if (queryDefinitionType.intValue() == 8) return TYPE_PERSONAL;
      else if (queryDefinitionType.intValue() == 4) return TYPE_SYSTEM;
      else return "Unknown (ID: " + queryDefinitionType.intValue() + ")";
   } 



   /**
    * Retrieves the String value from the specified QueryDefinitionAcl.
    * 
    * @param queryDefinitionAcl
    * @return the String value from the specified queryDefinitionAcl
    */
   public static String getQueryDefinitionAclString(Integer queryDefinitionAcl) {
      // Other codes give an "Unknown (ID: n)" label, which getQueryDefinitionAcl turns into null.
      if (queryDefinitionAcl.intValue() == -1) return ACL_DENIED;
      else if (queryDefinitionAcl.intValue() == 1) return ACL_GRANTED;
      else  if (queryDefinitionAcl.intValue() == 0) return ACL_NOT_GRANTED;
      else return "Unknown (ID: " + queryDefinitionAcl.intValue() + ")";
   } 

   
   /**
    * Retrieves the Integer value from the specified QueryDefinitionAclString.
    * 
    * @param queryDefinitionAclString
    * @return the Integer value from the specified queryDefinitionAclString
    */
   public static Integer getQueryDefinitionAcl(String queryDefinitionAclString) {
      Integer queryDefinitonAcl = null;
      if (queryDefinitionAclString.equals(ACL_DENIED)) queryDefinitonAcl = new Integer(-1);
      if (queryDefinitionAclString.equals(ACL_GRANTED)) queryDefinitonAcl = new Integer(1);
      if (queryDefinitionAclString.equals(ACL_NOT_GRANTED)) queryDefinitonAcl = new Integer(0);
      return queryDefinitonAcl;
   } 
   

   /**
    * Retrieves the Integer value from the specified queryDefinitionVisibilityString.
    * 
    * @param queryDefinitionVisibilityString
    * @return the Integer value from the specified queryDefinitionVisibilityString
    */
   public static Integer getQueryDefinitionVisibility(String queryDefinitionVisibilityString) {
      Integer queryDefinitonVisibility = null;
      // Private is 4 and Public is 8. QueryDefinitionsHandler asks for visibility 8 when listing
      // definitions.
      if (queryDefinitionVisibilityString.equals(VISIBILITY_PRIVATE)) queryDefinitonVisibility = new Integer(4);
      if (queryDefinitionVisibilityString.equals(VISIBILITY_PUBLIC)) queryDefinitonVisibility = new Integer(8);
      return queryDefinitonVisibility;
   } 


   /**
    * Retrieves the String value from the specified queryDefinitionVisibility.
    * 
    * @param queryDefinitionVisibility
    * @return the String value from the specified queryDefinitionVisibility
    */
   public static String getQueryDefinitionVisibilityString(Integer queryDefinitionVisibility) {
      if (queryDefinitionVisibility.intValue() == 4) return VISIBILITY_PRIVATE;
      else if (queryDefinitionVisibility.intValue() == 8) return VISIBILITY_PUBLIC;
      else return "Unknown (ID: " + queryDefinitionVisibility.intValue() + ")";
   } 


   /**
    * Retrieves the String value from the specified searchOperator.
    * 
    * @param queryDefinitionSearchOperator
    * @return the String value from the specified searchOperator
    */
   public static String getSearchOperatorString(String searchType, Integer queryDefinitionSearchOperator) {
      // Here searchType is the display label. For ActorInGroup the empty string is returned before
      // the operator is read, so a null operator does not throw in that case. getSearchOperator
      // turns that empty string back into 0.
      if (searchType.equals(SEARCH_TYPE_INGROUP)) return "";
      if (queryDefinitionSearchOperator.intValue() == 1) return SEARCH_OPERATOR_EQUAL_TO;
      else if (queryDefinitionSearchOperator.intValue() == 2) return SEARCH_OPERATOR_NOT_EQUAL_TO;
      else if (queryDefinitionSearchOperator.intValue() == 3) return SEARCH_OPERATOR_LESS_THAN;
      else if (queryDefinitionSearchOperator.intValue() == 4) return SEARCH_OPERATOR_LESS_THAN_OR_EQUAL;
      else if (queryDefinitionSearchOperator.intValue() == 5) return SEARCH_OPERATOR_GREATER_THAN;
      else if (queryDefinitionSearchOperator.intValue() == 6) return SEARCH_OPERATOR_GREATER_THAN_OR_EQUAL;
      else if (queryDefinitionSearchOperator.intValue() == 7) return SEARCH_OPERATOR_LIKE;
      else if (queryDefinitionSearchOperator.intValue() == 8) return SEARCH_OPERATOR_BETWEEN;
      else if (queryDefinitionSearchOperator.intValue() == 9) return SEARCH_OPERATOR_IN;
      else if (queryDefinitionSearchOperator.intValue() == 10) return SEARCH_OPERATOR_NOT_IN;
      else return "Unknown (ID: " + queryDefinitionSearchOperator.intValue() + ")";
   } 

   
   
   /**
    * Retrieves the String value from the specified queryDefinitionSearchTypeClassName.
    * 
    * @param queryDefinitionSearchTypeClassName
    * @return the String value from the specified queryDefinitionSearchTypeClassName
    */
   public static String getQueryDefinitionSearchTypeString(String queryDefinitionSearchTypeClassName) {
      // An unmatched class name is echoed in the result, as in "Unknown (String: x.Y)", instead of
      // returning null.
      if (queryDefinitionSearchTypeClassName.equals(SimpleCondition.class.getName()))
         return SEARCH_TYPE_SIMPLE;
      else if (queryDefinitionSearchTypeClassName.equals(InCondition.class.getName()))
         return SEARCH_TYPE_IN;
      else if (queryDefinitionSearchTypeClassName.equals(RangeCondition.class.getName()))
         return SEARCH_TYPE_RANGE;
      else if (queryDefinitionSearchTypeClassName.equals(ActorInGroupCondition.class.getName()))
          return SEARCH_TYPE_INGROUP;
      else return "Unknown (String: " + queryDefinitionSearchTypeClassName + ")";
   } 


   /**
    * Retrieves the String representation of the specified sortOrder direction.
    * 
    * @param sortOrderDirection
    * @return the String representation of the specified sortOrder direction
    */
   public static String getSortOrderDirectionString(Integer sortOrderDirection) {
      // 1 is Ascending and 2 is Descending, matching getSortOrderDirection.
      if (sortOrderDirection.intValue() == 1) return VALUE_ASC;
      else if (sortOrderDirection.intValue() == 2) return VALUE_DSC;
      else return "Unknown (ID: " + sortOrderDirection.intValue() + ")";
   }


   /**
    * Retrieves the Integer representation of the specified sortOrder direction.
    * 
    * @param sortOrderDirectionString
    * @return Integer representation of the specified sortOrder direction
    */
   public static Integer getSortOrderDirection(String sortOrderDirectionString) {
      Integer sortOrderDirection = null;
      // Matching is exact, so "ascending" in lowercase returns null.
      if (sortOrderDirectionString.equals(VALUE_ASC)) sortOrderDirection = new Integer(1);
      if (sortOrderDirectionString.equals(VALUE_DSC)) sortOrderDirection = new Integer(2);
      return sortOrderDirection;
   }
}
