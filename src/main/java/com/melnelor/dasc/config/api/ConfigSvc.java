package com.melnelor.dasc.config.api;

/**
 * 配置服务：按配置定义的全标识读取配置值
 */
public interface ConfigSvc {

	/**
	 * @return the value of the full mark as a Boolean, or null when it holds none
	 */
	Boolean getBooleanValueByFullMark(String fullMark);

	/**
	 * @return the value of the full mark as an Integer, or null when it holds none
	 */
	Integer getIntegerValueByFullMark(String fullMark);

	/**
	 * @return the value of the full mark as text, or null when it holds none
	 */
	String getStringValueByFullMark(String fullMark);

	/**
	 * @return the config definition of the full mark
	 */
	ConfigDefinitionDTO getByConfigDefinitionFullMark(String fullMark);

}
