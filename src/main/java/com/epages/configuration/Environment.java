package com.epages.configuration;

/**
 * Constants carry no values; the default noted for EPAGESJ_CONFIG is documentation only and
 * nothing here applies it.
 */
public enum Environment {

	/**
	 * The path to the directory in which the ePages configuration files are located.
	 */
	EPAGES_CONFIG,

	/**
	 * The path to the ePages web root directory. The standard directory structure is expected here. ("conf", "logs",
	 * "lib" ...)
	 */
	EPAGES_WEBROOT,
	/**
	 * Directory with files shared by all shops on the ePages server.
	 */
	EPAGES_SHARED,

	/**
	 * The path to the directory in which the cartridges are located.
	 */
	EPAGES_CARTRIDGES,

	/**
	 * Location of cartridge configuration files.
	 * <dl>
	 * <dt>Default value:
	 * <dd>conf/
	 * </dl>
	 */
	EPAGESJ_CONFIG,

	/**
	 * The path to the directory in which the EPagesJ Engine is located.
	 */
	EPAGESJ

}
