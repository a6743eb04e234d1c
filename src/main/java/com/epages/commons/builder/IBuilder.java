/*
 * A builder that makes one value of type T, taking no arguments.
 */
package com.epages.commons.builder;

public interface IBuilder<T> {

	T build();
}
