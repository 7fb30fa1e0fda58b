/*
 * Stand-in for the missing native library libCcallJava of the Lua bridge
 * com.altedor.ccalljava: the natives of JavaCallC, written over liblua5.4.
 *
 * Java -> Lua
 *   loadLua_native        new lua_State, package.path, the `java` table below,
 *                         a new CCallJava (its `peer` holds the state), runs the script
 *   javaCallC0..9_native  calls the global Lua function of that name (skipped when
 *                         the name is null or the global is not a function)
 *   page hooks, called only when the page script defines them:
 *     onPageInflaterFinish()   onforeground(isFirst)   onbackground()   onRemove()
 *   gc_native             closes the state
 *   Java values reach Lua as: Number -> number, Boolean -> boolean, String -> string,
 *   null -> nil, any other object -> handle number (ccp.toGloableObj).
 *
 * Lua -> Java (global table `java`)
 *   java.call(target, method, types, ...)       target: a handle number or "this" (the page)
 *   java.static(className, method, types, ...)  method "new": the constructor
 *   java.del(handle)                            frees the handle
 *   method may start with "REF|"; types is nil or "t1;t2;..." (see ReflectJavaUtil);
 *   at most 8 arguments: nil, number, string, boolean or {ref = handle} (the object of a handle).
 *   The result comes back as nil, number, string, or a handle number for any other object; with "REF|",
 *   as the handle of what the page kept, whatever its kind.
 *   A Java exception becomes a Lua error.
 *   Errors of Lua code run from Java are logged with android.util.Log.e("CcallJava", ...).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

#include <lua.h>
#include <lauxlib.h>
#include <lualib.h>

static JavaVM *jvm;
static jclass clsCCallJava, clsLuaNewObject, clsString, clsNumber, clsBoolean;
static jclass clsInteger, clsLong, clsShort, clsByte, clsLog;
static jfieldID fidPeer;
static jmethodID midCCallJavaNew, midCallBack, midCallBackStatic;
static jmethodID midToGloableObj, midGetGloableObj, midDelGloableObj, midGetCurrentGlobalIndex;
static jmethodID midLuaNewObjectNew, midSetDouble, midSetString;
static jmethodID midStringNew, midGetBytes, midToString;
static jmethodID midLongValue, midDoubleValue, midBooleanValue, midLogE;
static jstring strUtf8, strTag;

static jclass globalClass(JNIEnv *env, const char *name)
{
	jclass local = (*env)->FindClass(env, name);
	jclass global = (*env)->NewGlobalRef(env, local);
	(*env)->DeleteLocalRef(env, local);
	return global;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jobject s;
	jvm = vm;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	clsCCallJava = globalClass(env, "com/altedor/ccalljava/CCallJava");
	clsLuaNewObject = globalClass(env, "com/altedor/ccalljava/LuaNewObject");
	clsString = globalClass(env, "java/lang/String");
	clsNumber = globalClass(env, "java/lang/Number");
	clsBoolean = globalClass(env, "java/lang/Boolean");
	clsInteger = globalClass(env, "java/lang/Integer");
	clsLong = globalClass(env, "java/lang/Long");
	clsShort = globalClass(env, "java/lang/Short");
	clsByte = globalClass(env, "java/lang/Byte");
	clsLog = globalClass(env, "android/util/Log");
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		clsLog = NULL;
	}
	if (clsCCallJava == NULL || clsLuaNewObject == NULL)
		return JNI_ERR;

	fidPeer = (*env)->GetFieldID(env, clsCCallJava, "peer", "J");
	midCCallJavaNew = (*env)->GetMethodID(env, clsCCallJava, "<init>", "()V");
	midCallBack = (*env)->GetMethodID(env, clsCCallJava, "callBack",
			"(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;"
			"Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;"
			"Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
	midCallBackStatic = (*env)->GetStaticMethodID(env, clsCCallJava, "callBackStatic",
			"(Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;"
			"Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;"
			"Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
	midToGloableObj = (*env)->GetMethodID(env, clsCCallJava, "toGloableObj", "(Ljava/lang/Object;)I");
	midGetGloableObj = (*env)->GetMethodID(env, clsCCallJava, "getGloableObj", "(I)Ljava/lang/Object;");
	midDelGloableObj = (*env)->GetMethodID(env, clsCCallJava, "delGloableObj", "(I)V");
	midGetCurrentGlobalIndex = (*env)->GetMethodID(env, clsCCallJava, "getCurrentGlobalIndex", "()I");
	midLuaNewObjectNew = (*env)->GetMethodID(env, clsLuaNewObject, "<init>", "()V");
	midSetDouble = (*env)->GetMethodID(env, clsLuaNewObject, "setDouble", "(D)V");
	midSetString = (*env)->GetMethodID(env, clsLuaNewObject, "setString", "(Ljava/lang/String;)V");
	midStringNew = (*env)->GetMethodID(env, clsString, "<init>", "([BLjava/lang/String;)V");
	midGetBytes = (*env)->GetMethodID(env, clsString, "getBytes", "(Ljava/lang/String;)[B");
	midToString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
	midLongValue = (*env)->GetMethodID(env, clsNumber, "longValue", "()J");
	midDoubleValue = (*env)->GetMethodID(env, clsNumber, "doubleValue", "()D");
	midBooleanValue = (*env)->GetMethodID(env, clsBoolean, "booleanValue", "()Z");
	if (clsLog != NULL)
		midLogE = (*env)->GetStaticMethodID(env, clsLog, "e", "(Ljava/lang/String;Ljava/lang/String;)I");
	s = (*env)->NewStringUTF(env, "UTF-8");
	strUtf8 = (*env)->NewGlobalRef(env, s);
	s = (*env)->NewStringUTF(env, "CcallJava");
	strTag = (*env)->NewGlobalRef(env, s);
	if ((*env)->ExceptionCheck(env))
		return JNI_ERR;
	return JNI_VERSION_1_6;
}

static JNIEnv *getEnv(void)
{
	JNIEnv *env = NULL;
	(*jvm)->GetEnv(jvm, (void **) &env, JNI_VERSION_1_6);
	return env;
}

/* the CCallJava of a state, kept as a global ref in the state's extra space */
static jobject getCcp(lua_State *L)
{
	return *(jobject *) lua_getextraspace(L);
}

