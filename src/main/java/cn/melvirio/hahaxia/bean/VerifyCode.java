/*
 * Serializable holder for a state string and a verification code string.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {
	private static final long serialVersionUID = 1L;
	public String state;// {String:状态}
	public String code;// {String:验证码}
}
