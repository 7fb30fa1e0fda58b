/*
 * Turns Lua-side values or plain strings into Java arguments and uses reflection to find and call
 * public methods, static methods and constructors by name. getJavaType maps each ";"-separated
 * type name to a Class. The lookups (getReaMethod, getStaticMethod, newJavaObjInstance) use those
 * classes to resolve a member, then the invoke methods convert up to eight arguments through
 * getTmpParamObj and getParamValue before calling Method.invoke. The string-driven variants split
 * one "#"-separated descriptor into name, type and value fields, with "|" between values. Many
 * failures are printed and turned into a null result, and getLuaString separately loads a Lua
 * script from the app's assets.
 */
package com.evtanix.framework.util;

import android.text.TextUtils;
import android.util.Log;

import com.evtanix.control.PublicInterface;
import com.altedor.ccalljava.LuaNewObject;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.http.util.EncodingUtils;

public class ReflectJavaUtil {

	/**
	 * Log tag for the method-lookup errors below; other log calls in this class pass their own tag
	 * text.
	 */
	private static final String TAG = "ReflectJavaUtil";
	
	/***
	 * 类型转换
	 * @param luaValue
	 * @param type
	 * @return
	 */
	public static JavaTypeTemp getParamValue(LuaNewObject luaValue,Class type){
		// Chooses the LuaNewObject getter by matching type against both the primitive and its
		// wrapper class. For int and Integer it reads getDouble and truncates toward zero, so 3.9
		// becomes 3 and -3.9 becomes -3. The result always carries a value, because every
		// unmatched type falls through to the string branch.
		JavaTypeTemp typeTemp = null;
		if(type.equals(int.class)||type.equals(Integer.class)){
			//处理基本类型
			Integer value = (int)luaValue.getDouble();
			typeTemp = new JavaTypeTemp<Integer>();
			typeTemp.setValue(value);			
		}else if(type.equals(short.class) || type.equals(Short.class)){
			Short value = (short)luaValue.getShort();
			typeTemp = new JavaTypeTemp<Short>();
			typeTemp.setValue(value);
		}else if(type.equals(long.class) || type.equals(Long.class)){
			Long value = (long)luaValue.getLong();
			typeTemp = new JavaTypeTemp<Long>();
			typeTemp.setValue(value);
		}else if(type.equals(byte.class) || type.equals(Byte.class)){
			Byte value = (byte)luaValue.getByte();
			typeTemp = new JavaTypeTemp<Byte>();
			typeTemp.setValue(value);
		}else if(type.equals(float.class) || type.equals(Float.class)){
			Float value = (float)luaValue.getFloat();
			typeTemp = new JavaTypeTemp<Float>();
			typeTemp.setValue(value);
		}else if(type.equals(double.class) || type.equals(Double.class)){
			Double value = (double)luaValue.getDouble();
			typeTemp = new JavaTypeTemp<Double>();
			typeTemp.setValue(value);
		}else if(type.equals(char.class) || type.equals(Character.class)){
			Character value = (char)luaValue.getChar();
			typeTemp = new JavaTypeTemp<Character>();
			typeTemp.setValue(value);
		}else if(type.equals(boolean.class) || type.equals(Boolean.class)){
			Boolean value = (boolean)luaValue.getBoolean();
			typeTemp = new JavaTypeTemp<Boolean>();
			typeTemp.setValue(value);
		}else if(type.equals(String.class)){
			typeTemp = new JavaTypeTemp<String>();
			typeTemp.setValue(luaValue.getString());
		}else if(type.equals(CharSequence.class)){  // CharSequence类型
			typeTemp = new JavaTypeTemp<String>();
			typeTemp.setValue(luaValue.getString());
		}else if(type.equals(Object.class)){
			// 不确定是何参数/动态参数
			if(!TextUtils.isEmpty(luaValue.getString())){
				// For an Object parameter the kind of value is guessed. A non-empty string wins;
				// otherwise a getDouble result other than -1 becomes an Integer, so 2.5 gives 2;
				// otherwise the possibly empty string is passed on.
				typeTemp = new JavaTypeTemp<String>();
				typeTemp.setValue(luaValue.getString());
			}else if(luaValue.getDouble() != -1){
				Integer value = (int)luaValue.getDouble();
				typeTemp = new JavaTypeTemp<Integer>();
				typeTemp.setValue(value);
			}else{
				typeTemp = new JavaTypeTemp<String>();
				typeTemp.setValue(luaValue.getString());
			}
		}else{
			// Any other parameter type, such as a view class, still receives the string value.
			typeTemp = new JavaTypeTemp<String>();
			typeTemp.setValue(luaValue.getString());
		}	 
		
		return typeTemp;
	}
	
