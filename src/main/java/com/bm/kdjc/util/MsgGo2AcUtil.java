/*
 * Declares an empty class with no fields or methods.
 */
package com.bm.kdjc.util;

public class MsgGo2AcUtil {
}
