/*
 * Resolves account-policy settings such as password rules, uniqueness checks and format regexes at
 * call time, so changes in the configuration service take effect without a restart. Each getter
 * first asks the optional ConfigSvc by its full mark, and uses the Spring-injected static default
 * only when that lookup is unavailable or yields null. The four *RuleInfo methods read only the
 * remark of the matching config definition and have no static fallback. The MARK_* constants link
 * each getter to its config entry.
 */
package com.melnelor.dasc.account.impl;

import com.melnelor.bdf.util.base.StringUtil;
import com.melnelor.dasc.account.api.PwdHistoryDmn;
import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.config.api.ConfigDefinitionDTO;
import com.melnelor.dasc.config.api.ConfigSvc;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 管理各个策略开关：优先读取配置服务中的值，取不到时使用静态配置的默认值
 */
@Service
public class RealtimeStrategySvcImpl implements RealtimeStrategySvc {
	
	final String MARK_PASSWORD_COMPLEXITY_CHECK = "dasc.password.complexityCheck";
	
	public final static String MARK_PASSWORD_COMPLEXITY_RULE = "dasc.password.complexityRule";
	
	public final static String MARK_PASSWORD_NOT_REPEAT_TIMES = "dasc.password.notRepeatedTimes";
	
	public final static String MARK_PASSWORD_EXPIRE_PERIOD = "dasc.password.expiredPeriod";
	
	public final static String MARK_LOGIN_LOCK_AFTER_FAIL_COUNT = "dasc.login.maxFailCount"; 
	
	public final static String MARK_LOGINNAME_CASE_SENSITIVE_WHEN_LOGIN = "dasc.user.loginName.caseSensitive";
	
	public final static String MARK_MOBILEPHONE_MUST_UNIQUE = "dasc.user.mobilephone.mustUnique";
	
	public final static String MARK_EMAIL_MUST_UNIQUE = "dasc.user.email.mustUnique";
	
	public final static String MARK_JOB_NUMBER_MUST_UNIQUE = "dasc.user.jobNumberMustUnique";
	
    public final static String MARK_ENABLE_AGENT = "dasc.user.enableAgent";
	
	public final static String MARK_DELETE_RELATION_WHEN_USER_DIMISSION= "dasc.user.deleteRelationsWhenDimission";
	
	public final static String MARK_SEPARATION_OF_POWERS = "dasc.separationOfPowers";
	
	public final static String MARK_EMAIL_FORMAT_RULE= "dasc.user.email.formatRule";
	
	public final static String MARK_LOGIN_NAME_FORMAT_RULE= "dasc.user.loginName.formatRule";
	
	public final static String MARK_MOBILE_PHONE_FORMAT_RULE= "dasc.user.mobilephone.formatRule";
	
    
	@Autowired(required=false)
	ConfigSvc configSvc;
	
	@Autowired
	PwdHistoryDmn pwdHistoryDmn;
	
	/**
	 * The property lookup uses the dasc.accessControl key, not MARK_SEPARATION_OF_POWERS. Without
	 * that property the injected value is true, which replaces the field initializer false.
	 */
	@Value("${dasc.accessControl.separationOfPowers:true}")
	Boolean separationOfPowers= false;
	
	@Value("${dasc.password.expiredPeriod:30}")
	Integer passwordExpiredPeriod; // 密码过期时间
	
	@Value("${dasc.password.complexityCheck:false}")
	Boolean passwordComplexityCheck = false; // 是否进行密码复杂度检查
	
	/**
	 * The empty default after the colon injects an empty string, not null, when the property is
	 * absent.
	 */
	@Value("${dasc.password.complexityRule:}")
	String passwordComplexityRule = null;
	
	@Value("${dasc.password.notRepeatedTimes:5}")
	Integer passwordNotRepeatTime; // 密码N次内不能与最近一次重复
	
	@Value("${dasc.password.mobilephone.mustUnique:false}")
	Boolean mobilephoneMustUnique;
	
	@Value("${dasc.password.email.mustUnique:false}")
	Boolean emailMustUnique;
	
	@Value("${dasc.password.jobNumberMustUnique:false}")
	Boolean jobNumberMustUnique;
	
	@Value("${dasc.user.loginName.caseSensitive:false}")
	Boolean loginNameCaseSensitive;
	
	@Value("${dasc.user.enableAgent:false}")
	Boolean enableAgent;
	
	@Value("${dasc.user.deleteRelationsWhenDimission:false}")
	Boolean deleteRelationsWhenUserDimission;
	
	@Value("${dasc.user.email.formatRule:^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$}")
	String emailFormatRule;
	
	/**
	 * Default login name: a letter first, then only letters or digits. For example "a1" passes and
	 * "1a" fails.
	 */
	@Value("${dasc.user.loginName.formatRule:^[a-zA-Z][a-zA-Z0-9]*$}")
	String loginNameFormatRule;
	
	/**
	 * Default mobile number: a 1 followed by exactly ten digits, eleven digits in all.
	 */
	@Value("${dasc.user.mobilephone.formatRule:^1\\d{10}$}")
	String mobilephoneFormatRule;

