/*
 * Lets enum constants supply the string key used in configuration lookups.
 */
package com.epages.configuration;

public interface IConfigurationProperty {

	String getKey();

}
