/*
 * Loads two reference lists from JSON files fetched through FileUpdateCtrl: car brands with their
 * series and types, and banks. A lazily created singleton keeps both lists in memory. Each getter
 * parses its file only while its field is still null. The fields are filled inside a load
 * callback, so a getter returns null if that callback has not run by the time it returns. destroy
 * drops both lists and the singleton so the next getInstance starts empty.
 */
package com.evtanix.component.carinsurance;

import com.evtanix.component.insurance.BankInfo;
import com.evtanix.component.updatefile.FileUpdateCtrl;
import com.evtanix.component.updatefile.OnFileLoadSucceedListener;
import com.evtanix.widget.imageswtich.BitMapConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataList {
    private List<CarBrandBean> dataList;

    private List<BankInfo> bankList;

    private static GetDataList instance;

    private GetDataList() {

    }

    public static synchronized GetDataList getInstance() {
        if (instance == null) {
            instance = new GetDataList();
        }
        return instance;
    }

    /**
     * Clears the lists in place before dropping them, so any list a caller got earlier from a
     * getter also becomes empty.
     */
    public synchronized void destroy() {
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (bankList != null) {
            bankList.clear();
            bankList = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Returns the same list object on every call once it is parsed, so callers share it.
     */
    public List<CarBrandBean> getDataList() {
        if (dataList == null) {
            initData();
        }
        return dataList;
    }

    private void initData() {
        FileUpdateCtrl.getInstance().getFile("brand.json", new OnFileLoadSucceedListener() {
            @Override
            public void onFileLoadSucceed(InputStream inputStream) {
                // A null stream leaves dataList null, so the next getDataList call tries the load
                // again.
                if (inputStream != null) {
                    // Read the whole stream into a local byte buffer.
                    try {
                        String data = EncodingUtils.getString(BitMapConfig.getBytes(inputStream), "UTF-8");
                        parseJson(data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    /**
     * The array is parsed before dataList is assigned, so malformed text leaves dataList null and
     * a later call retries. An error on a later element leaves the brands read before it in the
     * list. Each element maps carBranch, the logo file, and carSeriesArray, whose entries each
     * hold a carSeries name and a carTypeArray of objects whose carType strings are collected in
     * order.
     */
    private void parseJson(String json) {
        try {
            JSONArray arr = new JSONArray(json);
            dataList = new ArrayList<CarBrandBean>();
            for (int i = 0; i < arr.length(); i++) {
                CarBrandBean bean = new CarBrandBean();
                JSONObject jsonObject = arr.getJSONObject(i);
                bean.setCarBranch(jsonObject.optString("carBranch"));
                String fileName = jsonObject.optString("carBranchLogo");
                // Logo names are prefixed with a folder, so "a.png" becomes "branchLogo/a.png".
                bean.setCarBranchLogo("branchLogo/" + fileName);
                List<CarSeryBean> carSeryList = new ArrayList<CarSeryBean>();
                JSONArray carSeriesArray = jsonObject.optJSONArray("carSeriesArray");
                for (int j = 0; j < carSeriesArray.length(); j++) {
                    CarSeryBean cbean = new CarSeryBean();
                    JSONObject carSeryObj = carSeriesArray.getJSONObject(j);
                    cbean.setCarSeries(carSeryObj.optString("carSeries"));
                    List<String> carType = new ArrayList<String>();
                    JSONArray carTypeArray = carSeryObj.optJSONArray("carTypeArray");
                    for (int h = 0; h < carTypeArray.length(); h++) {
                        JSONObject obj2 = carTypeArray.optJSONObject(h);
                        String type = obj2.optString("carType");
                        carType.add(type);
                    }
                    cbean.setCarTypes(carType);
                    carSeryList.add(cbean);
                }
                bean.setCarSeriesArray(carSeryList);
                dataList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public List<BankInfo> getBankList() {
        if (bankList == null) {
            initBankList();
        }
        return bankList;
    }

    private void initBankList() {
        FileUpdateCtrl.getInstance().getFile("bank.json", new OnFileLoadSucceedListener() {
            @Override
            public void onFileLoadSucceed(InputStream inputStream) {
                if (inputStream != null) {
                    // Read the whole stream into a local byte buffer.
                    try {
                        String data = EncodingUtils.getString(BitMapConfig.getBytes(inputStream), "UTF-8");
                        parseBankJson(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * bankList is assigned before the text is parsed, so malformed JSON leaves an empty list
     * rather than null, and getBankList will not reload it. Each element maps bankLogo, valueDesc
     * as the name, keyWorld as the keyword and id, which falls back to 0 when it is absent.
     */
    private void parseBankJson(String json) {
        try {
            bankList = new ArrayList<BankInfo>();
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                BankInfo bean = new BankInfo();
                JSONObject jsonObject = arr.getJSONObject(i);
                bean.setBankImage(jsonObject.optString("bankLogo"));
                bean.setBankName(jsonObject.optString("valueDesc"));
                bean.setKeyWord(jsonObject.optString("keyWorld"));
                bean.setBankId(jsonObject.optInt("id"));
                bankList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty keyword and when nothing matches. It may trigger the bank
     * load first. The match is exact and case-sensitive, and with duplicate keywords the first
     * bank in file order wins.
     */
    public BankInfo findBankInfoByKeyWord(String keyWord) {
        if (keyWord != null && keyWord.length() > 0) {
            if (bankList == null) {
                initBankList();
            }
            if (bankList != null && bankList.size() > 0) {
                for (BankInfo bankInfo : bankList) {
                    if (bankInfo.getKeyWord().equals(keyWord)) {
                        return bankInfo;
                    }
                }
            }
        }
        return null;
    }
}
