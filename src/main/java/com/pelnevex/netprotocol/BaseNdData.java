/*
 * Base of parsed response objects. It holds the result code and error message, shared result-code
 * constants and numeric type tags. The byte-array constructor hands the buffer to the subclass's
 * parseData. Static helpers convert strings to numbers or booleans, falling back to a default on
 * failure, split text on a separator, and strip one enclosing pair of quotes or other delimiters.
 */
package com.pelnevex.netprotocol;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.Locale;

/**
 * 基本的data对象，定义错误码
 *
 */
public abstract class BaseNdData implements Serializable {

	protected static final long serialVersionUID = 1L;

	/** 默认分割符 */
	public static final String SEPARATOR = "#";
	/** 执行成功 */
	public static final int RESULT_SUCCSSED = 10000;
	/** 一般性错误 */
	public static final int RESULT_COMMONERROR = 10001;
	/** 服务端异常 */
	public static final int RESULT_SERVEREXCEPTION = 10002;
	/** 无效用户请求参数 */
	public static final int RESULT_PARAMERERROR = 10003;
	/** 服务器返回结果异常 */
	public static final int RESULT_SEVER_RESPONSE_ERROR = -99;
	/** 标点符号集：单引号、双引号 */
	private static final String[] INTERPUNCTIONS = new String[] { "'", "\"" };

	public int resultState;
	public String errMsg;

	/**
	 * Both constructors set these per-instance tags the same way: INT 0, LONG 1, DOUBLE 2, FLOAT
	 * 3, STRING 4.
	 */
	protected final byte ND_TYPE_INT;
	protected final byte ND_TYPE_LONG;
	protected final byte ND_TYPE_DOUBLE;
	protected final byte ND_TYPE_FLOAT;
	protected final byte ND_TYPE_STRING;

	private static final String TAG = "BaseNdData";

	/**
	 * 构造一个空的数据
	 */
	public BaseNdData() {
		ND_TYPE_INT = 0;
		ND_TYPE_LONG = 1;
		ND_TYPE_DOUBLE = 2;
		ND_TYPE_FLOAT = 3;
		ND_TYPE_STRING = 4;
	}

	/**
	 * 构造并解析字节数据
	 * 
	 * @param buf
	 */
	public BaseNdData(byte[] buf) {
		ND_TYPE_INT = 0;
		ND_TYPE_LONG = 1;
		ND_TYPE_DOUBLE = 2;
		ND_TYPE_FLOAT = 3;
		ND_TYPE_STRING = 4;
		// parseData runs inside this constructor, before subclass field initializers and
		// constructor bodies; a subclass field given an explicit initializer would overwrite
		// whatever parseData stored.
		parseData(buf);
	}

	/**
	 * 解析各个数据
	 * 
	 * @param buf
	 */
	abstract void parseData(byte[] buf);

	protected static int parseInt(String valueOfInt) {
		return parseInt(valueOfInt, 0);
	}

	protected static int parseInt(String valueOfInt, int defValue) {

		int value = defValue;

		try {
			// Any failure, including null input or overflow, is logged and returns defValue, so
			// "12a" gives defValue and "42" gives 42.
			value = Integer.parseInt(valueOfInt);
		} catch (Exception e) {
			Log.e(TAG, "$$  ERROR: [parseInt]: " + valueOfInt);
		}
		return value;
	};

	protected static float parseFloat(String valueOfFloat) {
		return parseFloat(valueOfFloat, 0.0F);
	}

	protected static float parseFloat(String valueOfFloat, float defValue) {
		float value = defValue;
		try {
			// A null string makes Float.parseFloat throw, and the catch turns that into defValue
			// too.
			value = Float.parseFloat(valueOfFloat);
		} catch (Exception e) {
			Log.e(TAG, "$$  [parseFloat]" + valueOfFloat);
		}
		return value;
	};

	protected static long parseLong(String valueOfLong) {
		return parseLong(valueOfLong, 0l);
	}

