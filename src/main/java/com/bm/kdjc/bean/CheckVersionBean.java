/*
 * It declares no fields, so a reply parsed into it keeps none of its content.
 */
package com.bm.kdjc.bean;

import java.io.Serializable;

/**
 * 版本检查 (reply of CheckVersion; the app reads none of its fields).
 */
public class CheckVersionBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
