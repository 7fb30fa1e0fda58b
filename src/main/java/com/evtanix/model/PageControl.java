/*
 * Models one page built on an Android view tree. The constructor walks the tree once to collect
 * Component views and a ComponentContainer, and later lifecycle events, runtime parameters,
 * back-key presses and activity results are passed on to them. Title, page id, stack level and a
 * result object are held for the page's owner, and a few callback methods only log a message.
 */
package com.evtanix.model;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.event.action.struct.EQBasicStockInfo;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.component.uploadcard.PageResult;
import com.evtanix.control.PublicInterface;
import com.evtanix.view.Component;
import com.evtanix.view.ComponentContainer;
import com.altedor.ccalljava.CCallJava;
import com.altedor.ccalljava.JavaCallC;

import java.io.InputStream;
import java.util.Vector;

import org.apache.http.util.EncodingUtils;

public class PageControl {
	/**
	 * Event codes for dispatchEvent; any other value reaches no component or container.
	 */
	protected static final int EVENT_ONFOREGROUND = 1;
	protected static final int EVENT_ONBACKGROUND = 2;
	protected static final int EVENT_ONPAGEFINISHLOAD = 3;
	protected static final int EVENT_ONREMOVE = 4;
	
	protected String version;
	protected EQParam param;
	protected EQBasicStockInfo stockInfo;
	protected JavaCallC javaCallC;
	protected CCallJava cCallJava;
	
	private ComponentContainer componentContainer;
	private Vector<Component> components;
	
	private Object mResult;
	private int mPageId;
	private int mStackLevel;
	
	private String mTitle;
	protected ViewGroup mViewGroup;
	
	public PageControl(ViewGroup viewGroup,int nPageId,int nStackLevel,String title){
		mViewGroup = viewGroup;
		mPageId = nPageId;
		mStackLevel = nStackLevel;
		mTitle = title;
		components = new Vector<Component>();
		// A null viewGroup leaves the component list empty and the container null, so later
		// dispatches do nothing.
		FindComponent(mViewGroup);
		FindComponentContainer(mViewGroup);
	}
	
	public void initLua() {

	}
	
	private void init(){
		// Uses the raw value 3, the same code as EVENT_ONPAGEFINISHLOAD.
		dispatchEvent(3);
	}
	
	public void initLuaEnd(){
	}

	public Object getResult(){
		return mResult;
	}
	
	public void setPageResult(Object pageResult){
		mResult = pageResult;
	}
	
	public View GetRootView() {
		return mViewGroup;
	}
	
	public int GetPageId(){
		return mPageId;
	}
	
	public int GetStackLevel(){
		return mStackLevel;
	}
	
	public String GetTitle(){
		return mTitle;
	}
	
	public void SetTitle(String title){
		mTitle=title;
	}
	
	public void onForeground(){
		dispatchEvent(EVENT_ONFOREGROUND);
	}

	public void onBackground(){
		dispatchEvent(EVENT_ONBACKGROUND);
	}
	
	public void onPageFinishLoad(){
		dispatchEvent(EVENT_ONPAGEFINISHLOAD);
	}
	
	public void onRemove(){
		dispatchEvent(EVENT_ONREMOVE);
	}
	
	public void dispatchParam(EQParam param){
		// The parameter is linked back to this page and kept for getParam; stockInfo keeps its
		// earlier value when the type is neither 1 nor 21.
		param.page = this;
		this.param = param;
		int type = param.getValueType();
		// 值类型 1 和 21 携带股票信息
		if(type==1 || type==21){
			stockInfo = (EQBasicStockInfo)param.getValue();
		}
		// Every collected component, in tree order, parses the same parameter.
		for(Component component:components){
			component.parseRuntimeParam(param);
		}
	}
	
	/**
	 * On foreground the container is notified before the components; on background it is notified
	 * after them. Page-finish-load and remove go only to components.
	 */
	public void dispatchEvent(int event){
		if(componentContainer!=null && event==EVENT_ONFOREGROUND){
			componentContainer.onComponentContainerForeground();
		}
		if(components!=null){
			int size = components.size();
			for(int i=0;i<size;++i){
				Component component=components.elementAt(i);
				switch(event){
					case EVENT_ONFOREGROUND:
						component.onForeground();
						break;
					case EVENT_ONBACKGROUND:
						component.onBackground();
						break;
					case EVENT_ONPAGEFINISHLOAD:
						component.onPageFinishInflate();
						break;
					case EVENT_ONREMOVE:
						component.onRemove();
						break;
					default:
						break;
				}
			}
		}
		if(componentContainer!=null && event==EVENT_ONBACKGROUND){
			componentContainer.onComponentContainerBackground();
		}
	}
	
