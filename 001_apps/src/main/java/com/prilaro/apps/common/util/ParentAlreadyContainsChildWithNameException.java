/*
 * A checked exception type that declares no members of its own.
 */
package com.prilaro.apps.common.util;

public class ParentAlreadyContainsChildWithNameException extends Exception
{
};