	/**
	 * Parses the text according to type. The numeric branches throw NumberFormatException on text
	 * such as "3.5" for int or on null. The char branch takes only the first character and throws
	 * on an empty string. The boolean branch yields true only for "true" in any letter case and
	 * false for anything else. There is no Object special case here, so an Object parameter simply
	 * gets the raw string.
	 */
	public static JavaTypeTemp getParamValue(String luaValue,Class type){
		JavaTypeTemp typeTemp = null;
		if(type.equals(int.class)||type.equals(Integer.class)){
			//处理基本类型
			Integer value = Integer.parseInt(luaValue);
			typeTemp = new JavaTypeTemp<Integer>();
			typeTemp.setValue(value);			
		}else if(type.equals(short.class) || type.equals(Short.class)){
			Short value = Short.parseShort(luaValue);
			typeTemp = new JavaTypeTemp<Short>();
			typeTemp.setValue(value);
		}else if(type.equals(long.class) || type.equals(Long.class)){
			Long value = Long.parseLong(luaValue);
			typeTemp = new JavaTypeTemp<Long>();
			typeTemp.setValue(value);
		}else if(type.equals(byte.class) || type.equals(Byte.class)){
			Byte value = Byte.parseByte(luaValue);
			typeTemp = new JavaTypeTemp<Byte>();
			typeTemp.setValue(value);
		}else if(type.equals(float.class) || type.equals(Float.class)){
			Float value = Float.parseFloat(luaValue);
			typeTemp = new JavaTypeTemp<Float>();
			typeTemp.setValue(value);
		}else if(type.equals(double.class) || type.equals(Double.class)){
			Double value = Double.parseDouble(luaValue);
			typeTemp = new JavaTypeTemp<Double>();
			typeTemp.setValue(value);
		}else if(type.equals(char.class) || type.equals(Character.class)){
			Character value = luaValue.charAt(0);
			typeTemp = new JavaTypeTemp<Character>();
			typeTemp.setValue(value);
		}else if(type.equals(boolean.class) || type.equals(Boolean.class)){
			Boolean value = Boolean.parseBoolean(luaValue);
			typeTemp = new JavaTypeTemp<Boolean>();
			typeTemp.setValue(value);
		}else if(type.equals(String.class)){
			typeTemp = new JavaTypeTemp<String>();
			typeTemp.setValue(luaValue);
		}else if(type.equals(CharSequence.class)){  // CharSequence类型
			typeTemp = new JavaTypeTemp<String>();
			typeTemp.setValue(luaValue);
		}else{
			typeTemp = new JavaTypeTemp<String>();
			typeTemp.setValue(luaValue);
		}	 
		
		return typeTemp;
	}
	
