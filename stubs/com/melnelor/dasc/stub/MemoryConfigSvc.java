/*
 * Stand-in for dasc's config service, which lives in the config module outside this project. It
 * holds in memory, per full mark, a value as text and a config definition with a remark.
 */
package com.melnelor.dasc.stub;

import com.melnelor.dasc.config.api.ConfigDefinitionDTO;
import com.melnelor.dasc.config.api.ConfigSvc;

import java.util.HashMap;
import java.util.Map;

public class MemoryConfigSvc implements ConfigSvc {

	final Map<String, String> values = new HashMap<>();

	final Map<String, ConfigDefinitionDTO> definitions = new HashMap<>();

	public void setValue(String fullMark, String value) {
		values.put(fullMark, value);
	}

	public void setRemark(String fullMark, String remark) {
		getByConfigDefinitionFullMark(fullMark).setRemark(remark);
	}

	@Override
	public Boolean getBooleanValueByFullMark(String fullMark) {
		String value = values.get(fullMark);
		return value == null ? null : Boolean.valueOf(value);
	}

	@Override
	public Integer getIntegerValueByFullMark(String fullMark) {
		String value = values.get(fullMark);
		return value == null ? null : Integer.valueOf(value);
	}

	@Override
	public String getStringValueByFullMark(String fullMark) {
		return values.get(fullMark);
	}

	/**
	 * Every mark names a definition, which has no remark until one is set.
	 */
	@Override
	public ConfigDefinitionDTO getByConfigDefinitionFullMark(String fullMark) {
		return definitions.computeIfAbsent(fullMark, mark -> new ConfigDefinitionDTO());
	}

}
