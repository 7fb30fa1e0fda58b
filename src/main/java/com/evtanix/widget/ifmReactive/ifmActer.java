/*
 * Wraps one UI object, usually a View held weakly, with four operations: check, write, read and
 * listen. Each operation acts on the widget according to its runtime type, then hands an
 * ifmActerResult to the delegate, which can inspect or replace the outcome. An ifmReacter builds
 * acters from configuration and sets itself as both delegate and reacter; forms and outers then
 * drive them. addProxy keeps one ifmMultiListener per interface name, so several targets share one
 * proxy instance.
 */
package com.evtanix.widget.ifmReactive;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.common.MiddlewareProxy;
import com.evtanix.widget.customview.CustomEditText;
import com.evtanix.widget.form.FormManager;
import com.evtanix.widget.imageswtich.HexinImageView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 响应式编程中演员的角色，Acter封装一个对象（一般是一个UI组件）的通用行为，
 * 在delegate中给出结果，他提供读、写、检、听四个功能。
 */
public class ifmActer {
    /**
     * Held weakly, like obj and reacter, so the acter never keeps its delegate, widget or owning
     * reacter alive; each use calls get() and may see null.
     */
    public WeakReference<ifmActerDelegate> delegate;
    public WeakReference<Object> obj;
    public WeakReference<ifmReacter> reacter;

    public String idt;//标示符
    /**
     * Validation rule read by check(): a "type" of "minLength" compares the text length with the
     * integer stored under "custom".
     */
    public HashMap<Object, Object>  checker;//检查器
    public HashMap<Object, Object> listener;//监听器
    /**
     * Path that ifmReacter_outer looks up in injected data before calling write(); readActers
     * falls back to it when rkey is null.
     */
    public String key;//键值
    public String valuer;
    /**
     * Name under which ifmReacter_Form.readActers stores the result of read(); ifmReacter sets it
     * to key when no rkey is configured.
     */
    public String rkey;
    public String reader;
    public String writeFormat;
    /**
     * Maps an interface name to its shared ifmMultiListener; filled by addProxy.
     */
    public HashMap<String, Object> mProxys = new HashMap<>();

