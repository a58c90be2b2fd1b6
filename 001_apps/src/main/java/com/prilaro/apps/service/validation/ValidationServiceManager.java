package com.prilaro.apps.service.validation;

import com.prilaro.aurora.util.MiscUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The ValidationServiceManager serves as a central access point for
 * performing common operations within the application such as validation
 * 
 */

public class ValidationServiceManager {
   
   /**
    * Validate the prefetched attrs based on the node values and return the
    * validation results
    * 
    * @param qName
    *           - qName provided by the call back handler
    * @param attrs
    *           - Attributes prefetched with the appropriate data
    * @return A list of ValidationResult objects for the validation failures
    */
   public static final List<ValidationResult> validateForObjectManager(String qName, Attributes attrs) {
      Properties validationServiceMappings = ValidationServiceMappingsUtil.getValidationServiceMappings();
      List<ValidationResult> ret = new ArrayList<ValidationResult>();
      // An element with no mapping yields null here.
      String serviceClassName = validationServiceMappings.getProperty(qName);
      try {
         // The class needs a public no-argument constructor and a public validate(Attributes). If
         // either is missing, the catch below leaves the list empty.
         Class c = MiscUtil.loadClass(ValidationServiceManager.class,serviceClassName);
         Constructor constructor = c.getConstructor();
         // A class that does not implement IValidationService throws ClassCastException, which is
         // not caught here.
         IValidationService validationUtil = (IValidationService) constructor.newInstance();
         Method validationMethod = c.getMethod("validate", Attributes.class);
         ret = (List<ValidationResult>) validationMethod.invoke(validationUtil, attrs);
      } catch (InvocationTargetException e) {
         // the validation service itself failed: do not treat the attributes as valid
         Throwable cause = e.getCause();
         // Unwrapped so callers see the service's own exception. A checked cause is rewrapped with
         // the qName in the message.
         if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
         }
         if (cause instanceof Error) {
            throw (Error) cause;
         }
         throw new IllegalStateException("Validation failed for " + qName, cause);
      } catch (ClassNotFoundException | SecurityException | NoSuchMethodException | IllegalArgumentException | InstantiationException | IllegalAccessException e) {
         // no usable validation service: report no failures
      }    
      // Empty both when the service reports no failures and when it could not be set up.
      return ret;
   }
   
}
