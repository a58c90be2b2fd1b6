package com.prilaro.apps.service.validation;

import com.prilaro.sdk.common.AbstractObject;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * The AbstractValidationService class provides overridable functionality for
 * paramater validation
 * 
 */

public class AbstractValidationService implements IValidationService {

   /**
    * Override attrs
    * 
    * @param attrs
    *           - Attributes prefetched with the appropriate data
    * @return A list of ValidationResult objects for the validation failures
    */
   public List<ValidationResult> validate(Attributes attrs) {
      // Default: a new, empty, mutable list meaning no failures, so a subclass need override only
      // the overload it uses.
      List<ValidationResult> ret = new ArrayList<ValidationResult>();
      return ret;
   }

   /**
    * Override obj
    * 
    * @param obj
    *           - AbstractObject prefetched with the appropriate data
    * @return A list of ValidationResult objects for the validation failures
    */
   public List<ValidationResult> validate(AbstractObject obj) {
      // Same default for objects: an empty list, never null.
      List<ValidationResult> ret = new ArrayList<ValidationResult>();
      return ret;
   }

}
