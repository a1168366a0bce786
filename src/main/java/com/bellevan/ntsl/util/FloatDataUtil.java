/*
 * Does arithmetic on double and float values through BigDecimal so that results follow their
 * decimal text rather than their binary values, then converts back to double or float.
 */
package com.bellevan.ntsl.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class FloatDataUtil {	//这是一个数据处理类
	
	public  static double multiply(double number1, float number2){
		// Building from the string form uses the value as printed, e.g. 0.1 and 3.0 give exactly
		// 0.3 instead of 0.30000000000000004. A NaN or infinite input makes the BigDecimal
		// constructor throw NumberFormatException.
		BigDecimal bigDecimal1 = new BigDecimal(""+ number1);
		BigDecimal bigDecimal2 = new BigDecimal(""+ number2);
		return bigDecimal1.multiply(bigDecimal2).doubleValue();
	}
	
	public static float  multiply(double number1, double number2){
		BigDecimal bigDecimal1 = new BigDecimal("" + number1);
		BigDecimal bigDecimal2 = new BigDecimal("" + number2);
		// The exact product is narrowed to float, so precision beyond float's roughly 7
		// significant digits is lost.
		return (float) bigDecimal1.multiply(bigDecimal2).doubleValue();
	}
	
	public static float  multiply(String  number1, String  number2){
		BigDecimal bigDecimal1 = new BigDecimal(number1);
		BigDecimal bigDecimal2 = new BigDecimal(number2);
		return (float) bigDecimal1.multiply(bigDecimal2).doubleValue();
	}
	
	public static float add(double  number1, float number2){
		BigDecimal bigDecimal1 = new BigDecimal(""+number1);
		BigDecimal bigDecimal2 = new BigDecimal(""+number2);
		return (float) bigDecimal1.add(bigDecimal2).doubleValue();
	}
	
	public static float sub(double  number1, float number2){
		BigDecimal bigDecimal1 = new BigDecimal(""+number1);
		BigDecimal bigDecimal2 = new BigDecimal(""+number2);
		return (float) bigDecimal1.subtract(bigDecimal2).doubleValue();
	}
	
	public static float  sub(double  number1, double   number2){
		BigDecimal bigDecimal1 = new BigDecimal("" + number1);
		BigDecimal bigDecimal2 = new BigDecimal("" + number2);
		return (float) bigDecimal1.subtract(bigDecimal2).doubleValue();
	}
	
	public static float divide(double  number1, float number2){
		BigDecimal bigDecimal1 = new BigDecimal("" + number1);
		BigDecimal bigDecimal2 = new BigDecimal("" + number2);
		// DECIMAL64 limits the quotient to 16 significant digits, so non-terminating results such
		// as 1/3 are rounded instead of throwing. A zero divisor still throws ArithmeticException.
		return (float) bigDecimal1.divide(bigDecimal2, MathContext.DECIMAL64).doubleValue();
	}
	public static float divide(double  number1, double  number2){
		BigDecimal bigDecimal1 = new BigDecimal("" + number1);
		BigDecimal bigDecimal2 = new BigDecimal("" + number2);
		return (float) bigDecimal1.divide(bigDecimal2, MathContext.DECIMAL64).doubleValue();
	}
}
