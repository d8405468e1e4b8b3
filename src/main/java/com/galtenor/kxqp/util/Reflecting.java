/*
 * Wraps Java reflection so that class loading, construction, field reads and method calls log and
 * return null instead of throwing checked exceptions. Class lookups go through the shared
 * mClassLoader, while field and method lookups use the public members of the target object or
 * class. A null result can mean a failure, a member that returned null, or a void method, and
 * callers cannot tell these apart.
 */
package com.galtenor.kxqp.util;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflecting {

	/**
	 * Set this before calling getClass or getObj: Class.forName treats a null loader as the
	 * bootstrap loader, which does not see app classes.
	 */
	public static ClassLoader mClassLoader ;

	private static String TAG = "Reflecting";

	public static Class getClass(String classname) {
		try {
			// Passing false for initialize means the class's static initializers run when it is
			// first used, not at lookup.
			return  Class.forName(classname,false,mClassLoader);
		} catch (ClassNotFoundException e) {
			printError(e);
			Log.d(TAG,classname);
			return null;
		}
	}

	public static Object getObj(String classname) {
		Log.d("Reflecting","share className = "+classname);
		try {
			return Class.forName(classname,false,mClassLoader).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			printError(e);
			return null;
		}
	}

	public static Object getObj(Class parTypeArr,Object parArr,String classname) {
		return getObj(new Class[]{parTypeArr}, new Object[]{parArr}, classname);
	}

	public static Object getObj(Class[] parTypeArr,Object[] parArr,String classname) {
		Log.d("Reflecting","share className = "+classname);
		try {
			// The constructor must match parTypeArr exactly, with primitive parameters given as
			// int.class and so on rather than their boxed classes.
			return Class.forName(classname,false,mClassLoader).getDeclaredConstructor(parTypeArr).newInstance(parArr);
		} catch (Exception e) {
			printError(e);
			return null;
		}
	}

	public static Object getFiled(String fieldName,Object classObj) {
		Object fiedlObj = null;
		try {
			fiedlObj =  classObj.getClass().getField(fieldName).get(classObj);
		} catch (Exception e) {
			printError(e);
			return null;
		}
		return fiedlObj;
	}

	public static Object getFiled(String fieldName,Class tclass) {
		Object fiedlObj = null;
		try {
			// get(null) reads a static field, and getField finds only public fields, inherited
			// ones included.
			fiedlObj = tclass.getField(fieldName).get(null);
		} catch (Exception e) {
			printError(e);
			return null;
		}
		return fiedlObj;
	}
	
	public static Object invokeMethod(Class parTypeArr,Object parArr,String methodName,Class clazz) {
		return invokeMethod(new Class[]{parTypeArr}, new Object[]{parArr}, methodName, clazz);
	}
	
	/**
	 * Java picks an overload from the static type of the last argument: a Class-typed value
	 * selects the static-method variant, and anything else selects this instance variant.
	 */
	public static Object invokeMethod(Class parTypeArr,Object parArr,String methodName,Object obj) {
		return invokeMethod(new Class[]{parTypeArr}, new Object[]{parArr}, methodName, obj);
	}
	
	public static Object invokeMethod(Class[] parTypeArr,Object[] parArr,String methodName,Class clazz) {
		try {
			Method method ;
			try {
				method = clazz.getMethod(methodName,parTypeArr);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				printError(e);
				return null ;
			}
			// The Class object is passed as the receiver, which Method.invoke ignores for static
			// methods, so the Class overloads suit static methods only.
			return method.invoke(clazz,parArr);
		} catch (IllegalAccessException e) {
			printError(e);
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			printError(e);
		}
		return null ;
	}

	public static Object invokeMethod(Class[] parTypeArr,Object[] parArr,String methodName,Object obj) {

		try {
			return obj.getClass().getMethod(methodName,parTypeArr).invoke(obj,parArr);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return null ;
	}

	public static Object invokeMethod(String methodName,Class clazz) {
		try {
			return clazz.getMethod(methodName).invoke(clazz);
		} catch (Exception e) {
			e.printStackTrace();
			printError(e);
		}
		return null;
	}

	public static Object invokeMethod(String methodName,Object obj) {
		try {
			return obj.getClass().getMethod(methodName).invoke(obj);
		} catch (Exception e) {
			e.printStackTrace();
			printError(e);
		}
		return null;
	}

	public static void printError(Exception e){
		// Concatenating a space turns a null message into the text "null " before logging.
		Log.e(TAG + "  getMessage",e.getMessage()+" ");
		Log.e(TAG + "   getLocalizedMessage",e.getLocalizedMessage()+" ");
	}
}