	/**
	 * Any non-null value from the config service wins, including false. Only a null result or a
	 * missing service falls back to the field. The other getters follow the same pattern.
	 */
	@Override
	public Boolean getSeparationOfPowers() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_SEPARATION_OF_POWERS);
		}
		return value != null ? value : this.separationOfPowers;
	}

	@Override
	public Boolean getMobilephoneMustUnique() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_MOBILEPHONE_MUST_UNIQUE);
		}
		return value != null ? value : this.mobilephoneMustUnique;
	}

	@Override
	public Boolean getEmailMustUnique() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_EMAIL_MUST_UNIQUE);
		}
		return value != null ? value : this.emailMustUnique;
	}

	@Override
	public Boolean getJobNumberMustUnique() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_JOB_NUMBER_MUST_UNIQUE);
		}
		return value != null ? value : this.jobNumberMustUnique;
	}
	
	/**
	 * If the config service has no integer for the mark and the property is unset, the result is
	 * 30.
	 */
	@Override
	public Integer getPasswordExpiredPeriod() {
		Integer value = null;
		if (configSvc != null) {
			value = configSvc.getIntegerValueByFullMark(MARK_PASSWORD_EXPIRE_PERIOD);
		}
		return value != null ? value : this.passwordExpiredPeriod;
	}

	@Override
	public Boolean getPasswordComplexityCheck() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_PASSWORD_COMPLEXITY_CHECK);
		}
		return value != null ? value : this.passwordComplexityCheck;
	}
	
	/**
	 * Can return the empty string from the static default. Callers must treat an empty rule as no
	 * rule rather than compiling it as a pattern.
	 */
	@Override
	public String getPasswordComplexityRule() {
		String value = null;
		if (configSvc != null) {
			value = configSvc.getStringValueByFullMark(MARK_PASSWORD_COMPLEXITY_RULE);
		}
		return value != null ? value : this.passwordComplexityRule;
	}
	
	@Override
	public String getEmailFormatRule() {
		String value = null;
		if (configSvc != null) {
			value = configSvc.getStringValueByFullMark(MARK_EMAIL_FORMAT_RULE);
		}
		return value != null ? value : this.emailFormatRule;
	}
	
	@Override
	public String getLoginNameFormatRule() {
		String value = null;
		if (configSvc != null) {
			value = configSvc.getStringValueByFullMark(MARK_LOGIN_NAME_FORMAT_RULE);
		}
		return value != null ? value : this.loginNameFormatRule;
	}
	
	@Override
	public String getMobilephoneFormatRule() {
		String value = null;
		if (configSvc != null) {
			value = configSvc.getStringValueByFullMark(MARK_MOBILE_PHONE_FORMAT_RULE);
		}
		return value != null ? value : this.mobilephoneFormatRule;
	}
	
	/**
	 * Unlike the value getters, this reads the definition's remark, human-readable text describing
	 * the rule. When StringUtil.isBlank reports the remark blank, the result is "" rather than the
	 * raw value.
	 */
	@Override
	public String getEmailFormatRuleInfo() {
		String value = null;
		if (configSvc != null) {
			ConfigDefinitionDTO emailFormatRuleCfg = configSvc.getByConfigDefinitionFullMark(MARK_EMAIL_FORMAT_RULE);
			value = emailFormatRuleCfg.getRemark();
		}
		return StringUtil.isBlank(value)?"":value;
	}
	
	@Override
	public String getLoginNameFormatRuleInfo() {
		String value = null;
		if (configSvc != null) {
			ConfigDefinitionDTO loginNameFormatRuleCfg = configSvc.getByConfigDefinitionFullMark(MARK_LOGIN_NAME_FORMAT_RULE);
			value = loginNameFormatRuleCfg.getRemark();
		}
		return StringUtil.isBlank(value)?"":value;
	}
	
	@Override
	public String getMobilephoneFormatRuleInfo() {
		String value = null;
		if (configSvc != null) {
			ConfigDefinitionDTO mobilephoneFormatRuleCfg = configSvc.getByConfigDefinitionFullMark(MARK_MOBILE_PHONE_FORMAT_RULE);
			value = mobilephoneFormatRuleCfg.getRemark();
		}
		return StringUtil.isBlank(value)?"":value;
	}
	
	@Override
	public String getPasswordComplexityRuleInfo() {
		String value = null;
		if (configSvc != null) {
			ConfigDefinitionDTO passwordComplexityFormatRuleCfg = configSvc.getByConfigDefinitionFullMark(MARK_PASSWORD_COMPLEXITY_RULE);
			value = passwordComplexityFormatRuleCfg.getRemark();
		}
		return StringUtil.isBlank(value)?"":value;
	}
	
	/**
	 * Defaults to 5 when neither the config service nor the property supplies a value.
	 */
	@Override
	public Integer getPasswordNotRepeatTimes() {
		Integer value = null;
		if (configSvc != null) {
			value = configSvc.getIntegerValueByFullMark(MARK_PASSWORD_NOT_REPEAT_TIMES);
		}
		return value != null ? value : this.passwordNotRepeatTime;
	}
	
	@Override
	public Boolean getloginNameCaseSensitive() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_LOGINNAME_CASE_SENSITIVE_WHEN_LOGIN);
		}
		return value != null ? value : this.loginNameCaseSensitive;
	}
	
	/**
	 * Matcher.find accepts a match anywhere in pwd, not only across the whole string. So an
	 * unanchored pattern such as [0-9] yields 1 for "abc1", and an anchored one is needed for a
	 * full-string check.
	 */
	int matchPattern(String pwd, Pattern pattern) {
		Matcher matcher = pattern.matcher( pwd );
		if(matcher.find()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Boolean getEnableAgent() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_ENABLE_AGENT);
		}
		return value != null ? value : this.enableAgent;
	}

	/**
	 * The result comes from the config service when it returns non-null, otherwise from the
	 * dasc.user.deleteRelationsWhenDimission property, which defaults to false.
	 */
	@Override
	public Boolean getDeleteRelationsWhenUserDimission() {
		Boolean value = null;
		if (configSvc != null) {
			value = configSvc.getBooleanValueByFullMark(MARK_DELETE_RELATION_WHEN_USER_DIMISSION);
		}
		return value != null ? value : this.deleteRelationsWhenUserDimission;
	}

}
