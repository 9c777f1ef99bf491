/*
 * Carries the remark text of one config definition through its getter and setter.
 */
package com.melnelor.dasc.config.api;

/**
 * 配置定义
 */
public class ConfigDefinitionDTO {

	String remark; // 备注，用于说明规则

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
