package com.melnelor.dasc.example;

import com.melnelor.dasc.account.api.RealtimeStrategySvc;
import com.melnelor.dasc.config.api.ConfigSvc;
import com.melnelor.dasc.stub.MemoryConfigSvc;
import com.melnelor.dasc.stub.StubPwdHistoryDmn;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * 示例：在 Spring 上下文中启动账户策略服务，并打印各个策略的当前值
 */
public class StrategyExample {

	static final String REMARK = ".remark";

	/**
	 * Arguments: FULLMARK=VALUE sets the mark's value in the config service, FULLMARK.remark=TEXT
	 * sets the remark of its definition. Static properties come from the JVM's system properties.
	 */
	public static void main(String[] args) throws Exception {
		MemoryConfigSvc configSvc = new MemoryConfigSvc();
		for (String arg : args) {
			String[] pair = arg.split("=", 2);
			if (pair.length < 2) {
				throw new IllegalArgumentException("expected FULLMARK=VALUE or FULLMARK.remark=TEXT: " + arg);
			}
			if (pair[0].endsWith(REMARK)) {
				configSvc.setRemark(pair[0].substring(0, pair[0].length() - REMARK.length()), pair[1]);
			} else {
				configSvc.setValue(pair[0], pair[1]);
			}
		}
		RealtimeStrategySvc strategySvc = start(configSvc, Collections.emptyMap());
		Method[] getters = RealtimeStrategySvc.class.getMethods();
		Arrays.sort(getters, Comparator.comparing(Method::getName));
		for (Method getter : getters) {
			System.out.println(getter.getName() + ": " + getter.invoke(strategySvc));
		}
	}

	/**
	 * Lets Spring create the service from its @Service, with the stand-ins as beans and the
	 * properties in front of the environment's own.
	 *
	 * @param configSvc the config service, or null to deploy none
	 */
	public static RealtimeStrategySvc start(ConfigSvc configSvc, Map<String, Object> properties) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("properties", properties));
		if (configSvc != null) {
			context.getBeanFactory().registerSingleton("configSvc", configSvc);
		}
		context.getBeanFactory().registerSingleton("pwdHistoryDmn", new StubPwdHistoryDmn());
		context.scan("com.melnelor.dasc.account");
		context.refresh();
		return context.getBean(RealtimeStrategySvc.class);
	}

}
