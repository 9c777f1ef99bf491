/*
 * Checks the strategy service that Spring builds through StrategyExample.start, fed by a
 * MemoryConfigSvc and a map of properties placed first in the environment. A value held by the
 * config service wins even when it is false, zero or empty, a mark with no value falls back to the
 * property, and with no config service the built-in defaults apply. Rule infos come from the
 * definition remark.
 */
package com.melnelor.dasc.account.impl;

import static com.melnelor.dasc.account.impl.RealtimeStrategySvcImpl.*;
import static org.junit.Assert.*;

import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.example.StrategyExample;
import com.melnelor.dasc.stub.MemoryConfigSvc;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * 通过 Spring 创建的策略服务：配置服务中的值优先，取不到时使用静态配置
 */
public class RealtimeStrategySvcImplTest {

	/**
	 * Same order as infos() and the four rule getters, so the remark test can compare this array
	 * directly with their results.
	 */
	static final String[] RULE_MARKS = { MARK_PASSWORD_COMPLEXITY_RULE, MARK_EMAIL_FORMAT_RULE,
			MARK_LOGIN_NAME_FORMAT_RULE, MARK_MOBILE_PHONE_FORMAT_RULE };

	/**
	 * JUnit 4 makes a new test instance per test method, so config values and properties never
	 * carry over between tests.
	 */
	MemoryConfigSvc configSvc = new MemoryConfigSvc();

	Map<String, Object> properties = new HashMap<>();

	/**
	 * Stores the same text under each mark; MemoryConfigSvc parses it only on read, so "false"
	 * becomes Boolean.FALSE and "0" becomes 0.
	 */
	void config(String value, String... marks) {
		for (String mark : marks) {
			configSvc.setValue(mark, value);
		}
	}

	/**
	 * Returns the four infos in RULE_MARKS order.
	 */
	static Object[] infos(RealtimeStrategySvc svc) {
		return new Object[] { svc.getPasswordComplexityRuleInfo(), svc.getEmailFormatRuleInfo(),
				svc.getLoginNameFormatRuleInfo(), svc.getMobilephoneFormatRuleInfo() };
	}

	@Test
	public void startsWithDefaultsWithoutConfigSvc() {
		// With a null config service no configSvc bean is registered, and with an empty property
		// map every getter shows its built-in default.
		RealtimeStrategySvc svc = StrategyExample.start(null, properties);
		// Expected defaults: separation of powers true, expiry 30, no-repeat count 5, an empty
		// complexity rule and every other switch false.
		assertArrayEquals(new Object[] { true, 30, 5, "", false, false, false, false, false, false, false },
				new Object[] { svc.getSeparationOfPowers(), svc.getPasswordExpiredPeriod(),
						svc.getPasswordNotRepeatTimes(), svc.getPasswordComplexityRule(),
						svc.getMobilephoneMustUnique(), svc.getEmailMustUnique(), svc.getJobNumberMustUnique(),
						svc.getPasswordComplexityCheck(), svc.getloginNameCaseSensitive(), svc.getEnableAgent(),
						svc.getDeleteRelationsWhenUserDimission() });
		assertArrayEquals(new Object[] { "", "", "", "" }, infos(svc));
	}

	@Test
	public void switchesPreferConfigValueEvenFalse() {
		// Each property is set to true, so a false result proves the config value was used
		// instead.
		for (String key : new String[] { "dasc.password.mobilephone.mustUnique", "dasc.password.email.mustUnique",
				"dasc.password.jobNumberMustUnique", "dasc.password.complexityCheck",
				"dasc.user.loginName.caseSensitive", "dasc.user.enableAgent", "dasc.user.deleteRelationsWhenDimission" }) {
			properties.put(key, "true");
		}
		config("false", MARK_SEPARATION_OF_POWERS, MARK_MOBILEPHONE_MUST_UNIQUE, MARK_EMAIL_MUST_UNIQUE,
				MARK_JOB_NUMBER_MUST_UNIQUE, "dasc.password.complexityCheck", MARK_LOGINNAME_CASE_SENSITIVE_WHEN_LOGIN,
				MARK_ENABLE_AGENT, MARK_DELETE_RELATION_WHEN_USER_DIMISSION);
		RealtimeStrategySvc svc = StrategyExample.start(configSvc, properties);
		assertArrayEquals(new Boolean[] { false, false, false, false, false, false, false, false },
				new Boolean[] { svc.getSeparationOfPowers(), svc.getMobilephoneMustUnique(), svc.getEmailMustUnique(),
						svc.getJobNumberMustUnique(), svc.getPasswordComplexityCheck(), svc.getloginNameCaseSensitive(),
						svc.getEnableAgent(), svc.getDeleteRelationsWhenUserDimission() });
	}

