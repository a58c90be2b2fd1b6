/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.prilaro.apps.service.objectprofile;

public class ObjectProfileServiceActionFactory {
}