	protected static long parseLong(String valueOfLong, long defValue) {
		long value = defValue;
		try {
			value = Long.parseLong(valueOfLong);
		} catch (Exception e) {
			// Unlike the other helpers, this logs the exception message, not the input.
			Log.e(TAG, "[parseLong]" + e.getMessage());
		}
		return value;
	}

	protected static boolean parseBoolean(String valueOfBoolean) {
		boolean isTrue = false;
		try {
			// True only for "1" or "true" in any letter case. Null passes the "1" check and fails
			// on toLowerCase, and the catch turns that into false. Callers passing readInt()+""
			// get true only for 1.
			if ("1".equals(valueOfBoolean)
					||"true".equals(valueOfBoolean.toLowerCase(Locale.getDefault()))) {
				isTrue = true;
			}
		} catch (Exception e) {
			Log.e(TAG, "$$  [parseBoolean]: " + valueOfBoolean);
		}
		return isTrue;
	}

	/**
	 * 采用默认的"#"来分割文本
	 * 
	 * @param valueOfSpit
	 */
	protected static String[] split(String valueOfSpit) {
		return split(valueOfSpit, SEPARATOR);
	}
	
	/**
	 * 指定特殊字符分割
	 * @param textString
	 * @param regex {@link String#split(String)} 的参数
	 */
	protected static String[] split(String textString,String regex){
		// Null or empty input returns null, not an empty array; regex is a regular expression, so
		// characters such as "|" or "." need escaping.
		return !TextUtils.isEmpty(textString) ? textString.split(regex) : null;
	}

	/**
	 * 去除前后预留的隔开符
	 * 
	 * @param src
	 * @param delimiter
	 *            默认取消单双引号
	 */
	protected static String withoutForeAftInterpunction(String src,
			String delimiter) {
		String result = null;
		// With no delimiter given, single quotes are stripped first and then double quotes, so
		// '"x"' becomes "x" and then x.
		if (TextUtils.isEmpty(delimiter)) {
			result = src;
			for (String tempDelimiter : INTERPUNCTIONS) {
				result = withoutForeAftSingleSign(result, tempDelimiter);
			}
		} else {
			result = withoutForeAftSingleSign(src, delimiter);
		}

		// Trimming happens after stripping, so spaces that were inside the quotes are removed as
		// well.
		if (!TextUtils.isEmpty(result)) {
			result = result.trim();
		}
		return result;
	}

	private static String withoutForeAftSingleSign(String srcString,
			String delimiter) {
		String targetString = srcString;
		// A length above 1 is required, so a lone delimiter character is returned unchanged.
		boolean enclosed = !TextUtils.isEmpty(targetString)
				&& targetString.length() > 1
				&& targetString.startsWith(delimiter)
				&& targetString.endsWith(delimiter);
		if (enclosed) {
			String inner = targetString.substring(1,
					targetString.length() - 1);
			int pIndex = inner.indexOf(delimiter);
			// Strips only when the inner text has no delimiter or starts with one; 'a'b' keeps its
			// quotes because the inner a'b has one at index 1.
			if (pIndex <= 0) {
				targetString = inner;
			}
		}
		return targetString;
	}

	/**
	 * 分页查询需要的数据结构
	 */
	public static class Pagination implements Serializable {

		private static final long serialVersionUID = 1L;
		public int recordNum;
		public int pageSize;
		public int pageIndex;
		public int pageNum;

		/**
		 * Copies all four fields; a null argument leaves them unchanged.
		 */
		public void setPageInfo(Pagination pg) {
			if (pg != null) {
				this.recordNum = pg.recordNum;
				this.pageSize = pg.pageSize;
				this.pageIndex = pg.pageIndex;
				this.pageNum = pg.pageNum;
			}
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder("recordNum: ");
			builder.append(recordNum).append(", pageSize: ").append(pageSize);
			builder.append(", pageIndex: ").append(pageIndex).append(", pageNum: ")
					.append(pageNum);
			return builder.toString();
		}
	}

}