static lua_State *getState(JNIEnv *env, jobject ccp)
{
	if (ccp == NULL)
		return NULL;
	return (lua_State *) (intptr_t) (*env)->GetLongField(env, ccp, fidPeer);
}

/* Lua string (UTF-8) -> java.lang.String */
static jstring toJavaString(JNIEnv *env, lua_State *L, int idx)
{
	size_t len;
	const char *s = lua_tolstring(L, idx, &len);
	jbyteArray bytes = (*env)->NewByteArray(env, (jsize) len);
	jstring str;
	if (bytes == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, bytes, 0, (jsize) len, (const jbyte *) s);
	str = (*env)->ExceptionCheck(env) ? NULL
			: (*env)->NewObject(env, clsString, midStringNew, bytes, strUtf8);
	(*env)->DeleteLocalRef(env, bytes);
	return str;
}

/* java.lang.String -> Lua string (UTF-8) pushed on L */
static void pushJavaString(JNIEnv *env, lua_State *L, jstring str)
{
	jbyteArray bytes = (*env)->CallObjectMethod(env, str, midGetBytes, strUtf8);
	jsize len;
	jbyte *data;
	if (bytes == NULL || (*env)->ExceptionCheck(env)) {
		lua_pushnil(L);
		return;
	}
	len = (*env)->GetArrayLength(env, bytes);
	data = (*env)->GetByteArrayElements(env, bytes, NULL);
	lua_pushlstring(L, (const char *) data, (size_t) len);
	(*env)->ReleaseByteArrayElements(env, bytes, data, JNI_ABORT);
	(*env)->DeleteLocalRef(env, bytes);
}

/* If a Java exception is pending: clear it and push its text on L (returns 1). */
static int pushJavaException(JNIEnv *env, lua_State *L)
{
	jthrowable ex;
	jstring text;
	if (!(*env)->ExceptionCheck(env))
		return 0;
	ex = (*env)->ExceptionOccurred(env);
	(*env)->ExceptionClear(env);
	text = (*env)->CallObjectMethod(env, ex, midToString);
	if ((*env)->ExceptionCheck(env) || text == NULL) {
		(*env)->ExceptionClear(env);
		lua_pushstring(L, "java exception");
	} else {
		pushJavaString(env, L, text);
		(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, text);
	}
	(*env)->DeleteLocalRef(env, ex);
	return 1;
}

