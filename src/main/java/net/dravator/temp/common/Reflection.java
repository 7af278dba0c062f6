/*
 * Calls a public static method that is found by class and method name at runtime.
 */
package net.dravator.temp.common;

import android.content.Context;

import net.dravator.temp.bean.ShowLinkedModel;

public class Reflection {
	/** Calls the static method className.methodName(Context, ShowLinkedModel, int). */
	public static Object callSkipToTemplate(String className, String methodName, Context context,
			ShowLinkedModel model, int mode) {
		try {
			// getMethod needs a public method with exactly these parameter types, including a
			// primitive int rather than an Integer. Passing null to invoke requires the method to
			// be static.
			return Class.forName(className).getMethod(methodName, Context.class, ShowLinkedModel.class, int.class)
					.invoke(null, context, model, mode);
		} catch (Exception e) {
			// Any failure, whether the class or method is missing, the call is not allowed, or the
			// method itself throws, is rethrown with "className.methodName" as the message.
			throw new IllegalStateException(className + "." + methodName, e);
		}
	}
}
