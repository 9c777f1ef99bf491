/*
 * Declares eighteen no-argument getters returning Boolean, Integer or String, one per account
 * strategy setting; StrategyExample prints every one of them, invoked reflectively in name order.
 */
package com.melnelor.dasc.account.api;

/**
 * 账户策略服务：各个策略开关与规则的当前值
 */
public interface RealtimeStrategySvc {

	Boolean getSeparationOfPowers();

	Boolean getMobilephoneMustUnique();

	Boolean getEmailMustUnique();

	Boolean getJobNumberMustUnique();

	Integer getPasswordExpiredPeriod();

	Boolean getPasswordComplexityCheck();

	String getPasswordComplexityRule();

	String getEmailFormatRule();

	String getLoginNameFormatRule();

	String getMobilephoneFormatRule();

	String getEmailFormatRuleInfo();

	String getLoginNameFormatRuleInfo();

	String getMobilephoneFormatRuleInfo();

	String getPasswordComplexityRuleInfo();

	Integer getPasswordNotRepeatTimes();

	Boolean getloginNameCaseSensitive();

	Boolean getEnableAgent();

	Boolean getDeleteRelationsWhenUserDimission();

}
