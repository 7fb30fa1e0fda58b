/*
 * Bridges JSON messages from a page shown in a Browser web view to native pickers, dialogs and
 * page jumps, then writes results back by calling JavaScript functions on that page through
 * loadUrl. dealJsData parses each message: when it has no "type", it swaps known display labels
 * for ids and keeps the rewritten text for getMessage; when it has a type, it opens the matching
 * picker or navigation, and the picker's listener later calls setWebviewValue, setWebviewChoice or
 * setWebviewJsonValue. Per-page state such as the selected address id, contact slot, loan date and
 * photo side is stored on the Browser, so a later message or activity result reads what an earlier
 * one left there. Work that touches views or navigation is posted to a main-looper Handler.
 */
package com.evtanix.component.webpage.webjs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.example.mytest.R;
import com.google.gson.internal.LinkedTreeMap;
import com.evtanix.android.event.action.EQGotoFrameAction;
import com.evtanix.android.event.param.EQParam;
import com.evtanix.common.HexinUtils;
import com.evtanix.common.MiddlewareProxy;
import com.evtanix.component.insurance.viewmodel.CarInfo;
import com.evtanix.component.union.FileType;
import com.evtanix.component.union.LicencePlateDataManager;
import com.evtanix.component.union.LoadSucessLisener;
import com.evtanix.component.union.UnionDataManager;
import com.evtanix.control.PublicInterface;
import com.evtanix.widget.browser.Browser;
import com.evtanix.widget.contacts.ContactsInfo;
import com.evtanix.widget.photo.SelectPhotoDialog;
import com.evtanix.widget.photo.utils.CameraHelper;
import com.evtanix.widget.selectview.OnSingleColClickListener;
import com.evtanix.widget.toast.ToastManager;
import com.evtanix.widget.wheelview.AddressDataManager;
import com.evtanix.widget.wheelview.WheelViewSwitchDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as one shared instance from getInstance; the only state that changes between calls is the
 * last message string, so calls from different pages overwrite each other's message.
 */
public class WebJSModule {
    /**
     * Created lazily by the first getInstance call.
     */
    private static WebJSModule webJSModule;
    /**
     * Holds the last text passed to dealJsData, replaced by the normalized JSON when that message
     * had no "type"; starts empty, so getMessage returns "" before any call.
     */
    private String message = "";
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whichever thread
     * posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static WebJSModule getInstance() {
        if(webJSModule == null) {
            synchronized (WebJSModule.class) {
                if (webJSModule == null) {
                    webJSModule = new WebJSModule();
                }
            }
        }

        return  webJSModule;
    }

