package com.prilaro.apps.service.validation;

import com.prilaro.sdk.common.AbstractObject;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * The IValidationService interface provides overrides, one of which takes a parameter
 * of type Attributes and another which takes a parameter 
 * of type object. Both return a list of ValidationResult objects.
 * 
 */

public interface IValidationService {

   /**
    * @param attrs
    *           - Attributes prefetched with the appropriate data
    * @return A list of ValidationResult objects for the validation failures
    */
   public List<ValidationResult> validate(Attributes attrs);

   /**
    * @param obj
    *           - AbstractObject prefetched with the appropriate data
    * @return A list of ValidationResult objects for the validation failures
    */
   public List<ValidationResult> validate(AbstractObject obj);

}