	/**
	 * Depth-first search: once a Component is found its children are not searched, so Components
	 * nested inside it are not collected; a root that is itself a Component is the only entry.
	 */
	private void FindComponent(ViewGroup viewGroup){
		if(viewGroup==null) return;
		if(viewGroup instanceof Component){
			components.add((Component)viewGroup);
			return;
		}
		int count = viewGroup.getChildCount();
		for(int i=0;i<count;++i){
			View view=viewGroup.getChildAt(i);
			if(view instanceof Component){
				Component subComponent = (Component)view;
				components.add(subComponent);
			}else if(view instanceof ViewGroup){
				FindComponent((ViewGroup)view);
			}
		}
	}
	
	/**
	 * A page that is itself a ComponentContainer takes precedence over anything in the tree.
	 * Otherwise a child container ends this level's loop, a non-container Component is skipped
	 * without descending, and a return from a recursive call does not stop the outer loop, so a
	 * later match can replace an earlier one.
	 */
	private void FindComponentContainer(ViewGroup viewGroup){
		if(viewGroup==null) return;
		if(this instanceof ComponentContainer){
			componentContainer=(ComponentContainer)this;
			return;
		}
		if(viewGroup instanceof ComponentContainer){
			componentContainer=(ComponentContainer)viewGroup;
			return;
		}
		int count=viewGroup.getChildCount();
		for(int i=0;i<count;++i){
			View view=viewGroup.getChildAt(i);
			if(view instanceof Component){
				if(view instanceof ComponentContainer){
					componentContainer=(ComponentContainer)view;
					return;
				}
			}else if(view instanceof ViewGroup){
				FindComponentContainer((ViewGroup)view);
			}
		}
	}

	public boolean IsNavigateBarVisible() {
		// Without a container both bars count as visible and there is no navigate item.
		return componentContainer!=null ? componentContainer.getNavigateBarVisiable() : true;
	}

	public boolean IsButtomBarVisible() {
		return componentContainer!=null ? componentContainer.getBottomVisiable() : true;
	}

	public NavigateItem getNavigateItem(){
		return componentContainer!=null ? componentContainer.getTitleStruct() : null;
	}
	
	public boolean OnKeyDown(int keyCode, KeyEvent event){
		boolean result=false;
		// Only the back key is handled, and the result is true only when the container reports it
		// consumed the press.
		if(KeyEvent.KEYCODE_BACK==keyCode){
			if(componentContainer!=null){
				result=componentContainer.onInnerBack();
			}
		}
		return result;
	}
	
	public void onResult(int requestCode,int resultCode,Intent data){
		// Forwarded only when the container also implements PageResult.
		if(componentContainer!=null && componentContainer instanceof PageResult){
			PageResult page=(PageResult)componentContainer;
			page.onComponentContainerResult(requestCode, resultCode, data);
		}
	}
	
	//调用使用PageResult的页面的逻辑处理
	public void onResult(Object result){
		
	}

	/**
	 * Reads the asset lua/test.lua into one buffer sized by available() and decodes it as UTF-8;
	 * any exception prints its trace and leaves null as the result.
	 */
	private String getLuaString(String luaName) {
		String in_str = null;
		try{
			// 1.读入资源
			InputStream inputStream = PublicInterface.GetGloablActivity().getResources().getAssets().open("lua/test.lua");
			int size = inputStream.available();
			// 2.读保存二进制数组
			byte [] buffer = new byte[size];
			// 3.读入
			inputStream.read(buffer);
			// 3.编码
			in_str= EncodingUtils.getString(buffer, "UTF-8");
			// 4.释放
			inputStream.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return in_str;
	}

	public void setCCallJava (CCallJava callJava){
		cCallJava = callJava;
	}

	/**
	 * Both callbacks ignore their arguments, log a fixed message under the tag CCallJava and
	 * return that same string.
	 */
	public Object callBackStatic(Object context_child, String param) {

		String ok = "callBackStatic success";
		Log.i("CCallJava", ok);
		return ok;
	}

	public Object callBack(Object context_child, String param) {
		String fail = "callback success";
		Log.i("CCallJava", fail);
		return fail;
	}

	public EQParam getParam(){
		return param;
	}
}