    /**
     * Returns what dealJsData last stored: the raw text for typed or unparsable messages, the
     * rewritten JSON for untyped ones.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns true when the message has a recognized "type" and its action was started: a dialog
     * opened, a jump posted or state saved. Returns false for a null message, invalid JSON, a
     * message without a type, an unknown type, or an amountLimit request that finds no options.
     * Picker results arrive later through listeners, so true does not mean a value was chosen.
     */
    public boolean dealJsData(final Browser webView, String message) {
        try {
            if (message != null) {
                // Stored before parsing, so even malformed JSON leaves the raw text readable
                // through getMessage.
                this.message = message;
                JSONObject joMsg = new JSONObject(message);
                String type = joMsg.optString("type");
                // optString gives "" for a missing key, so this branch takes messages with no
                // type; they are treated as form data whose display labels are replaced by ids.
                if(type == null || type.isEmpty()) {
                    if(joMsg.has("customMarStatusInt")) {
                        // Each of the three listed labels maps to 1, 2 or 3 in list order; any
                        // other text leaves 0, so the second label becomes 2.
                        int nState = 0;
                        String state = joMsg.optString("customMarStatusInt", "");
                        if(state.equals("未婚")) {
                            nState = 1;
                        } else if(state.equals("已婚")) {
                            nState = 2;
                        } else if(state.equals("离异")) {
                            nState = 3;
                        }

                        joMsg.put("customMarStatusInt", nState);
                    }

                    if(joMsg.has("customRegionInt")) {
                        // An id picked in the region dialog takes priority; the logged-in user's
                        // profile region fills in only while the field is still -1, and if neither
                        // applies, -1 is written.
                        if(webView.curSelAdressId == -1 && MiddlewareProxy.isLogin()) {
                            webView.curSelAdressId = MiddlewareProxy.getUserInfo().getCustomRegionInt();
                        }

                        joMsg.put("customRegionInt", webView.curSelAdressId);
                    }

                    if(joMsg.has("customComType")) {
                        String data = joMsg.optString("customComType", "");
                        // The display name is looked up in the FILE_DWXZ table and replaced by its
                        // id; customJob below follows the same pattern with FILE_GW, and each
                        // contact's relation uses FILE_JTGX.
                        String id = UnionDataManager.getInstance().getIdForName(data, FileType.FILE_DWXZ);
                        joMsg.put("customComType", id);
                    }

                    if(joMsg.has("customJob")) {
                        String data = joMsg.optString("customJob", "");
                        String id = UnionDataManager.getInstance().getIdForName(data, FileType.FILE_GW);
                        joMsg.put("customJob", id);
                    }

                    if(joMsg.has("region")) {
                        // Same fallback as customRegionInt, but taken from car info: a numeric
                        // region string is parsed directly, otherwise its name path is resolved to
                        // an id through AddressDataManager. Both keys share curSelAdressId, so
                        // whichever fills it first also supplies the other.
                        if(webView.curSelAdressId == -1 && MiddlewareProxy.getCarInfo() != null) {
                            CarInfo carInfo = MiddlewareProxy.getCarInfo();
                            String id = carInfo.getRegion();
                            if(MiddlewareProxy.isNumber(id)) {
                                webView.curSelAdressId = Integer.valueOf(id);
                            } else {
                                webView.curSelAdressId = Integer.valueOf(AddressDataManager.getInstance().getIdForNamepath(carInfo.getRegion()));
                            }
                        }

                        joMsg.put("region", webView.curSelAdressId);
                    }

                    if(joMsg.has("customLinkManList")) {
                        // Each contact object is edited in place inside joMsg's own array, so the
                        // changes appear in joMsg.toString below.
                        JSONArray joArr = joMsg.optJSONArray("customLinkManList");
                        int count = joArr.length();
                        for(int i=0; i<count; i++) {
                            JSONObject msgObject = joArr.getJSONObject(i);
                            if(msgObject.has("customLinkManRelaType")) {
                                String data = msgObject.optString("customLinkManRelaType", "");
                                String id = UnionDataManager.getInstance().getIdForName(data, FileType.FILE_JTGX);
                                msgObject.put("customLinkManRelaType", id);
                            }
                        }
                    }

                    // The rewritten JSON replaces the raw text, so getMessage now returns ids
                    // instead of labels.
                    this.message = joMsg.toString();
                    return false;
                }


                // From here each branch handles one type and returns; the checks run in order and
                // only the first match acts.
                if (type.equals("customMarStatusInt")) {
                    // The soft keyboard is hidden before the picker opens so the dialog is not
                    // left under it.
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    List<String> datas = new ArrayList<>();
                    datas.add("未婚");
                    datas.add("已婚");
                    datas.add("离异");
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, final String data) {
                            // The choice is posted to the main handler, and setWebviewValue posts
                            // again by itself, so the value reaches the page two main-loop turns
                            // later.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setWebviewValue(webView, "customMarStatusInt", data);
                                }
                            });
                        }
                    });
                    return true;
                }

                // 省市
                if(type.equals("customRegionInt")) {
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    MiddlewareProxy.showCityDlg(webView, 3, new WheelViewSwitchDialog.OnSwitchDialogClickListener() {
                        @Override
                        public void onConfirmBtnClick(String strData, int id) {
                            // Hyphens between the picked levels are dropped for display, so
                            // "A-B-C" is shown as "ABC"; the picked id is kept so a later untyped
                            // message sends it as customRegionInt.
                            String value = strData.replaceAll("-", "");
                            setWebviewValue(webView, "customRegionInt", value);
                            webView.curSelAdressId = id;
                        }

                        @Override
                        public void onCancelBtnClick() {

                        }
                    });

                    return true;
                }

                // 单位性质
                if(type.equals("customComType")) {
                    // Options come from the FILE_DWXZ table, the same table the untyped branch
                    // uses to turn the picked name back into an id.
                    List<String> datas = UnionDataManager.getInstance().getConfig(FileType.FILE_DWXZ);
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            setWebviewValue(webView, "customComType", data);
                        }
                    });
                    return true;
                }

                // 职位
                if(type.equals("customJob")) {
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    // Options come from FILE_GW, matching the id lookup for customJob in the
                    // untyped branch.
                    List<String> datas = UnionDataManager.getInstance().getConfig(FileType.FILE_GW);
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            setWebviewValue(webView, "customJob", data);
                        }
                    });
                    return true;
                }

                // 联系人   添加联系人
                if(type.equals("customLinkManList")) {
                    // Slot 0 makes onComponentContainerResult answer under customLinkManList; the
                    // picked contact returns through the activity result, not through a listener
                    // here.
                    webView.curSelContactIndex = 0;
                    ContactsInfo.showContactsWindow();
                    return true;
                }

                // 联系人关系
                if(type.equals("customLinkManRelaType")) {
                    // FILE_JTGX feeds both relation pickers and the relation id lookup in the
                    // untyped branch.
                    List<String> datas = UnionDataManager.getInstance().getConfig(FileType.FILE_JTGX);
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            setWebviewValue(webView, "customLinkManRelaType", data);
                        }
                    });
                    return true;
                }


                // Second contact slot: same flow as the first, but index 1 makes the answer come
                // back under customLinkManList2.
                if(type.equals("customLinkManList2")) {
                    webView.curSelContactIndex = 1;
                    ContactsInfo.showContactsWindow();
                    return true;
                }

                // Shares the relation list with the first picker but answers under the
                // customLinkManRelaType2 category.
                if(type.equals("customLinkManRelaType2")) {
                    List<String> datas = UnionDataManager.getInstance().getConfig(FileType.FILE_JTGX);
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            setWebviewValue(webView, "customLinkManRelaType2", data);
                        }
                    });
                    return true;
                }

                // Page jumps are posted to the main handler; this and the next two branches each
                // navigate to a fixed page id.
                if(type.equals("drive")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PublicInterface.gotoPageWithPageId(1302);
                        }
                    });
                    return true;
                }

                if(type.equals("idCard")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PublicInterface.gotoPageWithPageId(1301);
                        }
                    });

                    return true;
                }

                if("proNo".equals(type)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            PublicInterface.gotoPageWithPageId(1025);
                        }
                    });
                   return true;
                }

                if("licenseType".equals(type)) {
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    // Plate data is loaded asynchronously, and the picker opens only once
                    // LoadSucess is called.
                    LicencePlateDataManager.getInstance().getConfig(webView.getContext(), new LoadSucessLisener() {
                        @Override
                        public void LoadSucess(final List<String> leftList, final Map<String, ArrayList> rightMap) {
                            MiddlewareProxy.showPlateDlg(webView, new WheelViewSwitchDialog.OnSwitchDialogClickListener() {
                                @Override
                                public void onConfirmBtnClick(String strData, int id) {
                                    // A value is sent only when it splits into exactly two parts,
                                    // and only the second part is sent: "X-Y" sends "Y", while "X"
                                    // or "X-Y-Z" sends nothing.
                                    String[] arr = strData.split("-");
                                    if(arr.length == 2) {
                                        setWebviewValue(webView, "licenseType", ""+arr[1]);
                                    }
                                }

                                @Override
                                public void onCancelBtnClick() {

                                }
                            });
                        }
                    });

                    return true;
                }

                if("region".equals(type)) {
                    MiddlewareProxy.hideKeyBoard(webView.getContext(), webView);
                    MiddlewareProxy.showCityDlg(webView, 2, new WheelViewSwitchDialog.OnSwitchDialogClickListener() {
                        @Override
                        public void onConfirmBtnClick(String strData, int id) {
                            // Unlike customRegionInt, hyphens become spaces here, so "A-B" shows
                            // as "A B"; the picked id is again stored in curSelAdressId.
                            String s = strData.replace("-", " ");
                            setWebviewValue(webView, "region", s);
                            webView.curSelAdressId = id;
                        }

                        @Override
                        public void onCancelBtnClick() {

                        }
                    });

                    return true;
                }

                if("positive".equals(type)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Records on the browser which side was requested before the photo
                            // dialog opens; inverse below does the same with its own value.
                            webView.type = "positive";
                            showPhotoDlg(webView);
                        }
                    });

                    return true;
                }

                if("inverse".equals(type)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.type = "inverse";
                            showPhotoDlg(webView);
                        }
                    });

                    return true;
                }

                // 重新报价
                if(type.equals("requote")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The re-policy flag is set before the jump runs, so it is already in
                            // place when navigation starts.
                            MiddlewareProxy.setIsRePolicy(true);
                            PublicInterface.gotoPageWithPageId(1059);
                        }
                    });
                    return true;
                }

                // 还款计划
                if(type.equals("repayplan")) {
                   // Only status 3 allows the jump; any other status shows a short toast instead.
                   // The loan date sent is whatever the last changeloaddate message stored on the
                   // browser.
                   int state = MiddlewareProxy.getInsuranceInfo().status;
                    if(state == 3) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                EQGotoFrameAction goToFrameAction = new EQGotoFrameAction(-1, 1056);
                                EQParam eqParam = new EQParam(12, webView.loaDate);
                                goToFrameAction.setParam(eqParam);
                                PublicInterface.gotoPageWithPageId(goToFrameAction);
                            }
                        });
                    } else{
                        ToastManager.showShortTip(webView.getContext(), "等待保单报价");
                    }

                   return true;
                }

                if(type.equals("changeloaddate")) {
                    // Only stores the term's value on the browser for a later repayplan jump;
                    // nothing is shown.
                    JSONObject joItem = joMsg.optJSONObject("term");
                    webView.loaDate = joItem.optString("value");
                    return true;
                }

                if(type.equals("saoyisao")) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the "developing" string resource as a toast and starts nothing
                            // else.
                            Context context = PublicInterface.GetContext();
                            ToastManager.showShortTip(context, context.getString(R.string.developing));
                        }
                    });
                    return true;
                }

                // 进口还是国产
                if("inOut".equals(type)) {
                    List<String> datas = new ArrayList<>();
                    datas.add("国产");
                    datas.add("进口");
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            // The first label gives "1", the second "2", and anything else stays
                            // ""; the result goes through setWebviewChoice, so the page gets it
                            // through setChoice with no category.
                            String dataSet = "";
                            if("国产".equals(data)) {
                                dataSet = "1";
                            } else if("进口".equals(data)) {
                                dataSet = "2";
                            }

                           setWebviewChoice(webView, dataSet);
                        }
                    });

                    return true;
                }

                // 是否免赔
                if("freePay".equals(type)) {
                    List<String> datas = new ArrayList<>();
                    datas.add("是");
                    datas.add("否");
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            // Same shape as inOut: the first label gives "1", the second "0".
                            String dataSet = "";
                            if("是".equals(data)) {
                                dataSet = "1";
                            } else if("否".equals(data)) {
                                dataSet = "0";
                            }

                           setWebviewChoice(webView, dataSet);
                        }
                    });

                    return true;
                }

                // 金额限制
                if("amountLimit".equals(type)) {
                    // Options come from the form definition kept on the browser rather than from a
                    // config table; if none are found the method returns false and no dialog
                    // opens, otherwise the picked text is sent unchanged.
                    String insuranceCode = joMsg.optString("insuranceCode");
                    List<String> datas = getSelects(insuranceCode, webView.allFormValue);
                    if(datas == null) {
                        return false;
                    }
                    MiddlewareProxy.showSingleColSelDlg(webView.getContext(), webView, datas, new OnSingleColClickListener() {
                        @Override
                        public void onItemClick(int position, String data) {
                            String dataSet = data;
                           setWebviewChoice(webView, dataSet);
                        }
                    });

                    return true;
                }

            }

        } catch (JSONException e) {
            // Parse and put failures are only printed; control falls through to return false, and
            // message keeps the raw text.
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Option 0 starts the camera on the global activity; option 1 copies the browser's image page
     * id into MiddlewareProxy and then jumps to a fixed page; any other value does nothing.
     */
    private void showPhotoDlg(final Browser browser) {
        SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(PublicInterface.GetContext());

        selectPhotoDialog.showDialog();
        selectPhotoDialog.setOnIdeaSelectImgClickListener(new SelectPhotoDialog.OnIdeaSelectImgClickListener() {
            @Override
            public void onIdeaSelectImgClick(int type) {
                switch (type) {
                    case 0:
                        CameraHelper.takeCameraPhoto(PublicInterface.GetGloablActivity());
                        break;
                    case 1:
                        MiddlewareProxy.imagePageId = browser.imagePageId;
                        EQGotoFrameAction goToFrameAction = new EQGotoFrameAction(-1, 1050);
                        EQParam eqParam = new EQParam(12, Boolean.valueOf(false));
                        goToFrameAction.setParam(eqParam);
                        PublicInterface.gotoPageWithPageId(goToFrameAction);
                        break;
                }
            }
         });
    }

    // 回传再H5端的默认值
    public void setWebviewDefaultValue(final WebView webview, final Map<String, Object> valueMap) {
        // The map is serialized with the shared Gson and then quoted, so getPageLoadInfo receives
        // one string literal that the page must parse: {"a":1} arrives as "{\"a\":1}".
        String json = HexinUtils.getGson().toJson(valueMap);
        webview.loadUrl("javascript:getPageLoadInfo("+JSONObject.quote(json)+")");
    }

    /**
     * Same as the Map overload, but takes a Gson tree map.
     */
    public void setWebviewDefaultValueObj(final WebView webview, final LinkedTreeMap valueMap) {
        String json = HexinUtils.getGson().toJson(valueMap);
        webview.loadUrl("javascript:getPageLoadInfo("+JSONObject.quote(json)+")");
    }

    // 回传再H5端的值
    public void setWebviewValue(final WebView webview, final String key, final String value) {
        // Builds {"category":key,"value":value} with both parts quoted, so key "region" and value
        // "A B" give {"category":"region","value":"A B"}; the whole text is quoted again, so
        // getPickerValue receives a string.
        final StringBuilder sb = new StringBuilder();
        sb.append("{\"category\":").append(JSONObject.quote(key))
                .append(",\"value\":").append(JSONObject.quote(value))
                .append("}");

        // A new main-looper Handler is used here, so callers on any thread still get loadUrl run
        // on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:getPickerValue("+JSONObject.quote(sb.toString())+")");
            }
        });


    }

    // 回传再H5端的值, value 为 JSON
    public void setWebviewJsonValue(WebView webview, final String key, final String value) {
        // Unlike setWebviewValue, value is appended unquoted, so it must already be valid JSON,
        // and loadUrl runs on the calling thread without posting.
        final StringBuilder sb = new StringBuilder();

        sb.append("{\"category\":").append(JSONObject.quote(key))
                .append(",\"value\":").append(value)
                .append("}");

        webview.loadUrl("javascript:getPickerValue("+JSONObject.quote(sb.toString())+")");
    }

    /**
     * Sends an already-built JSON string, quoted as one string argument, to getPageLoadInfo.
     */
    public void setWebviewDefaultValue(WebView webview, final String json) {
        webview.loadUrl("javascript:getPageLoadInfo("+JSONObject.quote(json)+")");
    }

    public void setWebviewPhotoJsonValue(WebView webview, final String type, final String path) {
        // Here the array is written into the script as a literal rather than quoted, so
        // getPageLoadInfo receives [{"type":...,"imgUrl":...}] instead of a string;
        // clearCache(false) clears the cache first without deleting disk files.
        JSONArray jsonArray = new JSONArray();
        JSONObject object = new JSONObject();
        webview.clearCache(false);
        try {
            object.put("type", type);
            object.put("imgUrl", path);
            jsonArray.put(object);
            webview.loadUrl("javascript:getPageLoadInfo("+jsonArray.toString()+")");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onComponentContainerResult(final Browser browser, int requestCode, int resultCode, final Intent data) {
        // ContactsInfo turns the activity result into a name and a number; null or any other
        // length is ignored.
        String[] arr = ContactsInfo.onActivityResult(requestCode, resultCode, data, PublicInterface.GetGloablActivity());
        if(arr != null && arr.length == 2) {
            final String name = arr[0];
            final String number = arr[1];
            final StringBuilder sb = new StringBuilder();
            sb.append("{\"customLinkManName\":")
                    .append(JSONObject.quote(name))
                    .append(",\"customLinkManTel\":")
                    .append(JSONObject.quote(number))
                    .append("}");

            // The slot set by the customLinkManList or customLinkManList2 message picks the
            // category, and the contact object is sent as raw JSON through setWebviewJsonValue.
            setWebviewJsonValue(browser, (browser.curSelContactIndex == 0)?"customLinkManList":"customLinkManList2", sb.toString());
        }
    }

    // 行驶证
    public void showDriveImageToWeb(final Browser browser) {
        // Nothing is sent when there is no user or no drive image URL; otherwise the call is
        // posted to the main thread.
        if(MiddlewareProxy.getUserInfo() == null
           || MiddlewareProxy.getUserInfo().getImgDriveUrl() == null
           || MiddlewareProxy.getUserInfo().getImgDriveUrl().isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both values are quoted into an object literal, so setUploadImg receives an
                // object, not a string; the URL is read again when the runnable runs.
                String urlFormat = "javascript:setUploadImg({\"type\":%s,\"imgUrl\":%s})";
                String url = String.format(urlFormat, JSONObject.quote("drive"), JSONObject.quote(MiddlewareProxy.getUserInfo().getImgDriveUrl()));
                browser.loadUrl(url);

            }
        });

    }

    // 身份证
    public void showIDCareImageToWeb(final Browser browser) {
        // Same checks and format as showDriveImageToWeb, sent with type "idCard".
        if(MiddlewareProxy.getUserInfo() == null
                || MiddlewareProxy.getUserInfo().getImgIdCardUrl() == null
                || MiddlewareProxy.getUserInfo().getImgIdCardUrl().isEmpty()) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                String urlFormat = "javascript:setUploadImg({\"type\":%s,\"imgUrl\":%s})";
                String url = String.format(urlFormat, JSONObject.quote("idCard"), JSONObject.quote(MiddlewareProxy.getUserInfo().getImgIdCardUrl()));
                browser.loadUrl(url);

            }
        });


    }

    /**
     * Posted to the main handler; a null browser is skipped when the runnable runs.
     */
    public void hideIndictor(final WebView browser) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:hideIndicator()";
                if(browser != null) {
                    browser.loadUrl(url);
                }
            }
        });

    }

    /**
     * Unlike hideIndictor, this posts to the calling thread's looper instead of the main one.
     */
    public void hideIndictorImm(final WebView browser) {
        new Handler(Looper.myLooper()).post(new Runnable() {
            @Override
            public void run() {
                String url = "javascript:hideIndicator()";
                if(browser != null) {
                    browser.loadUrl(url);
                }
            }
        });

    }

    // 回传再H5端的值
    public void setWebviewChoice(WebView webview, String value) {
        // Sends only {"value":...}, quoted as a string, to setChoice; loadUrl runs on the calling
        // thread.
        final StringBuilder sb = new StringBuilder();
        sb.append("{\"value\":").append(JSONObject.quote(value))
                .append("}");
        webview.loadUrl("javascript:setChoice("+JSONObject.quote(sb.toString())+")");
    }

    /**
     * Scans each group's "list" for the first item whose insuranceCode equals bxcode and splits
     * its amountLimit on hyphens, so "5-10-20" gives ["5","10","20"]; returns null when
     * allFormValue is null or no item matches.
     */
    private ArrayList<String> getSelects(String bxcode, ArrayList<LinkedTreeMap> allFormValue) {
        if(allFormValue == null) {
            return null;
        }

        for(LinkedTreeMap map : allFormValue) {

            ArrayList<LinkedTreeMap> tree = (ArrayList<LinkedTreeMap>)map.get("list");
            for(LinkedTreeMap formItem : tree) {
                if(bxcode.equals(formItem.get("insuranceCode"))) {
                    String limits = (String)formItem.get("amountLimit");
                    String[] limitss = limits.split("-");
                    ArrayList<String> list = new ArrayList<>();
                    for(String limit : limitss) {
                        list.add(limit);
                    }

                    return list;
                }
            }
        }

        return null;
    }
}
