package com.melnelor.dasc.account.api;

/**
 * 密码历史领域对象
 */
public interface PwdHistoryDmn {

}