    /**
     * Returns the one proxy instance for interfaceName and registers object on it. With isProxy
     * true the object is added as an InvocationHandler, so it must be one because it is cast.
     * Otherwise it is added as a plain target that receives the method call directly.
     */
    public Object addProxy(String interfaceName,Object object,boolean isProxy){
        Object retObj = null;
        ifmMultiListener multiListener = (ifmMultiListener)mProxys.get(interfaceName);
        if(null == multiListener){
            multiListener = new ifmMultiListener();
            mProxys.put(interfaceName,multiListener);
            // If the interface class cannot be loaded, the stack trace is printed and the listener
            // stays stored with a null proxy. This call and later ones then return null while
            // still collecting targets.
            try {
                retObj = multiListener.createProxy(interfaceName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            retObj = multiListener.mProxyInstance;
        }
        if(isProxy)
            multiListener.addProxy(object);
        else
            multiListener.addObject(object);

        return retObj;
    }

    public void setDelegate(ifmActerDelegate delegate){
        this.delegate = new WeakReference<>(delegate);
    }
    public void setReacter(ifmReacter reacter){
        this.reacter = new WeakReference<>(reacter);
    }

    /**
     * Starts from retType 0 and value true and lets the delegate adjust both. Only when retType is
     * still 0 does it apply the built-in rules; a nonzero retType returns the delegate's value as
     * a Boolean. Without a delegate the answer is always true.
     */
    public boolean check() {
        ifmActerResult result = new ifmActerResult();
        result.retType = 0;
        result.value = true;

        ifmActerDelegate realdelegate = delegate.get();
        if (realdelegate != null) {
            realdelegate.check(this, result);
            if(result.retType == 0){
                if(null != checker){
                    // Example: custom "6" with text "abc" gives length 3, which is less than 6, so
                    // the result is false. A type other than minLength falls through to the
                    // delegate's value.
                    if(checker.containsKey("type") && checker.get("type").equals("minLength")){
                        int minLength = Integer.valueOf(String.valueOf(checker.get("custom")));
                        // CustomEditText is tested before EditText and TextView so that its own
                        // getText() is used.
                        if(obj.get() instanceof CustomEditText){
                            int len = ((CustomEditText)obj.get()).getText().length();
                            if(len < minLength)
                                return false;
                        }else if(obj.get() instanceof EditText){
                            int len = ((EditText)obj.get()).getText().toString().length();
                            if(len < minLength)
                                return false;
                        }else if(obj.get() instanceof TextView){
                            int len = ((TextView)obj.get()).getText().toString().length();
                            if(len < minLength)
                                return false;
                        }
                    }
                }else{
                    // With no checker map, a CheckBox is valid only when ticked; other widgets
                    // keep the delegate's value.
                    if(obj.get() instanceof CheckBox){
                        boolean ischeck = ((CheckBox) obj.get()).isChecked();
                        return ischeck;
                    }
                }
            }
            return (Boolean) result.value;
        }

        return true;
    }
    /**
     * Only toggles clickability of a View; a cleared or non-View object is ignored.
     */
    void enable(boolean val) {
        Object realobj = obj.get();
        if(realobj != null && realobj instanceof  android.view.View ) {
            android.view.View viewobj = (android.view.View) realobj;
            viewobj.setClickable(val);
        }
    }
    /**
     * Updates the widget only for a non-empty String, choosing the path by runtime type. The
     * delegate's write hook runs in every case, even for null, empty or non-String values.
     */
    void write(Object val) {
        ifmActerResult result = new ifmActerResult();

        ifmActerDelegate realdelegate = delegate.get();
        if(val instanceof String && !val.equals(""))
        {
            if(obj.get() instanceof TextView) {
                ((TextView)obj.get()).setText((String) val);
            } else if(obj.get() instanceof CustomEditText) {
                CustomEditText editText = (CustomEditText)obj.get();
                int editType = editText.getmPopType();
                // A pop type of -1 shows the value as given; any other pop type first converts it
                // through FormManager.parseIdByFileType.
                if(editType == -1){
                    ((CustomEditText) obj.get()).setText((String) val);
                }else{
                    String name = FormManager.parseIdByFileType((String) val, (CustomEditText) obj.get());
                    ((CustomEditText) obj.get()).setText(name);
                }
            } else if(obj.get() instanceof HexinImageView) {
                ((HexinImageView)obj.get()).setImageDownloadUrl((String)val);
            } else if(obj.get() instanceof ImageView) {
                // HexinImageView is tested first, so only other ImageViews treat the string as a
                // drawable resource name looked up in the app package.
                ImageView imageView = (ImageView)(obj.get());
                String nameResId = (String) val;
                int nDrawableId = imageView.getResources().getIdentifier(nameResId,"drawable", imageView.getContext().getPackageName());
                imageView.setImageResource(nDrawableId);
            }
        }

        if (realdelegate != null) {
            realdelegate.write(this, result, val);
        }
    }
    /**
     * Fills result.value from the widget: a TextView gives its text as a String, and a
     * CustomEditText gives its text raw, or converted by FormManager.parseValueByFileType when the
     * pop type is not -1. Other types leave the value null. The delegate may then overwrite it
     * before it is returned.
     */
    Object read() {
        ifmActerResult result = new ifmActerResult();
        ifmActerDelegate realdelegate = delegate.get();
        if(obj.get() instanceof TextView) {
            result.value = ((TextView)obj.get()).getText().toString();
        } else if(obj.get() instanceof CustomEditText) {
            CustomEditText editText = (CustomEditText)obj.get();
            int editType = editText.getmPopType();
            if(editType == -1){
                result.value = ((CustomEditText)obj.get()).getText();
            }else{
                String idkey = FormManager.parseValueByFileType(((CustomEditText)obj.get()).getText(), (CustomEditText)obj.get());
                result.value = idkey;
            }
        }
        if (realdelegate != null) {
            realdelegate.read(this, result);
        }
        return result.value;
    }
    /**
     * Wires one widget callback to subscriber.doNext according to the widget's type, then notifies
     * the delegate's listen hook. Calling it twice adds a second text watcher on text widgets,
     * while click and check listeners are replaced.
     */
    void listen(final ifmSubscriber subscriber) {
        // CheckBox is excluded here because in Android it is itself a Button. Button is tested
        // before TextView because Button extends TextView; buttons emit the clicked View.
        if(obj.get() instanceof Button && !(obj.get() instanceof CheckBox)) {
            ((View)obj.get()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    subscriber.doNext((Object)v);
                }
            });
        }else if(obj.get() instanceof CustomEditText) {
            ((CustomEditText) obj.get()).getInnerEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Emits the Editable after each edit of the inner EditText.
                    subscriber.doNext((Object)s);
                }
            });
        } else if(obj.get() instanceof CheckBox) {
            ((CheckBox) obj.get()).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Emits the new checked state as a Boolean.
                    subscriber.doNext((Object) isChecked);
                }
            });
        } else if(obj.get() instanceof TextView){
            ((TextView) obj.get()).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    subscriber.doNext((Object)s);
                }
            });
        } else if(obj.get() instanceof View) {
            ((View)obj.get()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any other View reports clicks with itself as the value.
                    subscriber.doNext((Object) v);
                }
            });
        }

        ifmActerResult result = new ifmActerResult();
        ifmActerDelegate realdelegate = delegate.get();
        if (realdelegate != null) {
            realdelegate.listen(this, result);
        }
    }

    /**
     * Parses the reacter's sub key: "row-3" splits into two parts and yields 3. A key with any
     * other number of parts, a second part rejected by MiddlewareProxy.isNumber, or a cleared
     * reacter gives 0.
     */
    public int getRowIndex(){
        int result = 0;
        ifmReacter parent = reacter.get();
        if(parent != null){
            String subkey = parent.getSubKey();
            String[] idkeys = subkey.split("-");
            if(idkeys.length == 2){
                String secIndex = idkeys[1];
                if(MiddlewareProxy.isNumber(secIndex))
                    result = Integer.valueOf(secIndex);
            }
        }
        return result;
    }
}