/* logs the error message on top of L and pops it */
static void logError(JNIEnv *env, lua_State *L)
{
	jstring text = NULL;
	if (!lua_isstring(L, -1)) {
		lua_pop(L, 1);
		lua_pushliteral(L, "(error object is not a string)");
	}
	if (midLogE != NULL)
		text = toJavaString(env, L, -1);
	if (text != NULL && !(*env)->ExceptionCheck(env)) {
		(*env)->CallStaticIntMethod(env, clsLog, midLogE, strTag, text);
		(*env)->DeleteLocalRef(env, text);
	}
	if (text == NULL || (*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		fprintf(stderr, "CcallJava: %s\n", lua_tostring(L, -1));
	}
	lua_pop(L, 1);
}

/* Java value -> Lua value pushed on L */
static void pushJavaValue(JNIEnv *env, lua_State *L, jobject ccp, jobject obj)
{
	if (obj == NULL) {
		lua_pushnil(L);
	} else if ((*env)->IsInstanceOf(env, obj, clsString)) {
		pushJavaString(env, L, obj);
	} else if ((*env)->IsInstanceOf(env, obj, clsBoolean)) {
		lua_pushboolean(L, (*env)->CallBooleanMethod(env, obj, midBooleanValue));
	} else if ((*env)->IsInstanceOf(env, obj, clsInteger) || (*env)->IsInstanceOf(env, obj, clsLong)
			|| (*env)->IsInstanceOf(env, obj, clsShort) || (*env)->IsInstanceOf(env, obj, clsByte)) {
		lua_pushinteger(L, (lua_Integer) (*env)->CallLongMethod(env, obj, midLongValue));
	} else if ((*env)->IsInstanceOf(env, obj, clsNumber)) {
		lua_pushnumber(L, (lua_Number) (*env)->CallDoubleMethod(env, obj, midDoubleValue));
	} else {
		lua_pushinteger(L, (*env)->CallIntMethod(env, ccp, midToGloableObj, obj));
	}
}

/* is the Lua value at idx one that toJavaArg can pass? */
static int isJavaArg(lua_State *L, int idx)
{
	int ok;
	switch (lua_type(L, idx)) {
	case LUA_TNIL:
	case LUA_TNUMBER:
	case LUA_TBOOLEAN:
	case LUA_TSTRING:
		return 1;
	case LUA_TTABLE:
		ok = lua_getfield(L, idx, "ref") == LUA_TNUMBER;
		lua_pop(L, 1);
		return ok;
	}
	return 0;
}

/* Lua value at idx -> Java argument: LuaNewObject for scalars, the object for {ref = handle} */
static jobject toJavaArg(JNIEnv *env, lua_State *L, jobject ccp, int idx)
{
	jobject obj = NULL;
	jstring str;
	switch (lua_type(L, idx)) {
	case LUA_TNUMBER:
	case LUA_TBOOLEAN:
		obj = (*env)->NewObject(env, clsLuaNewObject, midLuaNewObjectNew);
		if (obj != NULL && !(*env)->ExceptionCheck(env))
			(*env)->CallVoidMethod(env, obj, midSetDouble, lua_isboolean(L, idx)
					? (jdouble) lua_toboolean(L, idx) : (jdouble) lua_tonumber(L, idx));
		break;
	case LUA_TSTRING:
		obj = (*env)->NewObject(env, clsLuaNewObject, midLuaNewObjectNew);
		if (obj == NULL || (*env)->ExceptionCheck(env))
			break;
		str = toJavaString(env, L, idx);
		if (str != NULL && !(*env)->ExceptionCheck(env))
			(*env)->CallVoidMethod(env, obj, midSetString, str);
		break;
	case LUA_TTABLE:
		lua_getfield(L, idx, "ref");
		obj = (*env)->CallObjectMethod(env, ccp, midGetGloableObj, (jint) lua_tointeger(L, -1));
		lua_pop(L, 1);
		break;
	}
	return obj;
}

/* shared body of java.call and java.static: args 1..3 are fixed, the rest go to Java */
static int callJava(lua_State *L, int isStatic)
{
	JNIEnv *env = getEnv();
	jobject ccp = getCcp(L);
	jvalue args[12];
	jobject result;
	const char *method = luaL_checkstring(L, 2);
	int ref = strncmp(method, "REF|", 4) == 0;
	int n = lua_gettop(L) - 3;
	int i, failed;

	if (isStatic)
		luaL_checkstring(L, 1);
	else if (lua_type(L, 1) != LUA_TNUMBER
			&& !(lua_type(L, 1) == LUA_TSTRING && strcmp(lua_tostring(L, 1), "this") == 0))
		luaL_argerror(L, 1, "handle or \"this\" expected");
	luaL_optstring(L, 3, NULL);
	luaL_argcheck(L, n <= 8, 12, "at most 8 arguments");
	for (i = 4; i <= lua_gettop(L); i++)
		luaL_argcheck(L, isJavaArg(L, i), i, "nil, number, string, boolean or {ref = handle} expected");

	/* no Lua error may be raised while the local frame is pushed */
	if ((*env)->PushLocalFrame(env, 32) != 0) {
		pushJavaException(env, L);
		return lua_error(L);
	}
	/* callBack(target, method, types, a1..a8), callBackStatic(ccp, className, method, types, a1..a8) */
	memset(args, 0, sizeof(args));
	if (isStatic)
		args[0].l = ccp;
	else if (lua_type(L, 1) == LUA_TNUMBER)
		args[0].l = (*env)->CallObjectMethod(env, ccp, midGetGloableObj, (jint) lua_tointeger(L, 1));
	else
		args[0].l = ccp;
	for (i = isStatic ? 1 : 2; i <= lua_gettop(L) && !(*env)->ExceptionCheck(env); i++)
		args[isStatic ? i : i - 1].l = toJavaArg(env, L, ccp, i);

	if ((*env)->ExceptionCheck(env))
		result = NULL;
	else if (isStatic)
		result = (*env)->CallStaticObjectMethodA(env, clsCCallJava, midCallBackStatic, args);
	else
		result = (*env)->CallObjectMethodA(env, ccp, midCallBack, args);

	failed = pushJavaException(env, L);
	if (!failed) {
		/* with "REF|" LuaPage has kept the result already (a Boolean before it turns it into a number):
		   its handle is the last index */
		if (ref && result != NULL)
			lua_pushinteger(L, (*env)->CallIntMethod(env, ccp, midGetCurrentGlobalIndex));
		else
			pushJavaValue(env, L, ccp, result);
		failed = pushJavaException(env, L);
	}
	(*env)->PopLocalFrame(env, NULL);
	return failed ? lua_error(L) : 1;
}

static int l_call(lua_State *L)
{
	return callJava(L, 0);
}

static int l_static(lua_State *L)
{
	return callJava(L, 1);
}

static int l_del(lua_State *L)
{
	JNIEnv *env = getEnv();
	(*env)->CallVoidMethod(env, getCcp(L), midDelGloableObj, (jint) luaL_checkinteger(L, 1));
	if (pushJavaException(env, L))
		return lua_error(L);
	return 0;
}

static int traceback(lua_State *L)
{
	luaL_traceback(L, L, lua_tostring(L, 1), 1);
	return 1;
}

/* calls the global Lua function `name` with Java arguments; a missing function is skipped */
static void callLua(JNIEnv *env, jobject ccp, const char *name, jobject *params, int n)
{
	lua_State *L = getState(env, ccp);
	int top, i;
	if (L == NULL || name == NULL)
		return;
	top = lua_gettop(L);
	lua_checkstack(L, n + 3);
	lua_pushcfunction(L, traceback);
	if (lua_getglobal(L, name) != LUA_TFUNCTION) {
		lua_settop(L, top);
		return;
	}
	for (i = 0; i < n; i++) {
		pushJavaValue(env, L, ccp, params[i]);
		if (pushJavaException(env, L)) {
			logError(env, L);
			lua_settop(L, top);
			return;
		}
	}
	if (lua_pcall(L, n, 0, top + 1) != LUA_OK) {
		lua_pushfstring(L, "%s: %s", name, lua_tostring(L, -1));
		lua_remove(L, -2);
		logError(env, L);
	}
	lua_settop(L, top);
}

static void callLuaJ(JNIEnv *env, jobject ccp, jstring function, jobject *params, int n)
{
	const char *name;
	if (function == NULL)
		return;
	name = (*env)->GetStringUTFChars(env, function, NULL);
	if (name == NULL)
		return;
	callLua(env, ccp, name, params, n);
	(*env)->ReleaseStringUTFChars(env, function, name);
}

JNIEXPORT jobject JNICALL Java_com_altedor_ccalljava_JavaCallC_loadLua_1native(JNIEnv *env,
		jobject thiz, jstring luastring, jstring path)
{
	lua_State *L = luaL_newstate();
	jobject ccp;
	static const luaL_Reg bridge[] = {
		{ "call", l_call },
		{ "static", l_static },
		{ "del", l_del },
		{ NULL, NULL }
	};
	if (L == NULL)
		return NULL;
	luaL_openlibs(L);
	if (path != NULL) {
		lua_getglobal(L, "package");
		pushJavaString(env, L, path);
		(*env)->ExceptionClear(env);
		lua_setfield(L, -2, "path");
		lua_pop(L, 1);
	}
	luaL_newlib(L, bridge);
	lua_setglobal(L, "java");

	ccp = (*env)->NewObject(env, clsCCallJava, midCCallJavaNew);
	if (pushJavaException(env, L)) {
		logError(env, L);
		lua_close(L);
		return NULL;
	}
	(*env)->SetLongField(env, ccp, fidPeer, (jlong) (intptr_t) L);
	*(jobject *) lua_getextraspace(L) = (*env)->NewGlobalRef(env, ccp);

	lua_pushcfunction(L, traceback);
	if (luastring != NULL)
		pushJavaString(env, L, luastring);
	if (luastring == NULL || pushJavaException(env, L) || lua_isnil(L, -1)) {
		lua_settop(L, 1);
		lua_pushliteral(L, "");
	}
	if (luaL_loadbuffer(L, lua_tostring(L, -1), lua_rawlen(L, -1), "=page") != LUA_OK) {
		logError(env, L);
	} else {
		lua_remove(L, -2);
		if (lua_pcall(L, 0, 0, 1) != LUA_OK)
			logError(env, L);
	}
	lua_settop(L, 0);
	return ccp;
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_onPageInflaterFinish_1native(JNIEnv *env,
		jobject thiz, jobject ccp)
{
	callLua(env, ccp, "onPageInflaterFinish", NULL, 0);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_onforeground_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jobject isFirstPage)
{
	callLua(env, ccp, "onforeground", &isFirstPage, 1);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_onbackground_1native(JNIEnv *env,
		jobject thiz, jobject ccp)
{
	callLua(env, ccp, "onbackground", NULL, 0);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_onRemove_1native(JNIEnv *env,
		jobject thiz, jobject ccp)
{
	callLua(env, ccp, "onRemove", NULL, 0);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_gc_1native(JNIEnv *env,
		jobject thiz, jobject ccp)
{
	lua_State *L = getState(env, ccp);
	jobject global;
	if (L == NULL)
		return;
	global = getCcp(L);
	lua_close(L);
	(*env)->SetLongField(env, ccp, fidPeer, 0);
	(*env)->DeleteGlobalRef(env, global);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC0_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function)
{
	callLuaJ(env, ccp, function, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC1_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1)
{
	jobject params[] = { p1 };
	callLuaJ(env, ccp, function, params, 1);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC2_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2)
{
	jobject params[] = { p1, p2 };
	callLuaJ(env, ccp, function, params, 2);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC3_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3)
{
	jobject params[] = { p1, p2, p3 };
	callLuaJ(env, ccp, function, params, 3);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC4_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3,
		jobject p4)
{
	jobject params[] = { p1, p2, p3, p4 };
	callLuaJ(env, ccp, function, params, 4);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC5_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3,
		jobject p4, jobject p5)
{
	jobject params[] = { p1, p2, p3, p4, p5 };
	callLuaJ(env, ccp, function, params, 5);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC6_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3,
		jobject p4, jobject p5, jobject p6)
{
	jobject params[] = { p1, p2, p3, p4, p5, p6 };
	callLuaJ(env, ccp, function, params, 6);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC7_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3,
		jobject p4, jobject p5, jobject p6, jobject p7)
{
	jobject params[] = { p1, p2, p3, p4, p5, p6, p7 };
	callLuaJ(env, ccp, function, params, 7);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC8_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3,
		jobject p4, jobject p5, jobject p6, jobject p7, jobject p8)
{
	jobject params[] = { p1, p2, p3, p4, p5, p6, p7, p8 };
	callLuaJ(env, ccp, function, params, 8);
}

JNIEXPORT void JNICALL Java_com_altedor_ccalljava_JavaCallC_javaCallC9_1native(JNIEnv *env,
		jobject thiz, jobject ccp, jstring function, jobject p1, jobject p2, jobject p3,
		jobject p4, jobject p5, jobject p6, jobject p7, jobject p8, jobject p9)
{
	jobject params[] = { p1, p2, p3, p4, p5, p6, p7, p8, p9 };
	callLuaJ(env, ccp, function, params, 9);
}
