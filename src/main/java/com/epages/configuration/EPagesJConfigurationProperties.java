/*
 * Enumerates property keys for EPagesJ settings; the single constant names the optional extra
 * config file.
 */
package com.epages.configuration;

public enum EPagesJConfigurationProperties implements IConfigurationProperty {

	EPAGESJ_CONFIGFILENAME("epagesjConfig.filename");

	private final String key;

	EPagesJConfigurationProperties(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return key;
	}
}