	/**
	 * 根据Java String类型，字符串制定基本类型，视执行变为执行对于的Class
	 * @param t
	 * @return
	 */
	public static Class getJavaType(String t){
		// Maps the eight primitive names to their primitive classes, since Class.forName cannot
		// resolve "int". Any other name must be fully qualified, for example "java.lang.String"
		// rather than "String". An unknown name prints the stack trace and returns null.
		Class cla = null;
		if("int".equals(t)){
			cla = int.class;
		}else if("short".equals(t)){
			cla = short.class;
		}else if("long".equals(t)){
			cla = long.class;
		}else if("byte".equals(t)){
			cla = byte.class;
		}else if("float".equals(t)){
			cla = float.class;
		}else if("double".equals(t)){
			cla = double.class;
		}else if("char".equals(t)){
			cla = char.class;
		}else if("boolean".equals(t)){
			cla = boolean.class;
		}else{ // 其他基本对象,String,CharSequence,View,LinearLayout...
			try {
				cla = Class.forName(t);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return cla;
	}
	
	/***
	 * 获取Object对象中执行方法
	 * @param obj
	 * @param method
	 * @param type
	 * @return
	 */
	public static Method getReaMethod(Object obj,String method,String type){
	    // Supports three lookup modes selected by type. An empty type asks for the public
	    // no-argument method. "DEFALUT" picks the method by name alone, but only if exactly one
	    // public method has that name. Any other value is read as a ";"-separated list of
	    // parameter types.
	    Method realMethod = null;
	    
		try {
			if(TextUtils.isEmpty(type)){
				realMethod = obj.getClass().getMethod(method);
			}else if(!TextUtils.isEmpty(type)){
				if(type.equals("DEFALUT")){
					// getMethods includes inherited public methods, so an overload declared in a
					// superclass also raises the count; two matches give count 2 and the result is
					// reset to null.
					Method[] ms = obj.getClass().getMethods();
					int count = 0; // 统计同名方法个数
					for (Method m : ms) {
						if(m.getName().equals(method)){
							realMethod = m;
							count = count + 1;
						}
					}
					
					if(realMethod == null || count != 1){
					    realMethod = null;
						Log.e(TAG, "cannot find method by method name " + method + ", or this method is overload");
					}
				}else{
					// For "int;java.lang.String" this builds {int.class, String.class}. i advances
					// even for an empty or unresolved name, which leaves that slot null and keeps
					// every other class at its parameter position. split drops trailing empty
					// strings, so "int;" yields just {int.class}.
					String[] paramstpyes = type.split(";");
					Class[] pramas = new Class[paramstpyes.length];
					int i = 0;
					for (String s : paramstpyes) {
						if(!TextUtils.isEmpty(s)){
							Class cla = getJavaType(s);
							if(cla != null){
								pramas[i] = cla;
							}
						}
						i++;
					}
					// getMethod only sees public methods, including inherited ones; a non-public
					// method lands in the NoSuchMethodException branch and the result stays null.
					realMethod = obj.getClass().getMethod(method, pramas);
				}
				
			}
			
		} catch (NoSuchMethodException e) {
		    // Logs the runtime class that was searched, which is the class getMethod actually
		    // looked in.
		    Log.e(TAG, "Object class is " + obj.getClass().getName());
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return realMethod;
	}
	/**
	 * 通过对象与方法的名称，通过反射获取远程方法
	 * @param obj  远程Object对象
	 * @param methodOrParam 远程方法与参数对象字符(methodname#paramstype)
	 * @return  Method
	 */
	public static Method getReaMethod(Object obj,String methodOrParam){
		Method realMethod = null;
		// Expects "name#types", such as "setText#java.lang.CharSequence". A missing or empty part
		// after "#" selects the no-argument method; "foo#" splits to just {"foo"}. This variant
		// has no "DEFALUT" mode.
		String[] methodOrParams = methodOrParam.split("#");
		try {
			if(methodOrParams.length <= 1 || TextUtils.isEmpty(methodOrParams[1])){
				realMethod = obj.getClass().getMethod(methodOrParams[0]);
			}else if(!TextUtils.isEmpty(methodOrParams[1])){
				String[] paramstpyes = methodOrParams[1].split(";");
				Class[] pramas = new Class[paramstpyes.length];
				int i = 0;
				for (String s : paramstpyes) {
					if(!TextUtils.isEmpty(s)){
						Class cla = getJavaType(s);
						if(cla != null){
							pramas[i] = cla;
						}
					}
					i++;
				}
				
				realMethod = obj.getClass().getMethod(methodOrParams[0], pramas);
			}
			
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return realMethod;
	}
	
	/**
	 * 根据传入的class的类名或者方法名，获取静态方法对象
	 * @param className  全限定类名
	 * @param methodName  方法名
	 * @param params  方法参数类型集合（类名用;隔开），为空时取无参方法，为DEFALUT时按方法名查找唯一方法
	 * @return Method
	 */
	public static Method getStaticMethod(String className,String methodName,String params){
		Class cl = null;
		Method method = null;
		try {
			// The class must be named in fully qualified form. Neither branch checks the static
			// modifier, so the caller's later invoke with a null target depends on the name
			// resolving to a static method.
			cl = Class.forName(className);
			if(!TextUtils.isEmpty(params)){
				if(params.equals("DEFALUT")){ // 默认处理
					// Same uniqueness rule as the instance lookup: exactly one public method with
					// this name, or null.
					Method[] ms = cl.getMethods();
					int count = 0;
					for (Method m : ms) {
						if(m.getName().equals(methodName)){
							method = m;
							count = count + 1;
						}
					}
					
					if(method == null || count != 1){
					    method = null;
						Log.e(TAG, "Cannot find method by method name " + methodName + ", or this method is overload");
					}
				}else{
					String[] paramstpyes = params.split(";");
					Class[] pramas = new Class[paramstpyes.length];
					int i = 0;
					for (String s : paramstpyes) {
						if(!TextUtils.isEmpty(s)){
							Class cla = getJavaType(s);
							if(cla != null){
								pramas[i] = cla;
							}
						}
						i++;
					}
					method = cl.getMethod(methodName, pramas);
				}
				
			}else{
				method = cl.getMethod(methodName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return method;
	}
	
	/**
	 * 通过传入的class类名，方法名，参数类型集合，获取方法
	 * @param methodOrParam 全限定类名#方法#参数类型
	 * @return Method
	 */
	public static Method getStaticMethod(String methodOrParam){
		// Expects "class#method#types", for example "java.lang.Math#max#int;int". Fewer than two
		// fields logs a format error and returns null. A missing or empty third field selects the
		// no-argument method. "DEFALUT" is not recognised here and would be looked up as a class
		// name.
		Class cl = null;
		Method method = null;
		if(TextUtils.isEmpty(methodOrParam)){
			return null;
		}
		String[] methodOrParams = methodOrParam.split("#");
		
		if(methodOrParams.length < 2){
			Log.e("getStaticMethod","param format error");
			return null;
		}else{
			String className = methodOrParams[0];
			String methodName = methodOrParams[1];

			try {
				cl = Class.forName(className);

				if(methodOrParams.length < 3 || TextUtils.isEmpty(methodOrParams[2])){
					method = cl.getMethod(methodName);
				}else{
					String[] paramstpyes = methodOrParams[2].split(";");
					Class[] pramas = new Class[paramstpyes.length];
					int i = 0;
					for (String s : paramstpyes) {
						if (!TextUtils.isEmpty(s)) {
							Class cla = getJavaType(s);
							if (cla != null) {
								pramas[i] = cla;
							}
						}
						i++;
					}
					method = cl.getMethod(methodName, pramas);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		return method;
	}
	
	/** 
	 * 根据传入的Java类名，和参数obj1-obj8构造class类的一个实例 
	 * @param className  获取的对象全限定名 
	 * @param paramTypes 构造参数类名 （多个；隔开）
	 * @param obj1 - obj8  构造方法对应的参数值 
	 * @return  有参构造的Object实例，或通过class.forname(className)构造，Constructor.newInstance()来相对，newInstance()构造多态对象的话，需要谨慎转化，或者麻烦。 
	 */  
	public static Object newJavaObjInstance(String className,String paramTypes, Object obj1,Object obj2,Object obj3,Object obj4,Object obj5,Object obj6,Object obj7,Object obj8){
		Object obj = null; 
		try {
			// An empty paramTypes uses the public no-argument constructor through
			// Class.newInstance.
			if(TextUtils.isEmpty(paramTypes))
				obj = Class.forName(className).newInstance();
			else {
				String[]	paramTypes2 = paramTypes.split(";");
				Class[] classType = new Class[paramTypes2.length];
				int tmpNum = 0;
				for (String s : paramTypes2) {
					if(!TextUtils.isEmpty(s)){
						Class cla = getJavaType(s);
						if(cla != null){
							classType[tmpNum] = cla;
						}
					}
					tmpNum++;
				}

				// getConstructor only finds public constructors whose parameter list matches
				// classType exactly.
				Constructor con = Class.forName(className).getConstructor(classType);
				// The constructor's own parameter types drive the conversion, so LuaNewObject
				// arguments are converted to exactly what it declares.
				Class[] type = con.getParameterTypes(); 
				Object[] tempsObj = new Object[type.length];
				// Index i takes argument obj(i+1); exactly one of the checks matches on each pass.
				// For a constructor with more than eight parameters, the slots after the eighth
				// stay null.
				for (int i = 0; i < type.length; i++) {            
					if(i==0){
					    tempsObj[i] = getTmpParamObj(obj1,type[i]);
					}

					if(i==1){
						tempsObj[i] = getTmpParamObj(obj2,type[i]);
					}

					if(i==2){
						tempsObj[i] = getTmpParamObj(obj3,type[i]);
					}

					if(i==3){
						tempsObj[i] = getTmpParamObj(obj4,type[i]);
					}

					if(i==4){
						tempsObj[i] = getTmpParamObj(obj5,type[i]);
					}

					if(i==5){
						tempsObj[i] = getTmpParamObj(obj6,type[i]);
					}

					if(i==6){
						tempsObj[i] = getTmpParamObj(obj7,type[i]);
					}

					if(i==7){
						tempsObj[i] = getTmpParamObj(obj8,type[i]);
					}
				}
				obj = con.newInstance(tempsObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
		
	}
	
	/***
	 * 执行静态方法，并返回值
	 * @param method
	 * @param obj1
	 * @param obj2
	 * @param obj3
	 * @param obj4
	 * @param obj5
	 * @param obj6
	 * @param obj7
	 * @param obj8
	 * @return
	 */
	public static Object invokeJavaStaticMethod(Method method,Object obj1,Object obj2,Object obj3,Object obj4,Object obj5,Object obj6,Object obj7,Object obj8){
		// A null method gives null without any reflection. The target passed to invoke is null
		// because the method is expected to be static. Only IllegalAccessException and
		// InvocationTargetException are caught, so an argument mismatch reported by invoke
		// propagates to the caller.
		if(method == null){
			return null;
		}
	
		try {
			if(method.getParameterTypes().length == 0){
				return method.invoke(null);
			}else if(method.getParameterTypes().length > 0){
				Class[] type = method.getParameterTypes(); 
				JavaTypeTemp[] temps = new JavaTypeTemp[type.length];
				Object[] tempsObj = new Object[type.length];
				for (int i = 0; i < type.length; i++) {            
					if(i==0){
					    // Argument i comes from obj(i+1); any arguments beyond the method's
					    // parameter count are ignored.
					    tempsObj[i] = getTmpParamObj(obj1, type[i]);
					}

					if(i==1){
						tempsObj[i] = getTmpParamObj(obj2, type[i]);;
					}

					if(i==2){
						tempsObj[i] = getTmpParamObj(obj3, type[i]);;
					}

					if(i==3){
						tempsObj[i] = getTmpParamObj(obj4, type[i]);;
					}

					if(i==4){
						tempsObj[i] = getTmpParamObj(obj5, type[i]);;
					}

					if(i==5){
						tempsObj[i] = getTmpParamObj(obj6, type[i]);;
					}

					if(i==6){
						tempsObj[i] = getTmpParamObj(obj7, type[i]);;
					}

					if(i==7){
						tempsObj[i] = getTmpParamObj(obj8, type[i]);;
					}
				}
				return method.invoke(null, tempsObj);
			}
			

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		
		
		return null;
	}
	
	/***
	 * 执行静态方法，并返回
	 * @param method
	 * @param param
	 * @return
	 */
	public static Object invokeJavaStaticMethod(Method method,String param){
		// Values come from the fourth "#" field, separated by "|". For
		// "java.lang.Math#max#int;int#3|7", params[3] is "3|7", which gives "3" and "7", parsed to
		// 3 and 7 against the method's int parameters. With fewer than four fields, or an empty
		// fourth field, the method is invoked with no arguments. Every exception, including a
		// parse failure, is caught here and turns into null.
		if(method == null){
			return null;
		}
		
		try{
			String[] params = param.split("#");
			if(params == null || params.length <= 3 || TextUtils.isEmpty(params[3])){
			    return method.invoke(null);
			}else{
				String[] paramss = params[3].split("\\|");
				if (paramss.length == 0) {
					paramss = new String[] {params[2]};
				}
			    Class[] type = method.getParameterTypes(); 
			    JavaTypeTemp[] temps = new JavaTypeTemp[type.length];
			    Object[] tempsObj = new Object[type.length];
			    // Fewer values than parameters throws ArrayIndexOutOfBoundsException, which the
			    // outer catch turns into null; extra values are ignored.
			    for (int i = 0; i < type.length; i++) {            
			        tempsObj[i] = getParamValue(paramss[i], type[i]).getValue();         
			    }
			    return method.invoke(null, tempsObj);
			}
			  
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	/**
	 * A LuaNewObject is converted to the declared parameter type; any other object, including
	 * null, is passed on unchanged.
	 */
	private static Object getTmpParamObj(Object param, Class cls) {
		if (param instanceof LuaNewObject) {
			LuaNewObject newObject = (LuaNewObject) param;
			JavaTypeTemp temps = getParamValue(newObject, cls);
			return temps.getValue();
		}
		return param;
	}

	/*** 
	 * 执行对象的method方法；
	 * @param obj 方法所在的Object对象
	 * @param method 方法
	 * @param param1-param8 Java对象方法的参数，LuaNewObject对象会按参数类型转换，其他对象原样传递；字符串"this"替换为当前页面控件
	 * @return 反射方法执行后的返回值
	 */
	public static Object invokeJavaMethod(Object obj,Method method,Object param1,Object param2,
			Object param3,Object param4,Object param5,Object param6,
			Object param7,Object param8){
		// Works like the static variant but invokes on obj. Each argument is converted first and
		// then checked for the string "this".
		if(method == null){
			return null;
		}
	
		try {
			if(method.getParameterTypes().length == 0){
			    return method.invoke(obj);
			}else if(method.getParameterTypes().length > 0){
				Class<?>[] type = method.getParameterTypes(); 
				JavaTypeTemp[] temps = new JavaTypeTemp[type.length];
				Object[] tempsObj = new Object[type.length];
				for (int i = 0; i < type.length; i++) {            
					if (i == 0) {
						tempsObj[i] = getTmpParamObj(param1, type[i]);
					}

					if(i==1){
						tempsObj[i] = getTmpParamObj(param2, type[i]);
					}

					if(i==2){
						tempsObj[i] = getTmpParamObj(param3, type[i]);
					}

					if(i==3){
						tempsObj[i] = getTmpParamObj(param4, type[i]);
					}

					if(i==4){
						tempsObj[i] = getTmpParamObj(param5, type[i]);
					}

					if(i==5){
						tempsObj[i] = getTmpParamObj(param6, type[i]);
					}

					if(i==6){
						tempsObj[i] = getTmpParamObj(param7, type[i]);
					}

					if(i==7){
						tempsObj[i] = getTmpParamObj(param8, type[i]);
					}
					// The check runs after conversion, so a LuaNewObject whose string is "this",
					// bound to a String or Object parameter, is also replaced by the current page
					// control.
					if("this".equals(tempsObj[i])){
						tempsObj[i] = PublicInterface.getCurPageControl();
					}
				}
				return method.invoke(obj, tempsObj);
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// Logs the target and method name to identify the call whose body threw; the
			// exception's cause holds the real error.
			Log.e("ReflectJavaUtil","invoke obj=" + obj.toString() + " method = " + method.getName());
			e.printStackTrace();
		}
		
		
		return null;
	} 
	
	/***
	 * 多个参数的方法执行
	 * @param obj
	 * @param method
	 * @param param
	 * @return
	 */
	public static Object invokeJavaMethod(Object obj,Method method,String param){
		// Values are in the third "#" field, separated by "|". For "setValue#int#5" this invokes
		// setValue(5). An empty or missing third field calls the no-argument form. Only the two
		// reflection exceptions are caught, so a NumberFormatException from parsing, or too few
		// values, propagates to the caller.
		if(method == null){
			return null;
		}
		
		try{
			String[] params = param.split("#");
			if(params == null || params.length <= 2 || TextUtils.isEmpty(params[2])){
			    return method.invoke(obj);
			}else if(!TextUtils.isEmpty(params[2])){
				String[] paramss = params[2].split("\\|");
				// A value field made only of "|" characters splits to an empty array; the whole
				// field is then kept as a single value.
				if (paramss.length == 0) {
					paramss = new String[] {params[2]};
				}
			    Class[] type = method.getParameterTypes(); 
			    JavaTypeTemp[] temps = new JavaTypeTemp[type.length];
			    Object[] tempsObj = new Object[type.length];
			    for (int i = 0; i < type.length; i++) {            
			        tempsObj[i] = getParamValue(paramss[i], type[i]).getValue();         
			    }
			    return method.invoke(obj, tempsObj);
			}
			  
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}
		
		return null;
		
	}
	
	 /*** 
	  * 获取自定义lua，自定义方法
	  * @param name
	  * @return
	  */
 public static String getLuaString(String name){
     // Reads assets/lua/name through the global activity and decodes it as UTF-8. The buffer is
     // sized from available() and filled by a single read call. Any failure, such as a missing
     // asset, prints the trace and returns null.
     String str = null;
     try {
     	InputStream in = PublicInterface.GetGloablActivity().getResources().getAssets().open("lua/" + name);
			int lenght = in.available();
			byte[]  buffer = new byte[lenght];
			in.read(buffer);
			str = EncodingUtils.getString(buffer, "UTF-8");
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

     return str;
 }
}