	@Test
	public void passwordNumbersPreferConfigValueEvenZero() {
		// Properties say 60 and 7 while the config says 0; getting 0 back shows a zero config
		// value is not treated as missing.
		properties.put(MARK_PASSWORD_EXPIRE_PERIOD, "60");
		properties.put(MARK_PASSWORD_NOT_REPEAT_TIMES, "7");
		config("0", MARK_PASSWORD_EXPIRE_PERIOD, MARK_PASSWORD_NOT_REPEAT_TIMES);
		RealtimeStrategySvc svc = StrategyExample.start(configSvc, properties);
		assertEquals(0, (int) svc.getPasswordExpiredPeriod());
		assertEquals(0, (int) svc.getPasswordNotRepeatTimes());
	}

	@Test
	public void formatRulesPreferConfigValueEvenEmpty() {
		// The property rule "\\d" must lose to an empty config value, so an empty string is not
		// treated as missing.
		properties.put(MARK_PASSWORD_COMPLEXITY_RULE, "\\d");
		config("", RULE_MARKS);
		RealtimeStrategySvc svc = StrategyExample.start(configSvc, properties);
		assertArrayEquals(new String[] { "", "", "", "" }, new String[] { svc.getPasswordComplexityRule(),
				svc.getEmailFormatRule(), svc.getLoginNameFormatRule(), svc.getMobilephoneFormatRule() });
	}

	@Test
	public void ruleInfosGiveDefinitionRemark() {
		for (String mark : RULE_MARKS) {
			// Each remark is its own mark, so the expected infos equal RULE_MARKS.
			configSvc.setRemark(mark, mark);
		}
		assertArrayEquals(RULE_MARKS, infos(StrategyExample.start(configSvc, properties)));
	}

	@Test
	public void markWithoutValueFallsBackToProperty() {
		// No config value is set, so the config service returns null for every mark and each
		// getter falls back to its property.
		properties.put("dasc.accessControl.separationOfPowers", "false");
		properties.put(MARK_PASSWORD_EXPIRE_PERIOD, "60");
		properties.put(MARK_LOGIN_NAME_FORMAT_RULE, "\\w+");
		RealtimeStrategySvc svc = StrategyExample.start(configSvc, properties);
		assertEquals(false, svc.getSeparationOfPowers());
		assertEquals(60, (int) svc.getPasswordExpiredPeriod());
		assertEquals("\\w+", svc.getLoginNameFormatRule());
	}

	@Test
	public void blankRemarkGivesEmpty() {
		// A remark of only a space and a tab yields "" rather than the whitespace itself.
		configSvc.setRemark(MARK_EMAIL_FORMAT_RULE, " \t");
		assertEquals("", StrategyExample.start(configSvc, properties).getEmailFormatRuleInfo());
	}

	@Test
	public void defaultFormatRulesKeepTheirComments() {
		RealtimeStrategySvc svc = StrategyExample.start(null, properties);
		// String.matches must match the whole input: "a1" passes, while a leading digit ("1a") or
		// an underscore ("a_b") fails.
		assertTrue("a1".matches(svc.getLoginNameFormatRule()));
		assertFalse("1a".matches(svc.getLoginNameFormatRule()));
		assertFalse("a_b".matches(svc.getLoginNameFormatRule()));
		assertTrue("13800000000".matches(svc.getMobilephoneFormatRule()));
		assertTrue("a.b@c-d.com".matches(svc.getEmailFormatRule()));
	}

}
