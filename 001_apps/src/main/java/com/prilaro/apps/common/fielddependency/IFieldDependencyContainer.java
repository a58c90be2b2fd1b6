/*
 * Lets an object expose and replace the field-dependency definition it carries.
 */
package com.prilaro.apps.common.fielddependency;

public interface IFieldDependencyContainer
{
	public FieldDependenciesBean getDependencyDefinition();
	public void setDependencyDefinition( FieldDependenciesBean dependencyDefinition );
}
