/*
 * Plain mutable holder that pairs an input method's display name and icon with its
 * XTEditSignalClient.ImeType; neither the constructors nor the setters check their arguments.
 */
package com.pelveno.uzerme.fragment.data;

import android.graphics.drawable.Drawable;

import com.pelveno.xteditcontroller.XTEditSignalClient;

/**
 * 输入法信息
 */
public class InputMethodDto {

	/** 输入法名称 */
	private String inputMethodName;
	/** 输入法图标 */
	private Drawable inputMethodIcon;
	/** 输入法类型 */
	private XTEditSignalClient.ImeType imeType;

	/**
	 * All three fields stay null until the setters are called.
	 */
	public InputMethodDto() {

	}

	public InputMethodDto(String inputMethodName, Drawable inputMethodIcon, XTEditSignalClient.ImeType imeType) {
		this.inputMethodName = inputMethodName;
		this.inputMethodIcon = inputMethodIcon;
		this.imeType = imeType;
	}

	public XTEditSignalClient.ImeType getImeType() {
		return imeType;
	}

	public Drawable getInputMethodIcon() {
		return inputMethodIcon;
	}

	public String getInputMethodName() {
		return inputMethodName;
	}

	public void setImeType(XTEditSignalClient.ImeType imeType) {
		this.imeType = imeType;
	}

	public void setInputMethodIcon(Drawable inputMethodIcon) {
		this.inputMethodIcon = inputMethodIcon;
	}

	public void setInputMethodName(String inputMethodName) {
		this.inputMethodName = inputMethodName;
	}

}
