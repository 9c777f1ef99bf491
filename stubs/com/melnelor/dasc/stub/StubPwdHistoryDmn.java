/*
 * Stand-in for dasc's password-history domain, which lies outside this project: it has no members
 * and only lets the strategy service be injected.
 */
package com.melnelor.dasc.stub;

import com.melnelor.dasc.account.api.PwdHistoryDmn;

public class StubPwdHistoryDmn implements PwdHistoryDmn {

}
